/*
 * Shows the replies under one article as a list of rows, each with an avatar, a name, an optional
 * "replied to" name, a time and the reply text. Tapping a row's text opens a full-width input
 * dialog, and the text entered is sent through the shared HydrosphereHelp as a new reply under the
 * article `id`, addressed to that row's uid. Long-pressing a reply whose uid matches the current
 * user asks for confirmation and then asks the helper to delete it. The helper reports the
 * deletion through a callback, which removes that index from the list, refreshes the rows and
 * notifies OnItemDelete. When `type` is 0, at most three rows are shown.
 */
package com.caltara.test.ewatersys.adapter.hydrosphere;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.InputTextDialog;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereRestoreList;
import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.util.List;

public class HydrosphereContentItemAdapter extends RecyclerView.Adapter<HydrosphereContentItemAdapter.HydrosphereContentAdapterViewHolder> {

    /**
     * Held by reference, so the removal in the deletion callback also changes the caller's list.
     */
    private List<HydrosphereRestoreList> restoreList;
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * Controls row count in getItemCount: 0 caps the list at three rows, and any other value shows
     * every reply.
     */
    private int type;
    /**
     * One helper is shared by every row, and each bind overwrites its callbacks, so the most
     * recently bound row's registration is the one in effect.
     */
    private HydrosphereHelp hydrosphereHelp;
    private OnItemDelete onItemDelete;
    private HydrosphereHelp.HydrosphereArticleCallBack hydrosphereArticleCallBack;
    /**
     * Sent to addRestore as a string and used as the target of every reply posted from this
     * adapter.
     */
    private int id;

    public void setOnItemDelete(OnItemDelete onItemDelete) {
        this.onItemDelete = onItemDelete;
    }

    public HydrosphereContentItemAdapter(Activity context, List<HydrosphereRestoreList> restoreList, int id, int type) {
        this.context = context;
        this.restoreList = restoreList;
        this.id = id;
        this.type = type;
        hydrosphereHelp = new HydrosphereHelp(context);
        layoutInflater = LayoutInflater.from(context);
    }

    public void setHydrosphereArticleCallBack(HydrosphereHelp.HydrosphereArticleCallBack hydrosphereArticleCallBack) {
        this.hydrosphereArticleCallBack = hydrosphereArticleCallBack;
    }

    @NonNull
    @Override
    public HydrosphereContentAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_hydrosphere_columns_for_column, parent, false);
        HydrosphereContentAdapterViewHolder hydrosphereContentAdapterViewHolder = new HydrosphereContentAdapterViewHolder(view);
        return hydrosphereContentAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final HydrosphereContentAdapterViewHolder hydrosphereContentAdapterViewHolder, final int position) {
        // Set again on each bind so that a callback supplied through the setter after construction
        // still reaches the helper.
        hydrosphereHelp.setHydrosphereArticleCallBack(hydrosphereArticleCallBack);
        final HydrosphereRestoreList item = restoreList.get(position);
        Glide.with(context).load(item.getUserhead()).error(R.drawable.default_head).into(hydrosphereContentAdapterViewHolder.ivHead);
        // A null user name shows as "--" instead of leaving text from a recycled row.
        hydrosphereContentAdapterViewHolder.tvName.setText(item.getUsername() != null ? item.getUsername() : "--");
        // The replied-to group is shown only when there is a replied-to name, and it is hidden
        // otherwise so a recycled view does not keep a previous row's visibility.
        if (item.getBusername() != null) {
            hydrosphereContentAdapterViewHolder.tvCommentedName.setText(item.getBusername());
            hydrosphereContentAdapterViewHolder.linearLayout.setVisibility(View.VISIBLE);
        } else {
            hydrosphereContentAdapterViewHolder.linearLayout.setVisibility(View.GONE);
        }
        hydrosphereContentAdapterViewHolder.tvTime.setText(item.getCreatetimeStr());
        hydrosphereContentAdapterViewHolder.tvColumnContent.setText(item.getContent() != null ? item.getContent() : "");
        hydrosphereContentAdapterViewHolder.tvColumnContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputTextDialog inputMsgDialog = new InputTextDialog(context, "请输入", new InputTextDialog.InputView() {
                    @Override
                    public void InputView(String content) {
                        // Uses the position captured when the row was bound, not the row's current
                        // adapter position.
                        hydrosphereHelp.addRestore(String.valueOf(id), item.getUid(), content, position);
                    }

                });
                /*获取屏幕宽度*/
                WindowManager windowManager = context.getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
                // Widening the dialog to the full display width is done through its window
                // attributes before show() is called.
                lp.width = display.getWidth(); //设置宽度
                inputMsgDialog.getWindow().setAttributes(lp);
                inputMsgDialog.setCancelable(true);
                inputMsgDialog.show();
            }
        });
        // Only replies written by the current user get the delete long-press; other rows clear the
        // listener so a recycled view cannot carry a previous row's delete action.
        if (item.getUid().equals(MySelfInfo.getInstance().getUid())) {
            hydrosphereContentAdapterViewHolder.tvColumnContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(context)
                            .setMessage("确定删除此回复？")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the reply id and the bound position; the removal from
                                    // the list happens later, in the helper's deletion callback.
                                    hydrosphereHelp.delRestoreOrComment(item.getId(), 1, position);
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .create()
                            .show();
                    return true;
                }
            });
            // Registered only when an own reply is bound, so it replaces any earlier registration
            // on the shared helper.
            hydrosphereHelp.setHydrosphereDdelRestoreOrCommentCallBack(new HydrosphereHelp.HydrosphereDdelRestoreOrCommentCallBack() {
                @Override
                public void callBack(int positon) {
                    // Removes the index the helper reports and then rebinds every row, which
                    // refreshes the positions the click handlers captured. `onItemDelete` must be
                    // set before any deletion completes.
                    restoreList.remove(positon);
                    HydrosphereContentItemAdapter.this.notifyDataSetChanged();
                    onItemDelete.callBack();
                }
            });

        } else {
            hydrosphereContentAdapterViewHolder.tvColumnContent.setOnLongClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        int size = 0;
        // For example, with 5 replies, type 0 yields 3 rows and any other type yields 5.
        if (type == 0) {
            size = restoreList.size() <= 3 ? restoreList.size() : 3;
        } else {
            size = restoreList.size();
        }
        return size;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding only updates their contents.
     */
    class HydrosphereContentAdapterViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvCommentedName;
        private LinearLayout linearLayout;
        private TextView tvTime;
        private TextView tvColumnContent;

        public HydrosphereContentAdapterViewHolder(View itemView) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.adapter_hydrosphere_columns_head);
            tvName = (TextView) itemView.findViewById(R.id.adapter_hydrosphere_columns_name);
            tvCommentedName = (TextView) itemView.findViewById(R.id.adapter_hydrosphere_columns_commented);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.adapter_hydrosphere_columns_replay);
            tvTime = (TextView) itemView.findViewById(R.id.adapter_hydrosphere_columns_time);
            tvColumnContent = (TextView) itemView.findViewById(R.id.adapter_hydrosphere_columns_columns);
        }
    }

    public interface OnItemDelete {
        void callBack();
    }
}

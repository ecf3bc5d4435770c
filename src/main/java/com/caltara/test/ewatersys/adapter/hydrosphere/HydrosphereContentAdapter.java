/*
 * Binds each comment into a row with avatar, name, time, text, like count, reply count and a
 * nested reply list built by HydrosphereContentItemAdapter. Every action goes through one
 * HydrosphereHelp: clickPraise for like and unlike, addRestore for replies, and
 * delRestoreOrComment for deleting the user's own comment. The delete callback removes that
 * comment from the list and notifies the article callback. Counts and like state change on screen
 * as soon as the user acts. The show-more toggle stores a type and label on the comment itself and
 * rebinds, so the expanded state survives recycling.
 */
package com.caltara.test.ewatersys.adapter.hydrosphere;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.InputTextDialog;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereCommentList;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereRestoreList;
import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.util.List;

/**
 * 水圈展开回复评论adapter
 */
public class HydrosphereContentAdapter extends RecyclerView.Adapter<HydrosphereContentAdapter.HydrosphereContentAdapterViewHolder> {

    private List<HydrosphereCommentList> comment;
    private LayoutInflater layoutInflater;
    private Activity context;
    /**
     * One helper serves every row; the delete callback and article callback set on it during
     * binding are replaced by each later bind.
     */
    private HydrosphereHelp hydrosphereHelp;
    private HydrosphereHelp.HydrosphereArticleCallBack hydrosphereArticleCallBack;

    public HydrosphereContentAdapter(Activity context, List<HydrosphereCommentList> comment) {
        this.context = context;
        this.comment = comment;
        hydrosphereHelp = new HydrosphereHelp(context);
        layoutInflater = LayoutInflater.from(context);
    }

    public void setHydrosphereArticleCallBack(HydrosphereHelp.HydrosphereArticleCallBack hydrosphereArticleCallBack) {
        this.hydrosphereArticleCallBack = hydrosphereArticleCallBack;
    }

    @NonNull
    @Override
    public HydrosphereContentAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_hydrosphere_content_columns, parent, false);
        HydrosphereContentAdapterViewHolder holder = new HydrosphereContentAdapterViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final HydrosphereContentAdapterViewHolder holder, final int position) {
        final HydrosphereCommentList item = comment.get(position);
        // type is read before any click changes it and is handed to the nested reply adapter. It
        // becomes 1 after "查看更多回复" (show more replies) is tapped and 0 after "收起" (collapse).
        int type = item.getType();

        // The label reads "回复" (reply) plus two spaces and the stored count, e.g. "回复  3" for
        // three replies.
        holder.tvReplay.setText("回复" + "  " + item.getReviewcount());
        Glide.with(context).load(item.getUserhead()).error(R.drawable.default_head).into(holder.ivHead);  //头像
        holder.tvName.setText((item.getUsername() != null) ? item.getUsername() : "--");
        holder.tvTime.setText(item.getCreatetimeStr());
        holder.tvColumnContent.setText((item.getContent() != null) ? item.getContent() : "--");
        holder.tvLike.setText(String.valueOf(item.getLikecount()));
        if (item.isIslike()) {
            setImage(holder.tvLike, R.mipmap.home_good_pressed);
        } else {
            setImage(holder.tvLike, R.mipmap.home_good);
        }

        // Pushes the article callback into the shared helper on every bind, so
        // setHydrosphereArticleCallBack must be called before rows bind for the helper to report
        // to it.
        hydrosphereHelp.setHydrosphereArticleCallBack(hydrosphereArticleCallBack);
        // Only comments whose uid matches the signed-in user's uid get the long-press delete.
        if (item.getUid().equals(MySelfInfo.getInstance().getUid())) {
            holder.tvColumnContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(context).setMessage("确定删除此评论？")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The bind-time position goes to the helper and comes back
                                    // through the delete callback below.
                                    hydrosphereHelp.delRestoreOrComment(item.getId(), 0, position);
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();
                    return true;
                }
            });
            hydrosphereHelp.setHydrosphereDdelRestoreOrCommentCallBack(new HydrosphereHelp.HydrosphereDdelRestoreOrCommentCallBack() {
                @Override
                public void callBack(int position) {
                    // The comment is removed at the position the helper reports, and the article
                    // callback is told of that position. The whole list then rebinds so later rows
                    // get their new positions in their click handlers.
                    comment.remove(position);
                    hydrosphereArticleCallBack.addComment(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Clearing the listener keeps a recycled holder from a user's own comment from
            // offering delete on someone else's.
            holder.tvColumnContent.setOnLongClickListener(null);
        }
        //回复
        List<HydrosphereRestoreList> restoreList = item.getRestoreList();
        if (restoreList != null && restoreList.size() > 0) {
            // The nested adapter gets the comment id and the current type; a new one is built on
            // each bind.
            final HydrosphereContentItemAdapter adapter = new HydrosphereContentItemAdapter(context, restoreList,item.getId(),type);
            adapter.setHydrosphereArticleCallBack(hydrosphereArticleCallBack);
            holder.rvColumnList.setAdapter(adapter);
            // After a reply is deleted, the label shows the stored count minus one, e.g. 5 becomes
            // "回复  4"; the model's count is left unchanged.
            adapter.setOnItemDelete(new HydrosphereContentItemAdapter.OnItemDelete() {
                @Override
                public void callBack() {
                    holder.tvReplay.setText("回复" + "  " + (item.getReviewcount() - 1));
                }
            });
        } else {
            // Clearing the adapter stops a recycled row from showing the previous comment's
            // replies.
            holder.rvColumnList.setAdapter(null);
        }
        // The toggle appears only for more than three replies; with exactly three it stays hidden.
        if (restoreList != null && restoreList.size() > 3) {
            holder.tvLookMore.setVisibility(View.VISIBLE);
        } else {
            holder.tvLookMore.setVisibility(View.GONE);
        }
        holder.tvLookMore.setText(item.getLookMoreText());
        holder.tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the label currently shown: only the exact text "查看更多回复"
                // expands. Any other text, including an empty one, collapses to type 0.
                if ("查看更多回复".equals(holder.tvLookMore.getText().toString())) {
                    item.setType(1);
                    item.setLookMoreText("收起");
                } else {
                    item.setType(0);
                    item.setLookMoreText("查看更多回复");
                }
                // A full refresh rebinds the row so the nested adapter is rebuilt with the new
                // type and the label gets the new text.
                notifyDataSetChanged();
            }
        });
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Model count and flag change in the same click as the request, so the next tap
                // takes the other branch. For example, a liked comment with 4 likes drops to 3 and
                // shows the plain icon.
                if (item.isIslike()) {/// 点赞---取消
                    hydrosphereHelp.clickPraise(2, item.getId(), 0);
                    item.setLikecount(item.getLikecount() - 1);
                    holder.tvLike.setText(String.valueOf(item.getLikecount()));
                    item.setIslike(false);
                    setImage(holder.tvLike, R.mipmap.home_good);
                } else { // 取消--点赞
                    hydrosphereHelp.clickPraise(2, item.getId(), 1);
                    item.setLikecount(item.getLikecount() + 1);
                    holder.tvLike.setText(String.valueOf(item.getLikecount()));
                    item.setIslike(true);
                    setImage(holder.tvLike, R.mipmap.home_good_pressed);
                }
            }
        });
        holder.tvReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputTextDialog inputMsgDialog = new InputTextDialog(context, "请输入", new InputTextDialog.InputView() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void InputView(String inputText) {
                        // The reply goes to the helper with the comment id as a string and an
                        // empty second argument. The label then shows the stored count plus one,
                        // while the model count stays as it was.
                        hydrosphereHelp.addRestore(String.valueOf(item.getId()), "", inputText, position);
                        holder.tvReplay.setText("回复" + "  " + (item.getReviewcount() + 1));
                    }
                });
                // Stretches the dialog to the full display width before it is shown.
                WindowManager windowManager = context.getWindowManager();
                WindowManager.LayoutParams params = inputMsgDialog.getWindow().getAttributes();
                params.width = windowManager.getDefaultDisplay().getWidth();
                inputMsgDialog.getWindow().setAttributes(params);
                inputMsgDialog.setCancelable(true);
                inputMsgDialog.show();
            }
        });
        holder.tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows "举报成功" (report succeeded); this handler sends nothing.
                ToastManager.makeToast(context, "举报成功");
            }
        });
    }


    @Override
    public int getItemCount() {
        return comment.size();
    }

    /**
     * Puts the drawable on the left of the label and clears any top, right or bottom compound
     * drawables.
     */
    private void setImage(TextView button, int img_id) {
        Drawable drawable = context.getResources().getDrawable(img_id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        button.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * An inner class, so the holder can use the adapter's Activity to build its layout manager.
     */
    class HydrosphereContentAdapterViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvColumnContent;
        private RecyclerView rvColumnList;
        private TextView tvLike;
        private TextView tvReport;
        private TextView tvReplay;
        private TextView tvLookMore;

        public HydrosphereContentAdapterViewHolder(View itemView) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.hydroshpere_content_columns_head);
            tvName = (TextView) itemView.findViewById(R.id.hydroshpere_content_columns_name);
            tvTime = (TextView) itemView.findViewById(R.id.hydroshpere_content_columns_time);
            tvColumnContent = (TextView) itemView.findViewById(R.id.hydroshpere_content_columns_columns);
            rvColumnList = (RecyclerView) itemView.findViewById(R.id.hydroshpere_content_columns_other);
            tvLike = (TextView) itemView.findViewById(R.id.hydroshpere_content_columns_like);
            tvReport = (TextView) itemView.findViewById(R.id.hydroshpere_content_columns_report);
            tvReplay = (TextView) itemView.findViewById(R.id.hydroshpere_content_columns_reply);
            tvLookMore = (TextView) itemView.findViewById(R.id.hydroshpere_content_columns_look_more);

            // Each holder sets its vertical reply list layout once; per-bind code only swaps the
            // adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rvColumnList.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvColumnList.setItemAnimator(new DefaultItemAnimator());
        }
    }

}

/*
 * Lists the reviews of a post in a ListView, with data supplied through updatePosts. Each row
 * loads an avatar with Glide and shows name, level, time, content and like count, with the like
 * icon chosen by isLike. Tapping like sends addLike on an AsyncTask. On success it bumps the local
 * count, marks the review as liked and refreshes the list. Tapping report sends addReport the same
 * way. Both replies are checked with CN.checkRespond on the main thread before a toast is shown.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.PostsDetailModel;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.text.ParseException;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PostsDetailModel.ResultBean.ReviewListBean> mList;
    private Context context;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void updatePosts(List<PostsDetailModel.ResultBean.ReviewListBean> mList) {
        this.mList = mList;
    }

    public CommentAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 返回数据项总数
     */
    @Override
    public int getCount() {
        // Reports zero rows until updatePosts has supplied a list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 返回对应索引的数据项
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /***
     * 返回对应索引的数据项的ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 绘制一个数据项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Guards the bind when no list has been set yet.
        if (mList == null) return convertView;
        final PostsDetailModel.ResultBean.ReviewListBean item = mList.get(position);

        // A null or empty portrait URL loads default_head directly. A URL that fails to load also
        // falls back to default_head through error().
        if (!TextUtils.isEmpty(item.getPortrait())) {
            Glide.with(context).load(item.getPortrait()).error(R.mipmap.default_head).into(viewHolder.ivUserPhoto);
        } else {
            Glide.with(context).load(R.mipmap.default_head).into(viewHolder.ivUserPhoto);
        }

        if (item.getName() != null) {
            viewHolder.tvUsername.setText(item.getName());
        } else {
            viewHolder.tvUsername.setText("");
        }

        // A null level blanks the label, and a level of 3 renders as "等级：\t3级".
        if (item.getLevel() != null) {
            viewHolder.tvUserLevel.setText("等级：\t" + item.getLevel() + "级");
        } else {
            viewHolder.tvUserLevel.setText("");
        }
        // A ParseException is only printed, so a recycled row can keep an older time.
        try {
            viewHolder.tvUserTimes.setText(DateUtils.long2String(item.getCreatetime(), "yyyy/MM/dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tvUserContent.setText(item.getContent() + "");
        viewHolder.tvThumbsUp.setText(item.getLikenum() + "");
        // isLike equal to 1 means the current user has already liked the review, which selects the
        // pressed thumb icon.
        if (1 == item.getIsLike()) {
            setImage(viewHolder.tvThumbsUp, R.mipmap.home_good_pressed);
        } else {
            setImage(viewHolder.tvThumbsUp, R.mipmap.home_good);
        }

        // The listener is set again on every bind so that it captures this row's position. It
        // rereads the item from mList at click time, so a like that has already succeeded shows a
        // toast instead of sending a second request.
        viewHolder.tvThumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != mList.get(position).getIsLike()) {
                    // The review id is sent as a string with a fixed type of 0.
                    addLike(mList.get(position).getId() + "", 0, position);
                } else {
                    ToastManager.showShortText(context, "您已点赞！");
                }
            }
        });
        viewHolder.btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReport(mList.get(position).getId());
            }
        });
        viewHolder.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    /**
     * 点赞
     */
    public void addLike(final String aid, final int type, final int position) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addLike(aid, type);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "点赞成功！");
                    mList.get(position).setLikenum(mList.get(position).getLikenum() + 1);
                    mList.get(position).setIsLike(1);
                    notifyDataSetChanged();
                }
            }

        }.execute();
    }

    /**
     * 举报
     */
    public void addReport(final String aid) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().addReport(aid);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    ToastManager.showShortText(context, "举报成功！");
                }
            }

        }.execute();
    }

    /**
     * Places the drawable to the left of the text. Bounds are set from its minimum size because
     * setCompoundDrawables draws a drawable only within bounds that have already been set.
     */
    private void setImage(TextView button, int img_id) {
        Drawable drawable = context.getResources().getDrawable(img_id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Caches the row's views once per inflated row; it is read back from the view tag on recycle.
     */
    class ViewHolder {
        private CircleImageView ivUserPhoto;
        private TextView tvUsername;
        private TextView tvUserLevel;
        private TextView tvUserTimes;
        private TextView tvUserContent;
        private TextView tvThumbsUp;
        private TextView btnReport;
        private TextView btnComment;

        public ViewHolder(View view) {
            ivUserPhoto = view.findViewById(R.id.iv_user_photo);
            tvUsername = view.findViewById(R.id.iv_update_password);
            tvUserLevel = view.findViewById(R.id.tv_user_level);
            tvUserTimes = view.findViewById(R.id.tv_user_times);
            tvUserContent = view.findViewById(R.id.tv_user_content);
            tvThumbsUp = view.findViewById(R.id.btn_thumbs_up);
            btnReport = view.findViewById(R.id.btn_report);
            btnComment = view.findViewById(R.id.btn_comment);
        }
    }
}

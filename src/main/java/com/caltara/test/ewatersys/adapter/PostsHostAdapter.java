/*
 * Shows a host page's posts in a list. Each HostPageModel list entry is bound to a recycled row
 * with a date, content and four action counters. Taps on the counters go to a FriendsArticleHelp
 * built with this adapter as its FriendsView. Its onUpdatePosts callback applies a reported action
 * to the entry at that position and redraws, while the other callbacks are empty. Comment and
 * share require a non-visitor for every post, whereas like and collect are refused locally only
 * when already done.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.VisitorDialog;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.HostPageModel;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.presenter.FriendsArticleHelp;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.text.ParseException;
import java.util.List;

public class PostsHostAdapter extends BaseAdapter implements FriendsArticleHelp.FriendsView{

    private LayoutInflater mInflater;
    private Context context;
    private List<HostPageModel.ResultBean.ListBean> mList;

    private final FriendsArticleHelp mFriendsHelp;

    public PostsHostAdapter(Context context, List<HostPageModel.ResultBean.ListBean> mList) {
        this.mList = mList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mFriendsHelp = new FriendsArticleHelp(context, this);
    }

    public void updateData(List<HostPageModel.ResultBean.ListBean> mList) {
        // Only swaps the reference and does not notify, so rows show the new list at the next
        // notifyDataSetChanged or redraw.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A row is inflated only when none is offered for reuse, and its ViewHolder rides in the
        // view tag for later binds.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_host_posts, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With no list set, the row is returned without binding any item.
        if (mList == null) {
            return convertView;
        }

        final HostPageModel.ResultBean.ListBean item = mList.get(position);
        try {
            // Formats the creation time with the pattern "yyyy/MM/dd". A ParseException is only
            // logged, and the text view is left as it was.
            viewHolder.tvAnnouncementTimes.setText(DateUtils.long2String(item.getCreatetime(), "yyyy/MM/dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Prefixing "" turns a null content into the text "null" and numeric counters into their
        // decimal text.
        viewHolder.tvAnnouncementContent.setText("" + item.getContent());
        viewHolder.tvThumbsUp.setText("" + item.getLikenum());
        viewHolder.tvComment.setText("" + item.getReviewnum());
        viewHolder.tvShare.setText("" + item.getSharenum());
        viewHolder.tvCollection.setText("" + item.getCollectnum());

        // A flag equal to 1 picks the pressed icon, and any other value picks the normal one.
        // Every branch sets an icon, so recycled rows are always overwritten.
        if (1 == item.getIslike()) {
            setImage(viewHolder.tvThumbsUp, R.mipmap.home_good_pressed);
        } else {
            setImage(viewHolder.tvThumbsUp, R.mipmap.home_good);
        }
        if (1 == item.getIsreview()) {
            setImage(viewHolder.tvComment, R.mipmap.home_pinglun_pressed);
        } else {
            setImage(viewHolder.tvComment, R.mipmap.home_comment);
        }
        if (1 == item.getIsshare()) {
            setImage(viewHolder.tvShare, R.mipmap.home_share_pressed);
        } else {
            setImage(viewHolder.tvShare, R.mipmap.home_share);
        }
        if (1 == item.getIscollect()) {
            setImage(viewHolder.tvCollection, R.mipmap.home_shoucang_pressed);
        } else {
            setImage(viewHolder.tvCollection, R.mipmap.home_collect);
        }

        // 点赞
        viewHolder.tvThumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebuilt on each bind to capture this row's item and position. A
                // repeat like only shows a toast, and no request is sent.
                if (1 == item.getIslike()) {
                    ToastManager.makeToast(context, "您已点赞");
                } else {
                    mFriendsHelp.addLike(item.getId(), 1, position);
                }
            }
        });

        // 评论
        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the like and collect buttons, commenting is blocked for visitors on every
                // post, whatever its type.
                if (MySelfInfo.getInstance().isVisitor()) {
                    VisitorDialog.showVisitor(context);
                    return;
                }
                mFriendsHelp.addReview(item.getId(), item.getName(), "", position);

            }
        });

        // 分享
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors get the visitor dialog. Everyone else passes the post's id, position,
                // title (null becomes "null"), content, image and url to the helper.
                if (MySelfInfo.getInstance().isVisitor()) {
                    VisitorDialog.showVisitor(context);
                    return;
                }
                mFriendsHelp.addShare(item.getId(), position, "" + item.getTitle(), item.getContent(), item.getImage(), item.getUrl());
            }
        });

        // 收藏
        viewHolder.tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item already collected is refused with a toast, and addCollect runs only when
                // iscollect is not 1.
                if (1 == item.getIscollect()) {
                    ToastManager.makeToast(context, "您已收藏");
                } else {
                    mFriendsHelp.addCollect(item.getId(), position);
                }
            }
        });
        return convertView;
    }

    /**
     * setCompoundDrawables uses the bounds already set on the drawable, so they are set to its
     * minimum size before it is attached.
     */
    private void setImage(TextView textView, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        textView.setCompoundDrawables(drawable, null, null, null);  // 设置图片在文字的左边
    }

    @Override
    public void onFindArticle(int state, ArticleModel articleModel) {

    }

    @Override
    public void onFindArticle(int state, HostPageModel hostPageModel) {

    }

    @Override
    public void onFindCollect(int state, HostPageModel hostPageModel) {

    }

    @Override
    public void onSendArticle(int state) {

    }

    @Override
    public void onUpdatePosts(int type, int position) {
        // Types 1 to 4 stand for like, comment, share and collect, and each raises its counter by
        // one and sets its flag to 1. For example, type 2 on reviewnum 3 gives 4 with the pressed
        // comment icon after the redraw. Other types only redraw. The position must index the
        // current list.
        if (type == 1) {
            // 为点赞时
            mList.get(position).setLikenum(mList.get(position).getLikenum() + 1);
            mList.get(position).setIslike(1);

        } else if (type == 2) {
            // 为评论时
            mList.get(position).setReviewnum(mList.get(position).getReviewnum() + 1);
            mList.get(position).setIsreview(1);

        } else if (type == 3) {
            // 为分享时
            mList.get(position).setSharenum(mList.get(position).getSharenum() + 1);
            mList.get(position).setIsshare(1);

        } else if (type == 4) {
            // 为收藏时
            mList.get(position).setCollectnum(mList.get(position).getCollectnum() + 1);
            mList.get(position).setIscollect(1);

        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views, which the constructor looks up once when the row is inflated.
     */
    class ViewHolder {

        TextView tvAnnouncementTimes; // 宣布时间
        TextView tvAnnouncementContent; // 宣布内容
        TextView tvThumbsUp; // 点赞
        TextView tvComment; // 评论
        TextView tvShare; // 分享
        TextView tvCollection; // 收藏

        public ViewHolder(View convertView) {
            tvAnnouncementTimes = (TextView) convertView.findViewById(R.id.tv_announcement_times);
            tvAnnouncementContent = (TextView) convertView.findViewById(R.id.tv_announcement_content);
            tvThumbsUp = (TextView) convertView.findViewById(R.id.btn_thumbs_up);
            tvComment = (TextView) convertView.findViewById(R.id.btn_comment);
            tvShare = (TextView) convertView.findViewById(R.id.btn_share);
            tvCollection = (TextView) convertView.findViewById(R.id.btn_collection);
        }
    }
}

/*
 * Binds collected-post rows from HostPageModel to a list. Each row shows an optional author bar, a
 * title, body text, a preview image and four action counters whose icons switch to pressed images
 * when the row's flag is 1. The hasUser flag, set by a constructor or by setBarType, decides
 * whether the author bar is shown. Taps call a FriendsArticleHelp built with this adapter as its
 * view, passing the row id and position. onUpdatePosts receives a type and a position, raises that
 * row's counter, sets its flag and refreshes. Visitors who tap comment or share get a dialog
 * instead.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.VisitorDialog;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.HostPageModel;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.presenter.FriendsArticleHelp;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.text.ParseException;
import java.util.List;

/**
 * 已收藏贴子
 */
public class PostsCollectAdapter extends BaseAdapter implements FriendsArticleHelp.FriendsView {

    /**
     * Built in the constructor with this adapter as its FriendsView; every tap handler except the
     * already-done toasts calls it.
     */
    private final FriendsArticleHelp mFriendsHelp;
    /**
     * Rows shown, kept by reference, so onUpdatePosts changes the caller's row objects.
     */
    private List<HostPageModel.ResultBean.ListBean> mList;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * When true, getView fills and shows the author bar; when false, the bar is hidden.
     */
    private boolean hasUser;

    public PostsCollectAdapter(Context context, List<HostPageModel.ResultBean.ListBean> list
    ) {
        // Defaults to hiding the author bar.
        this(context, false, list);
    }

    public PostsCollectAdapter(Context context, boolean hasUser, List<HostPageModel.ResultBean.ListBean> list
    ) {
        this.mList = list;
        this.context = context;
        this.hasUser = hasUser;
        mInflater = LayoutInflater.from(context);
        mFriendsHelp = new FriendsArticleHelp(context, PostsCollectAdapter.this);
    }

    /**
     * Replaces the rows and refreshes right away, unlike setBarType.
     */
    public void updateData(List<HostPageModel.ResultBean.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag; visible rows pick it up on their next bind.
     */
    public void setBarType(boolean hasUser) {
        this.hasUser = hasUser;
    }

    /**
     * 1 like, 2 review, 3 share, 4 collect
     */
    @Override
    public void onUpdatePosts(int type, int position) {
        // Each handled type adds one to the counter and sets the flag to 1, so likenum 7 becomes 8
        // with islike 1. Types other than 1 to 4 change nothing but still refresh. position must
        // be a valid index into mList.
        if (type == 1) {
            mList.get(position).setLikenum(mList.get(position).getLikenum() + 1);
            mList.get(position).setIslike(1);
        } else if (type == 2) {
            mList.get(position).setReviewnum(mList.get(position).getReviewnum() + 1);
            mList.get(position).setIsreview(1);
        } else if (type == 3) {
            mList.get(position).setSharenum(mList.get(position).getSharenum() + 1);
            mList.get(position).setIsshare(1);
        } else if (type == 4) {
            mList.get(position).setCollectnum(mList.get(position).getCollectnum() + 1);
            mList.get(position).setIscollect(1);
        }
        // Re-runs getView for the visible rows so the new counts and icons appear.
        notifyDataSetChanged();
    }

    @Override
    public void onFindArticle(int type, ArticleModel articleModel) {

    }

    @Override
    public void onFindCollect(int type, HostPageModel articleModel) {

    }

    @Override
    public void onSendArticle(int type) {

    }

    @Override
    public void onFindArticle(int type, HostPageModel hostPageModel) {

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

        ViewHolder viewHolder;
        // New views are inflated and wrapped in a holder stored as the tag; recycled views reuse
        // that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_industry_information, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HostPageModel.ResultBean.ListBean item = mList.get(position);
        // A null row returns the view unchanged, still showing whatever it last displayed.
        if (item == null) {
            return convertView;
        }
        // Name, level and time are written only when the bar is shown, so a hidden bar may still
        // hold an earlier row's text.
        if (hasUser) {
            viewHolder.tvUsername.setText(item.getName() + "");
            viewHolder.tvUserLevel.setText(item.getLevel() + "");
            try {
                // The creation time is shown as hour and minute only. On a ParseException, the
                // previous text stays.
                viewHolder.tvUserTimes.setText("" + DateUtils.long2String(item.getCreatetime(), "HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.rlTopView.setVisibility(View.VISIBLE);
        } else {
            //用户信息区域先隐藏
            viewHolder.rlTopView.setVisibility(View.GONE);
        }

        viewHolder.tvTxtTitle.setText(item.getTitle() + "");
        // Visibility is set on every bind, so a recycled view always shows the title.
        viewHolder.tvTxtTitle.setVisibility(View.VISIBLE);
        viewHolder.tvTxtContent.setText(item.getContent() + "");
        viewHolder.tvThumbsUp.setText(item.getLikenum() + "");
        viewHolder.tvComment.setText(item.getReviewnum() + "");
        viewHolder.tvShare.setText(item.getSharenum() + "");
        viewHolder.tvCollection.setText(item.getCollectnum() + "");
        // An empty or null portrait loads the default head; a URL that fails to load falls back to
        // it too.
        if (!TextUtils.isEmpty(item.getPortrait())) {
            Glide.with(context).load(item.getPortrait()).error(R.mipmap.default_head).into(viewHolder.ivUserPhoto);
        } else {
            Glide.with(context).load(R.mipmap.default_head).into(viewHolder.ivUserPhoto);
        }
        // The preview image falls back to the loading drawable when the URL is empty or fails.
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(context).load(item.getImage())
                    .error(R.drawable.glide_load_image).into(viewHolder.ivRecentlyImage);
        } else {
            Glide.with(context).load(R.drawable.glide_load_image).into(viewHolder.ivRecentlyImage);
        }

        // Each icon is set in both branches so a recycled view never keeps another row's pressed
        // state.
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

        // Listeners are replaced on every bind and capture this row's item and position. Like taps
        // have no rate limit here.
        viewHolder.tvThumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == item.getIslike()) {
                    ToastManager.makeToast(context, "您已点赞");
                } else {
                    mFriendsHelp.addLike(item.getId(), 1, position);
                }
            }
        });
        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors get the visitor dialog, and no review request is made.
                if (MySelfInfo.getInstance().isVisitor()) {
                    VisitorDialog.showVisitor(context);
                    return;
                }
                mFriendsHelp.addReview(item.getId(), item.getName(), "", position);
            }
        });
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same visitor check as for comments runs before sharing.
                if (MySelfInfo.getInstance().isVisitor()) {
                    VisitorDialog.showVisitor(context);
                    return;
                }
                mFriendsHelp.addShare(item.getId(), position, item.getTitle() + "", item.getContent(), item.getImage(), item.getUrl());
            }
        });
        viewHolder.tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-collected row only shows a toast; this adapter offers no cancel path.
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
     * Holds the child views looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
        RelativeLayout rlTopView;
        CircleImageView ivUserPhoto;
        TextView tvUsername, tvUserLevel, tvUserTimes, tvTxtTitle;
        ImageView ivRecentlyImage;
        TextView tvTxtContent;

        TextView tvThumbsUp, tvComment, tvShare, tvCollection;

        public ViewHolder(View view) {
            rlTopView = (RelativeLayout) view.findViewById(R.id.ry_top);
            ivUserPhoto = (CircleImageView) view.findViewById(R.id.iv_user_photo);
            tvUsername = (TextView) view.findViewById(R.id.iv_update_password);
            tvUserLevel = (TextView) view.findViewById(R.id.tv_user_level);
            tvUserTimes = (TextView) view.findViewById(R.id.tv_user_times);
            tvTxtTitle = (TextView) view.findViewById(R.id.tv_txt_title);
            ivRecentlyImage = (ImageView) view.findViewById(R.id.iv_recently_icon);
            tvTxtContent = (TextView) view.findViewById(R.id.tv_txt_content);

            tvThumbsUp = (TextView) view.findViewById(R.id.btn_thumbs_up);
            tvComment = (TextView) view.findViewById(R.id.btn_comment);
            tvShare = (TextView) view.findViewById(R.id.btn_share);
            tvCollection = (TextView) view.findViewById(R.id.btn_collection);
        }
    }

    /**
     * 图标文字处理
     */
    private void setImage(TextView button, int img_id) {
        // setCompoundDrawables needs bounds to draw, so the drawable is sized to its minimum width
        // and height and placed left of the text.
        Drawable drawable = context.getResources().getDrawable(img_id);
        //必须设置图片大小，否则不显示。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
    }
}

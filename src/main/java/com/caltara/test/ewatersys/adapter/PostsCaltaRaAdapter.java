/*
 * Shows article entries in a list. Each ArticleModel list entry is bound to a recycled row with an
 * optional author bar, an image, content text and four action counters: like, comment, share and
 * collect. Taps on the counters go to a FriendsArticleHelp, which is built with this adapter as
 * its FriendsView, so its results come back through the callbacks here. Only onUpdatePosts has a
 * body: it marks the entry at the given position as acted on, raises its counter by one and
 * redraws. getView and onUpdatePosts share one list reference, and updateData swaps that reference
 * as a whole.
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

public class PostsCaltaRaAdapter extends BaseAdapter implements FriendsArticleHelp.FriendsView {

    private LayoutInflater mInflater;
    private Context context;
    private List<ArticleModel.ResultBean.ListBean> mList;
    /**
     * Decides whether getView shows the author bar (rlTopView). It is read on every bind, so a
     * change reaches each row the next time that row is bound.
     */
    private boolean hasUser;// 默认不显示用户信息栏

    private final FriendsArticleHelp mFriendsHelp;

    /**
     * This two-argument form keeps the author bar hidden.
     */
    public PostsCaltaRaAdapter(Context context, List<ArticleModel.ResultBean.ListBean> mList) {
        this(context, false, mList);
    }

    public PostsCaltaRaAdapter(Context context, boolean barType, List<ArticleModel.ResultBean.ListBean> mList) {
        this.mList = mList;
        this.context = context;
        this.hasUser = barType;
        mInflater = LayoutInflater.from(context);
        // The helper is built once per adapter and given this adapter as its view, so its results
        // arrive through the FriendsView callbacks below.
        mFriendsHelp = new FriendsArticleHelp(context, this);
    }

    /**
     * Replaces the list reference and redraws. Positions captured by row listeners, and later
     * passed to onUpdatePosts, index into whichever list is current when they are used.
     */
    public void updateData(List<ArticleModel.ResultBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so rows already on screen keep their bar state until getView binds
     * them again.
     */
    public void setBarType(boolean barType) {
        hasUser = barType;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the entry, when updateData
     * replaces the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Rows are recycled. A row is inflated only when the ListView has none to reuse, and its
        // ViewHolder is kept in the view tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_industry_information, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleModel.ResultBean.ListBean item = mList.get(position);
        // Both branches set the bar's visibility explicitly, because a recycled row may still
        // carry the state of a different item.
        if (hasUser) {
            viewHolder.tvUsername.setText("" + item.getName());
            viewHolder.tvUserLevel.setText("" + item.getLevel());
            // Shows only hour and minute, for example "09:30". A parse failure is logged and clears
            // the time, and the rest of the row still binds.
            try {
                viewHolder.tvUserTimes.setText("" + DateUtils.long2String(item.getCreatetime(), "HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.tvUserTimes.setText("");
            }

            // A null or empty portrait URL loads the default head directly, and a URL that fails
            // to load also ends on the default head through error().
            if (!TextUtils.isEmpty(item.getPortrait())) {
                Glide.with(context)
                        .load(item.getPortrait())
                        .error(R.mipmap.default_head)
                        .into(viewHolder.ivUserPhoto);
            } else {
                Glide.with(context).load(R.mipmap.default_head).into(viewHolder.ivUserPhoto);
            }
            viewHolder.rlTopView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlTopView.setVisibility(View.GONE);
        }

        // With no image URL, the row falls back to the home_pic resource instead of keeping a
        // recycled row's old picture.
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(context).load(item.getImage()).into(viewHolder.ivRecentlyImage);
        } else {
            Glide.with(context).load(R.mipmap.home_pic).into(viewHolder.ivRecentlyImage);
        }
        viewHolder.tvTxtTitle.setText(item.getTitle());
        // The title text is still set on the view, but the view is hidden in every row.
        viewHolder.tvTxtTitle.setVisibility(View.GONE);// 不显示标题
        viewHolder.tvTxtContent.setText(item.getContent());

        viewHolder.tvThumbsUp.setText("" + item.getLikenum()); // 点赞
        viewHolder.tvComment.setText("" + item.getReviewnum());// 评论
        viewHolder.tvShare.setText("" + item.getSharenum());// 分享
        viewHolder.tvCollection.setText("" + item.getCollectnum());// 收藏

        // A flag equal to 1 selects the pressed icon, and any other value, including 0, selects
        // the normal one. Both branches set an icon so a recycled row never keeps the previous
        // item's icon.
        if (item.getIslike() == 1) {
            setImage(viewHolder.tvThumbsUp, R.mipmap.home_good_pressed);
        } else {
            setImage(viewHolder.tvThumbsUp, R.mipmap.home_good);
        }

        if (item.getIsreview() == 1) {
            setImage(viewHolder.tvComment, R.mipmap.home_pinglun_pressed);
        } else {
            setImage(viewHolder.tvComment, R.mipmap.home_comment);
        }

        if (item.getIsshare() == 1) {
            setImage(viewHolder.tvShare, R.mipmap.home_share_pressed);
        } else {
            setImage(viewHolder.tvShare, R.mipmap.home_share);
        }
        if (item.getIscollect() == 1) {
            setImage(viewHolder.tvCollection, R.mipmap.home_shoucang_pressed);
        } else {
            setImage(viewHolder.tvCollection, R.mipmap.home_collect);
        }

        // 点赞
        viewHolder.tvThumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Listeners are recreated on every bind, so they capture this row's current item
                // and position. A repeat like is refused locally with a toast, and the request
                // goes out only when islike is not 1.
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
                // The visitor check applies only to items of type 1 or 4. For example, a visitor
                // tapping comment on a type 2 item goes straight to addReview.
                if (checkType(item)) {
                    if (MySelfInfo.getInstance().isVisitor()) {
                        VisitorDialog.showVisitor(context);
                        return;
                    }
                }
                mFriendsHelp.addReview(item.getId(), item.getName(), "", position);
            }
        });

        // 分享
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkType(item)) {
                    if (MySelfInfo.getInstance().isVisitor()) {
                        VisitorDialog.showVisitor(context);
                        return;
                    }
                }
                // Prefixing "" makes a null title arrive as the text "null", never as null.
                mFriendsHelp.addShare(item.getId(), position, "" + item.getTitle(), item.getContent(), item.getImage(), item.getUrl());
            }
        });

        // 收藏
        viewHolder.tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Like the like button, an item already marked collected is refused locally, and
                // no request is sent.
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
     * type 为 1 或 4 时需要校验是否游客
     */
    private boolean checkType(ArticleModel.ResultBean.ListBean item) {
        // Returns true only for type 1 or 4. Comment and share use this to decide whether to check
        // for a visitor first.
        if (item.getType() == 1 || item.getType() == 4) {
            return true;
        }
        return false;
    }

    /**
     * The helper's lookup and send results are not used by this list, so these callbacks are left
     * empty.
     */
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
        // Types 1 to 4 stand for like, comment, share and collect. For example, type 1 on an entry
        // with likenum 5 sets islike to 1 and likenum to 6. After the redraw, the row shows 6 with
        // the pressed icon, and further like taps only toast. Any other type changes nothing but
        // still redraws. The position must be a valid index into the current list.
        if (type == 1) {
            // 为点赞时
            mList.get(position).setIslike(1);
            mList.get(position).setLikenum(mList.get(position).getLikenum() + 1);

        } else if (type == 2) {
            // 为评论时
            mList.get(position).setIsreview(1);
            mList.get(position).setReviewnum(mList.get(position).getReviewnum() + 1);

        } else if (type == 3) {
            // 为分享时
            mList.get(position).setIsshare(1);
            mList.get(position).setSharenum(mList.get(position).getSharenum() + 1);

        } else if (type == 4) {
            // 为收藏时
            mList.get(position).setIscollect(1);
            mList.get(position).setCollectnum(mList.get(position).getCollectnum() + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views so each bind reuses the lookups made when the row was inflated.
     */
    class ViewHolder {
        RelativeLayout rlTopView;
        CircleImageView ivUserPhoto; // 用户头像
        TextView tvUsername; // 用户名
        TextView tvUserLevel; // 用户等级
        TextView tvUserTimes; // 发布时间
        TextView tvTxtTitle;
        ImageView ivRecentlyImage;
        TextView tvTxtContent;
        TextView tvThumbsUp; // 点赞
        TextView tvComment; // 评论
        TextView tvShare; // 分享
        TextView tvCollection; // 收藏

        public ViewHolder(View convertView) {
            rlTopView = (RelativeLayout) convertView.findViewById(R.id.ry_top);
            ivUserPhoto = (CircleImageView) convertView.findViewById(R.id.iv_user_photo);
            tvUsername = (TextView) convertView.findViewById(R.id.iv_update_password);
            tvUserLevel = (TextView) convertView.findViewById(R.id.tv_user_level);
            tvUserTimes = (TextView) convertView.findViewById(R.id.tv_user_times);
            tvTxtTitle = (TextView) convertView.findViewById(R.id.tv_txt_title);
            ivRecentlyImage = (ImageView) convertView.findViewById(R.id.iv_recently_icon);
            tvTxtContent = (TextView) convertView.findViewById(R.id.tv_txt_content);
            tvThumbsUp = (TextView) convertView.findViewById(R.id.btn_thumbs_up);
            tvComment = (TextView) convertView.findViewById(R.id.btn_comment);
            tvShare = (TextView) convertView.findViewById(R.id.btn_share);
            tvCollection = (TextView) convertView.findViewById(R.id.btn_collection);
        }
    }

    /**
     * setCompoundDrawables draws a drawable using the bounds already on it, so the bounds are set
     * to the drawable's minimum size first. Without them the icon would not appear.
     */
    private void setImage(TextView textView, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        textView.setCompoundDrawables(drawable, null, null, null);  // 设置图片在文字的左边
    }

}

/*
 * Binds a list of article rows to a list widget, showing author avatar, name, level, creation
 * date, title and four action counters (like, review, share, collect) whose icons switch to a
 * pressed image when the row's flag for that action is 1. Taps on the counters go to a
 * FriendsArticleHelp built with this adapter as its FriendsView, passing the row id and list
 * position. onUpdatePosts receives a type and a position, changes that row's counter and flag in
 * mList, and refreshes the list. Like taps are rate-limited by one timestamp shared by every row.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.HostPageModel;
import com.caltara.test.ewatersys.presenter.FriendsArticleHelp;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

public class PostsAllAdapter extends BaseAdapter implements FriendsArticleHelp.FriendsView {

    /**
     * Built in the constructor with this adapter as its view; every tap handler in getView goes
     * through it.
     */
    private final FriendsArticleHelp mFriendsHelp;
    /**
     * Rows shown by the adapter. The list is kept by reference, so onUpdatePosts changes the
     * caller's row objects too.
     */
    private List<ArticleModel.ResultBean.ListBean> mList;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Minimum gap in milliseconds between accepted like taps, checked in judgmentClick.
     */
    private int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Time of the last accepted like tap. There is one value for the whole adapter, so a tap on
     * one row blocks like taps on every other row until the delay has passed.
     */
    private long lastClickTime = 0;


    public PostsAllAdapter(Context context, List<ArticleModel.ResultBean.ListBean> list) {
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mFriendsHelp = new FriendsArticleHelp(context, PostsAllAdapter.this);
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the widget shows the new
     * rows only after the next refresh, such as the one at the end of onUpdatePosts.
     */
    public void updateData(List<ArticleModel.ResultBean.ListBean> list) {
        this.mList = list;
    }

    /**
     * 1 like, 2 review, 3 share, 4 collect, 5 cancel collect
     */
    @Override
    public void onUpdatePosts(int type, int position) {
        // Types 1 to 4 set the row's flag to 1 and add one to its counter. Type 5 clears the
        // collect flag and subtracts one, so collectnum 3 becomes 2. Any other type changes
        // nothing but still refreshes. position must be a valid index into mList.
        if (type == 1) {
            mList.get(position).setIslike(1);
            mList.get(position).setLikenum(mList.get(position).getLikenum() + 1);
        } else if (type == 2) {
            mList.get(position).setIsreview(1);
            mList.get(position).setReviewnum(mList.get(position).getReviewnum() + 1);
        } else if (type == 3) {
            mList.get(position).setIsshare(1);
            mList.get(position).setSharenum(mList.get(position).getSharenum() + 1);
        } else if (type == 4) {
            mList.get(position).setIscollect(1);
            mList.get(position).setCollectnum(mList.get(position).getCollectnum() + 1);
        } else if (type == 5) {
            mList.get(position).setIscollect(0);
            mList.get(position).setCollectnum(mList.get(position).getCollectnum() - 1);
        }
        // Re-runs getView for the visible rows so the new counts and pressed icons appear.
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
        // The position doubles as the id, so ids follow list order rather than the article.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled views reuse the holder stored in their tag; only new views are inflated and
        // have their children looked up.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_hydrosphere, null);
            viewHolder = new ViewHolder();
            viewHolder.ivUserPhoto = (CircleImageView) convertView.findViewById(R.id.iv_user_photo);
            viewHolder.tvUsername = (TextView) convertView.findViewById(R.id.iv_update_password);
            viewHolder.tvUserLevel = (TextView) convertView.findViewById(R.id.tv_user_level);
            viewHolder.tvUserTimes = (TextView) convertView.findViewById(R.id.tv_user_times);
            viewHolder.tvUserContent = (TextView) convertView.findViewById(R.id.tv_user_content);
            viewHolder.tvThumbsUp = (TextView) convertView.findViewById(R.id.btn_thumbs_up);
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.btn_comment);
            viewHolder.tvShare = (TextView) convertView.findViewById(R.id.btn_share);
            viewHolder.tvCollection = (TextView) convertView.findViewById(R.id.btn_collection);
            convertView.setTag(viewHolder);
        }
        // With no list, the recycled view is returned showing whatever it last held.
        if (this.mList == null)
            return convertView;
        final ArticleModel.ResultBean.ListBean item = mList.get(position);
        // An empty or null portrait loads the default head directly; a URL that fails to load
        // falls back to the same image.
        if (!TextUtils.isEmpty(item.getPortrait())) {
            Glide.with(context).load(item.getPortrait()).placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head).into(viewHolder.ivUserPhoto);
        } else {
            Glide.with(context).load(R.mipmap.default_head).into(viewHolder.ivUserPhoto);
        }

        if (item.getName() != null) {
            viewHolder.tvUsername.setText(item.getName() + "");
        } else {
            viewHolder.tvUsername.setText("");
        }
        if (item.getLevel() != null) {
            viewHolder.tvUserLevel.setText("等级：\t" + item.getLevel() + "级");
        } else {
            viewHolder.tvUserLevel.setText("");
        }
        // If a ParseException is thrown, the date view keeps its previous text, which on a
        // recycled view is another row's date.
        try {
            viewHolder.tvUserTimes.setText("" + DateUtils.long2String(item.getCreatetime(), "yyyy/MM/dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tvUserContent.setText(item.getTitle() + "");
        viewHolder.tvThumbsUp.setText(item.getLikenum() + "");
        viewHolder.tvComment.setText(item.getReviewnum() + "");
        viewHolder.tvShare.setText(item.getSharenum() + "");
        viewHolder.tvCollection.setText(item.getCollectnum() + "");
        // Each icon is set in both branches, so a recycled view never keeps another row's pressed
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

        // Listeners are replaced on every bind and capture this row's item and position, so a tap
        // always acts on the row the view currently shows.
        viewHolder.tvThumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated clicks within the delay
                if (!judgmentClick()) {
                    return;
                }
                // An already-liked row only shows a toast. Otherwise the helper gets the row id,
                // the fixed argument 1 and the position.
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
                mFriendsHelp.addReview(item.getId(), item.getName(), "", position);
            }
        });
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFriendsHelp.addShare(item.getId(), position, item.getTitle() + "", item.getContent(), item.getImage(), item.getUrl());
            }
        });
        viewHolder.tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collect works as a toggle on the row's current flag: a collected row is
                // cancelled, any other row is collected.
                if (1 == item.getIscollect()) {
                    mFriendsHelp.cancelEnshrine(item.getId(), position);
                } else {
                    mFriendsHelp.addCollect(item.getId(), position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircleImageView ivUserPhoto;
        TextView tvUsername, tvUserLevel, tvUserTimes, tvUserContent;
        TextView tvThumbsUp, tvComment, tvShare, tvCollection;
    }


    private boolean checkType(ArticleModel.ResultBean.ListBean item) {
        if (item.getType() == 1 || item.getType() == 4) {
            return true;
        }
        return false;
    }

    /**
     * Calls the helper's no-argument addShare; no row counter changes here.
     */
    public void addShareNum() {
        mFriendsHelp.addShare();
    }

    /**
     * 图标文字处理
     */
    private void setImage(TextView button, int img_id) {
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height and placed to the left of the text.
        Drawable drawable = context.getResources().getDrawable(img_id);
        //必须设置图片大小，否则不显示。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
    }

    public boolean judgmentClick() {
        Calendar nowDate = Calendar.getInstance();
        long timeInMillis = nowDate.getTimeInMillis();
        // Accepts a tap only if more than 3000 ms have passed. With lastClickTime at 10000, a tap
        // at 12500 is rejected, and a tap at 13001 is accepted and becomes the new mark. The first
        // tap passes because lastClickTime starts at 0.
        if (timeInMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = timeInMillis;
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Shows friend search results in the same member-row layout as the contact list: each row gets the
 * result's head image or the default head, its nickname in the name field and its mobile number in
 * the account field.
 */
package com.caltara.test.ewatersys.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.model.SearchRecommendFriends;

import java.util.List;

/**
 * 好友搜索结果：头像、昵称与手机号
 */
public class SearchFriendAdapter extends ArrayAdapter<SearchRecommendFriends.ResultBean.DataBean> {

    public SearchFriendAdapter(Context context, List<SearchRecommendFriends.ResultBean.DataBean> objects) {
        // The layout passed to super is the one getView inflates, so both use item_childmember.
        super(context, R.layout.item_childmember, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_childmember, parent, false);
        SearchRecommendFriends.ResultBean.DataBean friend = getItem(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.civ_avatar);
        // A null or empty head image URL shows the default head instead of starting a Glide load.
        if (TextUtils.isEmpty(friend.getHeadImage())) avatar.setImageResource(R.drawable.default_head);
        else Glide.with(getContext()).load(friend.getHeadImage()).into(avatar);
        ((TextView) view.findViewById(R.id.name)).setText(friend.getNickname());
        ((TextView) view.findViewById(R.id.userId)).setText(friend.getMobile());
        view.findViewById(R.id.chooseTag).setVisibility(View.GONE);
        return view;
    }
}

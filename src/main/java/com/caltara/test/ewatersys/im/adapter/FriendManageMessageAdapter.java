/*
 * Renders each FriendFuture as a list row with avatar, name, request message and a status view
 * whose text, look and click action follow the entry's TIMFutureFriendType. getView reuses rows
 * through a ViewHolder kept in each row's tag. It loads the avatar from a cached URL or, when
 * there is none, through getAvatarUrl, which asks the IM SDK for the profile. Tapping the accept
 * button of an incoming request calls acceptFriend. On success, acceptFriend switches the entry to
 * the decided type, redraws the list and opens FriendSettingActivity with the requester's data.
 * refuseFriendRequest likewise switches an entry to the recommend type on success and redraws.
 */
package com.caltara.test.ewatersys.im.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.im.model.FriendFuture;
import com.caltara.test.ewatersys.im.module.FriendSettingActivity;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendManageMessageAdapter extends ArrayAdapter<FriendFuture>{

    /**
     * Layout resource inflated for every new row.
     */
    private int resourceId;
    /**
     * Scratch fields overwritten on each getView call, so they only ever refer to the row bound
     * most recently.
     */
    private ViewHolder  viewHolder;
    private View view;
    /**
     * Kept as an Activity because acceptFriend navigates from it and getAvatarUrl hands it to
     * Glide.
     */
    private Activity context;

    public FriendManageMessageAdapter(Activity context, int resource,
                                      List<FriendFuture> objects) {
        super(context, resource, objects);
        this.context = context;
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the ViewHolder set in its tag when it was inflated, so
        // findViewById runs only once per row.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }else {
            // Inflated without a parent, so the item layout's root layout params are not resolved
            // against the list.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView)view.findViewById(R.id.civ_avatar);
            viewHolder.name = (TextView)view.findViewById(R.id.name);
            viewHolder.des = (TextView)view.findViewById(R.id.description);
            viewHolder.status = (TextView)view.findViewById(R.id.status);
            viewHolder.cancel = (TextView)view.findViewById(R.id.cancel_status);
            view.setTag(viewHolder);
        }
        final Resources res = getContext().getResources();
        final FriendFuture data = getItem(position);
        // Reset to the default head first, because a recycled row would otherwise keep showing the
        // previous user's face until the new image arrives.
        viewHolder.avatar.setImageResource(R.drawable.default_head);
        // With no cached URL, the profile is fetched asynchronously and the face image is loaded
        // into this view when it arrives, unless the view has been bound to another user by then.
        viewHolder.avatar.setTag(R.id.civ_avatar, "" + data.getIdentify());
        String acatarUrl = data.getAcatarUrl(data.getIdentify());
        if (acatarUrl != null) Glide.with(CaltaRaApplication.getContext()).load(acatarUrl).into(viewHolder.avatar);
        else getAvatarUrl(data.getIdentify(), viewHolder.avatar);
        viewHolder.name.setText(data.getName());
        // An empty or null request message falls back to the fixed text "添加好友".
        if (TextUtils.isEmpty(data.getMessage())) {
            viewHolder.des.setText("添加好友");
        }else {
            viewHolder.des.setText(data.getMessage());
        }
        // Gray is the default text colour; only the incoming case turns it white, so this reset
        // keeps a recycled accept-button row from leaking its colour into other types.
        viewHolder.status.setTextColor(res.getColor(R.color.text_gray3));
        switch (data.getType()) {
            // Incoming request: the status view becomes a blue accept button that calls
            // acceptFriend with this row's entry.
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE:
                viewHolder.status.setText("接受");
                viewHolder.status.setTextColor(res.getColor(R.color.white));
                viewHolder.status.setBackground(res.getDrawable(R.drawable.bg_btn_blue_solid));
                viewHolder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptFriend(data);
                    }
                });
                viewHolder.cancel.setVisibility(View.GONE);
                viewHolder.cancel.setText(res.getString(R.string.newfri_reject));
                viewHolder.cancel.setTextColor(res.getColor(R.color.white));
                viewHolder.cancel.setBackground(res.getDrawable(R.drawable.bg_btn_blue_solid));
                viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            // Outgoing request: shows the waiting text. The click listener is cleared because a
            // recycled row may still carry the accept listener from an incoming entry.
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                viewHolder.cancel.setVisibility(View.GONE);
                viewHolder.status.setText(res.getString(R.string.newfri_wait));
                viewHolder.status.setOnClickListener(null);
                viewHolder.status.setBackground(res.getDrawable(R.color.white));
                break;
            // Already decided: shows the accepted text with the same non-clickable white styling
            // as the outgoing case.
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                viewHolder.cancel.setVisibility(View.GONE);
                viewHolder.status.setText(res.getString(R.string.newfri_accept));
                viewHolder.status.setOnClickListener(null);
                viewHolder.status.setBackground(res.getDrawable(R.color.white));
                break;

        }
        return view;
    }


    /**
     * Asks the IM SDK for the profile of one user. On success, every non-empty face URL is loaded
     * into imageView if it is still bound to that user. Errors are ignored, so the image shown
     * before the call stays.
     */
    public void getAvatarUrl(final String identify, final ImageView imageView){
        List<String> users = new ArrayList<>();
        users.add(""+identify);
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {


            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Object boundTo = imageView.getTag(R.id.civ_avatar);
                // Both sides use the "" + identify form that getView writes into the tag. For
                // example, if the view was rebound to user "b" before the reply for "a" arrived,
                // the tag is "b" and the reply is dropped. A view with no tag at all still
                // receives the image.
                if (boundTo != null && !boundTo.equals("" + identify)) return;
                for (TIMUserProfile res : timUserProfiles) {
                    // Every profile with a non-empty face URL is loaded into the same view, so
                    // with several profiles the last load wins.
                    if (!TextUtils.isEmpty(res.getFaceUrl())) Glide.with(context).load(res.getFaceUrl()).into(imageView);
                }
            }
        });
    }



    private void updataFriend(String mobile){

    }

    /**
     * Accepts the request through the presenter. A failed call is ignored, so the row keeps its
     * accept button and can be tapped again.
     */
    public void acceptFriend(final FriendFuture data){
        FriendshipManagerPresenter.acceptFriendRequest(data.getIdentify(), new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                // The type must change before the redraw so the row switches to the decided branch
                // and loses its accept button.
                data.setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
                notifyDataSetChanged();
                // The requester's identify, message and name go to FriendSettingActivity under the
                // keys "identify", "word" and "name".
                final Bundle bundle = new Bundle();
                bundle.putString("identify", data.getIdentify());
                bundle.putString("word", data.getMessage());
                bundle.putString("name", data.getName());
                ActivityUtil.navToActivity(context, FriendSettingActivity.class, bundle);
            }
        });
    }

    /**
     * Refuses the request through the presenter. On success, the entry's type becomes the
     * recommend type and the list is redrawn; errors leave the entry unchanged.
     */
    public void refuseFriendRequest(final FriendFuture data){
        FriendshipManagerPresenter.refuseFriendRequest(data.getIdentify(), new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                data.setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_RECOMMEND_TYPE);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches the five row views looked up once per inflated row.
     */
    public class ViewHolder{
        ImageView avatar;
        TextView name;
        TextView des;
        TextView status;
        TextView cancel;
    }

}

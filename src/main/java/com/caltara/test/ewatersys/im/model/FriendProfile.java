package com.caltara.test.ewatersys.im.model;

import android.app.Activity;
import android.text.TextUtils;

import com.caltara.test.ewatersys.im.module.ProfileActivity;
import com.tencent.TIMUserProfile;

/**
 * 好友资料
 */
public class FriendProfile implements ProfileSummary {

    private final TIMUserProfile profile;
    /**
     * A link to share, passed on to the profile screen by onClick.
     */
    private String title;
    private String url;
    private String description;
    private String thumbUrl;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    /**
     * The remark, else the nickname, else the account.
     */
    public String getName() {
        if (!TextUtils.isEmpty(profile.getRemark())) return profile.getRemark();
        if (!TextUtils.isEmpty(profile.getNickName())) return profile.getNickName();
        return profile.getIdentifier();
    }

    public String getRemark() {
        return profile.getRemark();
    }

    /**
     * "" for the default group.
     */
    public String getGroupName() {
        return profile.getFriendGroup();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Opens this friend's profile, with the link to share if one was set.
     */
    public void onClick(Activity context) {
        ProfileActivity.navToProfile(context, getIdentify(), title, url, description, thumbUrl);
    }
}

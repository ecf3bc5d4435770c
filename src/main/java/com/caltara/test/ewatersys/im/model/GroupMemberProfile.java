package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMGroupMemberInfo;

/**
 * 群成员资料
 */
public class GroupMemberProfile implements ProfileSummary {

    private final String identify;
    /**
     * Marks the member in pickers such as the remove-members list.
     */
    private boolean isSelected;

    public GroupMemberProfile(TIMGroupMemberInfo info) {
        identify = info.getUser();
    }

    @Override
    public String getIdentify() {
        return identify;
    }

    /**
     * Only friends' avatars are known locally; "" otherwise.
     */
    @Override
    public String getAvatarUrl() {
        FriendProfile friend = FriendshipInfo.getInstance().getProfile(identify);
        return friend == null ? "" : friend.getAvatarUrl();
    }

    /**
     * A friend's display name, else the account.
     */
    public String getName() {
        FriendProfile friend = FriendshipInfo.getInstance().getProfile(identify);
        return friend == null ? identify : friend.getName();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
}

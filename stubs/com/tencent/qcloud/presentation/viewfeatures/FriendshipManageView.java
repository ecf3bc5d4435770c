// Stand-in for the Tencent IM demo's FriendshipManageView (a demo module no registry serves).
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMFriendStatus;

public interface FriendshipManageView {
    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    /**
     * groupName is the group the friend was moved to; null means the default group.
     */
    void onChangeGroup(TIMFriendStatus status, String groupName);
}

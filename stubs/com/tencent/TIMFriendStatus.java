// Stand-in for the old Tencent IM SDK's TIMFriendStatus (no registry serves the old SDK).
package com.tencent;

public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_UNKNOWN, TIM_FRIEND_STATUS_SUCC
}

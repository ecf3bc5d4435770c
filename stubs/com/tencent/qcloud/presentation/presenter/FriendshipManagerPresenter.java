// Stand-in for the Tencent IM demo's FriendshipManagerPresenter (a demo module no registry serves).
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.util.List;

/**
 * Wraps TIMFriendshipManager friend calls for a FriendshipManageView. The instance methods delete,
 * add or move a friend and report to the view's callback: TIM_FRIEND_STATUS_UNKNOWN on any error,
 * or the result's status on success. The static methods pass their callback straight to the
 * manager. changeFriendGroup reports success at once, without calling the manager, when both group
 * names match, null included.
 */
public class FriendshipManagerPresenter {
    private final FriendshipManageView view;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        this.view = view;
    }

    public void delFriend(String identify) {
        TIMFriendshipManager.getInstance().deleteFriend(identify, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                view.onDelFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                view.onDelFriend(result.getStatus());
            }
        });
    }

    /**
     * Sends a friend request; group null is the default group.
     */
    public void addFriend(String identify, String remark, String group, String wording) {
        TIMFriendshipManager.getInstance().addFriend(identify, remark, group, wording, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                view.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                view.onAddFriend(result.getStatus());
            }
        });
    }

    /**
     * null stands for the default group in both names. Moving to the current group reports success
     * without a change.
     */
    public void changeFriendGroup(String identify, String oldGroup, final String newGroup) {
        if (oldGroup == null ? newGroup == null : oldGroup.equals(newGroup)) {
            view.onChangeGroup(TIMFriendStatus.TIM_FRIEND_STATUS_SUCC, newGroup);
            return;
        }
        TIMFriendshipManager.getInstance().moveFriendToGroup(identify, newGroup, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                view.onChangeGroup(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN, newGroup);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                view.onChangeGroup(result.getStatus(), newGroup);
            }
        });
    }

    public static void createFriendGroup(String groupName, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        TIMFriendshipManager.getInstance().createFriendGroup(groupName, callBack);
    }

    /**
     * Friends in the deleted group go back to the default group.
     */
    public static void delFriendGroup(String groupName, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().deleteFriendGroup(groupName, callBack);
    }

    public static void setRemarkName(String identify, String remark, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().setFriendRemark(identify, remark, callBack);
    }

    public static void addBlackList(List<String> identifies, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        TIMFriendshipManager.getInstance().addBlackList(identifies, callBack);
    }

    /**
     * Requests sent, received and decided, newest first.
     */
    public static void getFutureFriends(TIMValueCallBack<List<TIMFriendFutureItem>> callBack) {
        TIMFriendshipManager.getInstance().getFutureFriends(callBack);
    }

    public static void acceptFriendRequest(String identify, TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendshipManager.getInstance().acceptFriend(identify, callBack);
    }

    public static void refuseFriendRequest(String identify, TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendshipManager.getInstance().refuseFriend(identify, callBack);
    }
}

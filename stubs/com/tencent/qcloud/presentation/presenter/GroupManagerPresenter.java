// Stand-in for the Tencent IM demo's GroupManagerPresenter (a demo module no registry serves).
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class GroupManagerPresenter {
    private GroupManagerPresenter() {
    }

    /**
     * The callback gets the new group's id.
     */
    public static void createGroup(String name, String type, List<String> members, TIMValueCallBack<String> callBack) {
        TIMGroupManager.getInstance().createGroup(type, members, name, callBack);
    }

    public static void inviteGroup(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        TIMGroupManager.getInstance().inviteGroupMember(groupId, members, callBack);
    }
}

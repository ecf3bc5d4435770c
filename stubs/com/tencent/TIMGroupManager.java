// Stand-in for the old Tencent IM SDK's TIMGroupManager (no registry serves the old SDK): groups and their members kept in memory.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    static final int ERR_NOT_MEMBER = 10007;
    private static final int ERR_NO_GROUP = 10010;
    private static final int ERR_NOT_OWNER = 10004;

    private static final TIMGroupManager instance = new TIMGroupManager();

    private static class Group {
        String name;
        String type;
        String owner;
        final Set<String> members = new LinkedHashSet<>();
    }

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private int lastId;
    private TIMRefreshListener changeListener;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * Told after every change to a group.
     */
    public void setChangeListener(TIMRefreshListener listener) {
        changeListener = listener;
    }

    /**
     * Creates a group owned by the logged-in user with the given members; a null type is
     * "Private". The callback gets the new group id.
     */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Group group = new Group();
        group.name = name;
        group.type = type == null ? "Private" : type;
        group.owner = me;
        group.members.add(me);
        if (members != null) group.members.addAll(members);
        String id = "@group#" + (++lastId);
        groups.put(id, group);
        callBack.onSuccess(id);
        changed();
    }

    /**
     * The groups the logged-in user belongs to.
     */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupBaseInfo> result = new ArrayList<>();
        for (Map.Entry<String, Group> e : groups.entrySet()) {
            Group g = e.getValue();
            if (g.members.contains(me)) result.add(new TIMGroupBaseInfo(e.getKey(), g.name, g.type));
        }
        callBack.onSuccess(result);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        Group group = memberGroup(groupId, callBack);
        if (group == null) return;
        List<TIMGroupMemberInfo> result = new ArrayList<>();
        for (String user : group.members) result.add(new TIMGroupMemberInfo(user));
        callBack.onSuccess(result);
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        Group group = memberGroup(groupId, callBack);
        if (group == null) return;
        List<TIMGroupMemberResult> result = new ArrayList<>();
        for (String user : members) result.add(new TIMGroupMemberResult(user, group.members.add(user) ? 1 : 0));
        callBack.onSuccess(result);
        changed();
    }

    /**
     * Only the owner may remove members.
     */
    public void deleteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        Group group = ownGroup(groupId, callBack);
        if (group == null) return;
        List<TIMGroupMemberResult> result = new ArrayList<>();
        for (String user : members) result.add(new TIMGroupMemberResult(user, group.members.remove(user) ? 1 : 0));
        callBack.onSuccess(result);
        changed();
    }

    public void modifyGroupName(String groupId, String name, final TIMCallBack callBack) {
        Group group = memberGroup(groupId, forward(callBack));
        if (group == null) return;
        group.name = name;
        callBack.onSuccess();
        changed();
    }

    /**
     * Any member may leave, the owner too; the owner can still delete the group afterwards.
     */
    public void quitGroup(String groupId, TIMCallBack callBack) {
        Group group = memberGroup(groupId, forward(callBack));
        if (group == null) return;
        group.members.remove(TIMManager.getInstance().getLoginUser());
        callBack.onSuccess();
        changed();
    }

    /**
     * Only the owner may delete the group.
     */
    public void deleteGroup(String groupId, TIMCallBack callBack) {
        if (ownGroup(groupId, forward(callBack)) == null) return;
        groups.remove(groupId);
        callBack.onSuccess();
        changed();
    }

    /**
     * Starts over from the IM data's chats [{name, owner, members}], private groups numbered in order.
     */
    void load(JSONObject data) {
        groups.clear();
        lastId = 0;
        JSONArray chats = data.optJSONArray("chats");
        for (int i = 0; chats != null && i < chats.length(); i++) {
            JSONObject chat = chats.optJSONObject(i);
            Group group = new Group();
            group.name = chat.optString("name");
            group.type = "Private";
            group.owner = chat.optString("owner");
            JSONArray members = chat.optJSONArray("members");
            for (int j = 0; j < members.length(); j++) group.members.add(members.optString(j));
            groups.put("@group#" + (++lastId), group);
        }
    }

    /**
     * The members of a group, empty for an unknown group.
     */
    List<String> members(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? new ArrayList<String>() : new ArrayList<>(group.members);
    }

    private Group memberGroup(String groupId, TIMValueCallBack<?> callBack) {
        return check(groupId, callBack, false);
    }

    private Group ownGroup(String groupId, TIMValueCallBack<?> callBack) {
        return check(groupId, callBack, true);
    }

    /**
     * The group when the logged-in user is a member of it (or its owner), else null after
     * reporting the error.
     */
    private Group check(String groupId, TIMValueCallBack<?> callBack, boolean ownerOnly) {
        String me = TIMManager.getInstance().getLoginUser();
        Group group = groups.get(groupId);
        if (me == null) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (group == null) {
            callBack.onError(ERR_NO_GROUP, "no such group");
        } else if (ownerOnly && !me.equals(group.owner)) {
            callBack.onError(ERR_NOT_OWNER, "only the owner may do this");
        } else if (!ownerOnly && !group.members.contains(me)) {
            callBack.onError(ERR_NOT_MEMBER, "not a member of the group");
        } else {
            return group;
        }
        return null;
    }

    /**
     * Lets the checks above report errors to a plain callback.
     */
    private static TIMValueCallBack<Object> forward(final TIMCallBack callBack) {
        return new TIMValueCallBack<Object>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess();
            }
        };
    }

    private void changed() {
        if (changeListener != null) changeListener.onRefresh();
    }
}

// Stand-in for the old Tencent IM SDK's TIMFriendshipManager (no registry serves the old SDK): profiles, friends, friend groups and blacklists kept in memory.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    private static final int ERR_GROUP_EXISTS = 32218;
    private static final int ERR_NOT_FRIEND = 31704;
    private static final int ERR_NO_GROUP = 32216;

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private static class Request {
        TIMFutureFriendType type;
        final String wording;
        // What the sender files the receiver under once accepted.
        final String remark;
        final String group;

        Request(TIMFutureFriendType type, String wording, String remark, String group) {
            this.type = type;
            this.wording = wording;
            this.remark = remark;
            this.group = group;
        }
    }

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    // owner -> friend -> {remark, friend group}
    private final Map<String, Map<String, String[]>> friends = new HashMap<>();
    // owner -> friend groups the owner created
    private final Map<String, List<String>> groups = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    // owner -> other user -> the request between them, as the owner sees it
    private final Map<String, Map<String, Request>> requests = new HashMap<>();
    private TIMRefreshListener changeListener;

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /**
     * Told after every change to the logged-in user's friends or friend groups.
     */
    public void setChangeListener(TIMRefreshListener listener) {
        changeListener = listener;
    }

    /**
     * One profile per identifier; a friend's profile carries the remark and group given to it.
     */
    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        List<TIMUserProfile> result = new ArrayList<>();
        for (String user : users) {
            String[] entry = friendsOf(me).get(user);
            result.add(entry == null ? profile(user) : profile(user).asFriend(entry[0], entry[1]));
        }
        callBack.onSuccess(result);
    }

    /**
     * The default group "" first, then the created groups in creation order, each with its friends.
     */
    public void getFriendGroups(TIMValueCallBack<List<TIMFriendGroup>> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        Map<String, TIMFriendGroup> byName = new LinkedHashMap<>();
        byName.put("", new TIMFriendGroup(""));
        for (String name : groupsOf(me)) byName.put(name, new TIMFriendGroup(name));
        for (Map.Entry<String, String[]> friend : friendsOf(me).entrySet()) {
            String[] entry = friend.getValue();
            byName.get(entry[1]).getProfiles().add(profile(friend.getKey()).asFriend(entry[0], entry[1]));
        }
        callBack.onSuccess(new ArrayList<>(byName.values()));
    }

    /**
     * Fails with 32218 when the name is empty or already taken.
     */
    public void createFriendGroup(String name, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        if (name == null || name.isEmpty() || groupsOf(me).contains(name)) {
            callBack.onError(ERR_GROUP_EXISTS, "friend group exists");
            return;
        }
        groupsOf(me).add(name);
        callBack.onSuccess(new ArrayList<TIMFriendResult>());
        changed();
    }

    /**
     * Deletes a created group; its friends go back to the default group.
     */
    public void deleteFriendGroup(String name, TIMCallBack callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        if (!groupsOf(me).remove(name)) {
            callBack.onError(ERR_NO_GROUP, "no such friend group");
            return;
        }
        for (String[] entry : friendsOf(me).values()) {
            if (entry[1].equals(name)) entry[1] = "";
        }
        callBack.onSuccess();
        changed();
    }

    /**
     * Renames a created group with its friends; 32216 for an unknown group, 32218 when the new name
     * is empty or taken.
     */
    public void renameFriendGroup(String oldName, String newName, TIMCallBack callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        List<String> own = groupsOf(me);
        if (!own.contains(oldName)) {
            callBack.onError(ERR_NO_GROUP, "no such friend group");
            return;
        }
        if (newName == null || newName.isEmpty() || own.contains(newName)) {
            callBack.onError(ERR_GROUP_EXISTS, "friend group exists");
            return;
        }
        own.set(own.indexOf(oldName), newName);
        for (String[] entry : friendsOf(me).values()) {
            if (entry[1].equals(oldName)) entry[1] = newName;
        }
        callBack.onSuccess();
        changed();
    }

    /**
     * Moves a friend into a group; null or "" is the default group. Unknown friends or groups give
     * TIM_FRIEND_STATUS_UNKNOWN.
     */
    public void moveFriendToGroup(String identifier, String group, TIMValueCallBack<TIMFriendResult> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        String target = group == null ? "" : group;
        String[] entry = friendsOf(me).get(identifier);
        if (entry == null || !(target.isEmpty() || groupsOf(me).contains(target))) {
            callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
            return;
        }
        entry[1] = target;
        callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        changed();
    }

    public void setFriendRemark(String identifier, String remark, TIMCallBack callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        String[] entry = friendsOf(me).get(identifier);
        if (entry == null) {
            callBack.onError(ERR_NOT_FRIEND, "not a friend");
            return;
        }
        entry[0] = remark == null ? "" : remark;
        callBack.onSuccess();
        changed();
    }

    /**
     * Ends the friendship on both sides.
     */
    public void deleteFriend(String identifier, TIMValueCallBack<TIMFriendResult> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        boolean removed = friendsOf(me).remove(identifier) != null;
        friendsOf(identifier).remove(me);
        TIMManager.getInstance().tell("unfriend", me, identifier);
        callBack.onSuccess(new TIMFriendResult(identifier,
                removed ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC : TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
        if (removed) changed();
    }

    /**
     * Sends a friend request, or makes both users friends at once when the other user already
     * asked. remark and group (null for the default) file the friend on acceptance. Asking
     * oneself, a friend, or someone who blacklisted the user gives TIM_FRIEND_STATUS_UNKNOWN.
     */
    public void addFriend(String identifier, String remark, String group, String wording, TIMValueCallBack<TIMFriendResult> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        if (identifier == null || identifier.equals(me) || friendsOf(me).containsKey(identifier) || blacklistOf(identifier).contains(me)) {
            callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
            return;
        }
        profile(identifier);
        Request mine = new Request(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE, wording == null ? "" : wording,
                remark == null ? "" : remark, group == null || !groupsOf(me).contains(group) ? "" : group);
        Request theirs = requestsOf(identifier).get(me);
        requestsOf(me).put(identifier, mine);
        if (theirs != null && theirs.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE) {
            befriend(identifier, me);
            friendsOf(me).put(identifier, new String[]{mine.remark, mine.group});
        } else {
            requestsOf(identifier).put(me, new Request(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE, mine.wording, "", ""));
        }
        callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        changed();
    }

    /**
     * The logged-in user's requests, newest first.
     */
    public void getFutureFriends(TIMValueCallBack<List<TIMFriendFutureItem>> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        List<TIMFriendFutureItem> result = new ArrayList<>();
        for (Map.Entry<String, Request> e : requestsOf(me).entrySet()) {
            result.add(0, new TIMFriendFutureItem(e.getKey(), e.getValue().wording, e.getValue().type));
        }
        callBack.onSuccess(result);
    }

    /**
     * Accepts a pending request from the user; both become friends. Without one the status is
     * TIM_FRIEND_STATUS_UNKNOWN.
     */
    public void acceptFriend(String identifier, TIMValueCallBack<TIMFriendResult> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        if (!isPendingIn(me, identifier)) {
            callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
            return;
        }
        befriend(identifier, me);
        callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        changed();
    }

    /**
     * Drops a pending request from the user. Without one the status is TIM_FRIEND_STATUS_UNKNOWN.
     */
    public void refuseFriend(String identifier, TIMValueCallBack<TIMFriendResult> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        if (!isPendingIn(me, identifier)) {
            callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
            return;
        }
        requestsOf(me).remove(identifier);
        requestsOf(identifier).remove(me);
        callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        changed();
    }

    /**
     * Blacklisted users stop being friends.
     */
    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String me = loginUser(callBack);
        if (me == null) return;
        List<TIMFriendResult> result = new ArrayList<>();
        for (String user : users) {
            blacklistOf(me).add(user);
            friendsOf(me).remove(user);
            friendsOf(user).remove(me);
            TIMManager.getInstance().tell("unfriend", me, user);
            result.add(new TIMFriendResult(user, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        }
        callBack.onSuccess(result);
        changed();
    }

    /**
     * The logged-in user, or null after telling the callback nobody is logged in.
     */
    private static String loginUser(Object callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me != null) return me;
        if (callBack instanceof TIMCallBack) ((TIMCallBack) callBack).onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        else ((TIMValueCallBack<?>) callBack).onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        return null;
    }

    /**
     * Starts over from the IM data: profiles {identifier: nickname}, friendGroups {owner: [name]},
     * friends [{owner, friend, remark, group}], pending requests [{from, to, wording}].
     */
    void load(JSONObject data) {
        profiles.clear();
        friends.clear();
        groups.clear();
        blacklists.clear();
        requests.clear();
        JSONObject names = data.optJSONObject("profiles");
        for (Iterator<String> it = names == null ? null : names.keys(); it != null && it.hasNext(); ) {
            String identifier = it.next();
            profile(identifier).setNickName(names.optString(identifier));
        }
        JSONObject created = data.optJSONObject("friendGroups");
        for (Iterator<String> it = created == null ? null : created.keys(); it != null && it.hasNext(); ) {
            String owner = it.next();
            JSONArray list = created.optJSONArray(owner);
            for (int i = 0; i < list.length(); i++) groupsOf(owner).add(list.optString(i));
        }
        JSONArray list = data.optJSONArray("friends");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject f = list.optJSONObject(i);
            friendsOf(f.optString("owner")).put(f.optString("friend"), new String[]{f.optString("remark"), f.optString("group")});
        }
        list = data.optJSONArray("requests");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject r = list.optJSONObject(i);
            String from = r.optString("from"), to = r.optString("to"), wording = r.optString("wording");
            requestsOf(from).put(to, new Request(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE, wording, "", ""));
            requestsOf(to).put(from, new Request(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE, wording, "", ""));
        }
    }

    TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    private Map<String, String[]> friendsOf(String owner) {
        if (!friends.containsKey(owner)) friends.put(owner, new LinkedHashMap<String, String[]>());
        return friends.get(owner);
    }

    private List<String> groupsOf(String owner) {
        if (!groups.containsKey(owner)) groups.put(owner, new ArrayList<String>());
        return groups.get(owner);
    }

    private boolean isPendingIn(String owner, String sender) {
        Request request = requestsOf(owner).get(sender);
        return request != null && request.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE;
    }

    /**
     * Completes sender's request to receiver: the sender files the receiver as asked, the receiver
     * files the sender in the default group, and both requests become decided.
     */
    private void befriend(String sender, String receiver) {
        Request sent = requestsOf(sender).get(receiver);
        friendsOf(sender).put(receiver, new String[]{sent.remark, sent.group});
        friendsOf(receiver).put(sender, new String[]{"", ""});
        blacklistOf(receiver).remove(sender);
        TIMManager.getInstance().tell("befriend", sender, receiver);
        sent.type = TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE;
        Request received = requestsOf(receiver).get(sender);
        if (received != null) received.type = TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE;
    }

    private Map<String, Request> requestsOf(String owner) {
        if (!requests.containsKey(owner)) requests.put(owner, new LinkedHashMap<String, Request>());
        return requests.get(owner);
    }

    private Set<String> blacklistOf(String owner) {
        if (!blacklists.containsKey(owner)) blacklists.put(owner, new HashSet<String>());
        return blacklists.get(owner);
    }

    private void changed() {
        if (changeListener != null) changeListener.onRefresh();
    }
}

package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友列表缓存，好友关系或登录变化时重新加载
 */
public class FriendshipInfo implements Observer {

    private static FriendshipInfo instance;

    /**
     * Group names in display order; "" is the default group and always comes first.
     */
    private final List<String> groups = new ArrayList<>();
    /**
     * Friends by group name; every name in groups has an entry.
     */
    private final Map<String, List<FriendProfile>> friends = new HashMap<>();

    private FriendshipInfo() {
        FriendshipEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        refresh();
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) instance = new FriendshipInfo();
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    /**
     * Reloads in place, so lists handed out earlier show the new data. A failed load leaves the
     * cache empty.
     */
    private void refresh() {
        groups.clear();
        friends.clear();
        TIMFriendshipManager.getInstance().getFriendGroups(new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> friendGroups) {
                for (TIMFriendGroup group : friendGroups) {
                    List<FriendProfile> list = new ArrayList<>();
                    for (TIMUserProfile profile : group.getProfiles()) list.add(new FriendProfile(profile));
                    groups.add(group.getName());
                    friends.put(group.getName(), list);
                }
            }
        });
    }

    public Map<String, List<FriendProfile>> getFriends() {
        return friends;
    }

    public List<String> getGroups() {
        return groups;
    }

    public String[] getGroupsArray() {
        return groups.toArray(new String[0]);
    }

    /**
     * null when the user is not a friend.
     */
    public FriendProfile getProfile(String identify) {
        for (List<FriendProfile> list : friends.values()) {
            for (FriendProfile profile : list) {
                if (profile.getIdentify().equals(identify)) return profile;
            }
        }
        return null;
    }

    public boolean isFriend(String identify) {
        return getProfile(identify) != null;
    }

    /**
     * Drops the cache on logout; the next getInstance loads the next user's friends.
     */
    public void clear() {
        FriendshipEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        groups.clear();
        friends.clear();
        synchronized (FriendshipInfo.class) {
            if (instance == this) instance = null;
        }
    }
}

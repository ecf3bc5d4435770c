/*
 * Caches the names of the groups the current user belongs to, keyed by group id, as a lazily
 * created singleton. Creating it registers it with the group and refresh events and starts a load,
 * and every later notification clears the map and reloads it through the SDK callback. clear()
 * unregisters it and drops the singleton, so the next getInstance starts again with fresh
 * observers and a fresh load.
 */
package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 群组缓存：当前用户所在群的名称，群或登录变化时重新加载
 */
public class GroupInfo implements Observer {

    private static GroupInfo instance;

    /**
     * Maps group id to display name. It stays empty until the asynchronous load succeeds, and it
     * is left empty if the load fails.
     */
    private final Map<String, String> groupNames = new HashMap<>();

    private GroupInfo() {
        GroupEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        refresh();
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) instance = new GroupInfo();
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    private void refresh() {
        // The map is cleared before the request is made, so between this call and the callback
        // getGroupName returns raw ids instead of stale names.
        groupNames.clear();
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> groups) {
                for (TIMGroupBaseInfo group : groups) groupNames.put(group.getGroupId(), group.getGroupName());
            }
        });
    }

    /**
     * The group's id when the user is not in it.
     */
    public String getGroupName(String groupId) {
        String name = groupNames.get(groupId);
        // An unknown id is returned as is, so callers always get a displayable string and never
        // null for a non-null id.
        return name == null ? groupId : name;
    }

    /**
     * Drops the cache on logout; the next getInstance loads the next user's groups.
     */
    public void clear() {
        GroupEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        groupNames.clear();
        synchronized (GroupInfo.class) {
            if (instance == this) instance = null;
        }
    }
}

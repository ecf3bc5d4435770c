// Stand-in for the Tencent IM demo's FriendshipEvent (a demo module no registry serves): tells observers that friends or friend groups changed.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMRefreshListener;

import java.util.List;
import java.util.Observable;

public class FriendshipEvent extends Observable implements TIMRefreshListener {
    private static final FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * Starts listening to the SDK's friendship changes.
     */
    public void init() {
        TIMFriendshipManager.getInstance().setChangeListener(this);
    }

    @Override
    public void onRefresh() {
        changed(null);
    }

    public void OnFriendGroupChange() {
        changed(null);
    }

    /**
     * The new group names, when known, are passed on to the observers.
     */
    public void OnAddFriendGroups(List<String> groups) {
        changed(groups);
    }

    private void changed(Object data) {
        setChanged();
        notifyObservers(data);
    }
}

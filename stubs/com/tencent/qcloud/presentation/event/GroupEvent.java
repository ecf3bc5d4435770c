// Stand-in for the Tencent IM demo's GroupEvent (a demo module no registry serves): tells observers that the user's groups changed.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMGroupManager;
import com.tencent.TIMRefreshListener;

import java.util.Observable;

public class GroupEvent extends Observable implements TIMRefreshListener {
    private static final GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    /**
     * Starts listening to the SDK's group changes.
     */
    public void init() {
        TIMGroupManager.getInstance().setChangeListener(this);
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}

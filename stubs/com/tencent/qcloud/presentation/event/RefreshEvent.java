// Stand-in for the Tencent IM demo's RefreshEvent (a demo module no registry serves): tells observers to reload once a login has completed.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.Observable;

public class RefreshEvent extends Observable implements TIMRefreshListener {
    private static RefreshEvent instance;

    private RefreshEvent() {
        TIMManager.getInstance().setRefreshListener(this);
    }

    /**
     * The first call registers with the SDK, so it must come before the login.
     */
    public static synchronized RefreshEvent getInstance() {
        if (instance == null) instance = new RefreshEvent();
        return instance;
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}

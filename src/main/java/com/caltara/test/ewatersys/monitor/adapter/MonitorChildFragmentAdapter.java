/*
 * Reuses the parent adapter unchanged, one page per fragment, and only adds a separate type for
 * the inner pagers of the multi-view pages.
 */
package com.caltara.test.ewatersys.monitor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 四画面、九画面内部的分页，传入父Fragment的getChildFragmentManager()
 */
public class MonitorChildFragmentAdapter extends MonitorFragmentAdapter {

    public MonitorChildFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}

/*
 * Serves a fixed list of fragments to a pager, with page i being fragments.get(i) and the page
 * count being the list size.
 */
package com.caltara.test.ewatersys.monitor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 监控画面分页，每页一个Fragment
 */
public class MonitorFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The list is kept by reference. A caller that changes it afterwards must notify the pager
     * before the new count is used.
     */
    private List<Fragment> fragments;

    public MonitorFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0 to getCount() - 1, otherwise List.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

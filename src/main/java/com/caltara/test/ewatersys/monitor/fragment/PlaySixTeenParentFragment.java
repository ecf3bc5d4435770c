package com.caltara.test.ewatersys.monitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.adapter.MonitorChildFragmentAdapter;
import com.caltara.test.ewatersys.monitor.viewutils.MyViewPagerDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of sixteen-view pages over channelSize channels, opened at page pager. tag is passed on to
 * every page.
 */
public class PlaySixTeenParentFragment extends MonitorBaseFragment {
    Unbinder unbinder;
    @BindView(R.id.monitor_fragment_view_pager)
    MyViewPagerDO monitorFragmentViewPager;
    private int pager, channelSize;
    private PlaySixTeenFragment playSixTeenFragment;
    private List<Fragment> playFragmentList;
    private MonitorChildFragmentAdapter monitorFragmentAdapter;
    private View view;
    private String tag;

    public static PlaySixTeenParentFragment newInstance(int size, int pager,String tag) {
        Bundle args = new Bundle();
        args.putInt("size", size);
        args.putInt("pager", pager);
        args.putString("tag",tag);
        PlaySixTeenParentFragment fragment = new PlaySixTeenParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so it is inflated once and ButterKnife
        // rebinds it on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.monitor_fragment_viewpager_view, null);
        }
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "size" argument is the total channel count, not a page index.
            channelSize = getArguments().getInt("size");
            pager = getArguments().getInt("pager");
            tag=getArguments().getString("tag");
        }
    }

    private void initView() {
        playFragmentList = new ArrayList<>();
        // One page per sixteen channels, rounded up: 20 channels give 2 pages, and 0 give none.
        for (int i = 0; i < (int) Math.ceil(channelSize / 16.0); i++) {
            playSixTeenFragment = PlaySixTeenFragment.newInstance(i, channelSize,tag);
            playFragmentList.add(playSixTeenFragment);
        }
        monitorFragmentAdapter = new MonitorChildFragmentAdapter(getChildFragmentManager(), playFragmentList);
        monitorFragmentViewPager.setAdapter(monitorFragmentAdapter);
        monitorFragmentViewPager.setCurrentItem(pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding if the fragment is destroyed before onCreateView ever bound it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

/*
 * Parent page that splits a channel list into four-channel pages. newInstance packs the channel
 * count, starting page and player tag into the arguments, and onCreate unpacks them. onCreateView
 * then inflates the layout, binds the pager and fills it with one PlayFourViewFragment per page,
 * opening at the requested page. Child pages go through the child fragment manager, so they live
 * and die with this fragment.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.adapter.MonitorChildFragmentAdapter;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.monitor.viewutils.MyViewPagerDO;

import java.util.ArrayList;
import java.util.List;

public class PlayFourParentFragment extends MonitorBaseFragment {
    @BindView(R.id.monitor_fragment_view_pager)
    MyViewPagerDO monitorFragmentViewPager;
    Unbinder unbinder;
    private MonitorChildFragmentAdapter monitorFragmentAdapter;
    private int pager, channelSize;
    private DialogProgress dialogProgress;
    private PlayFourViewFragment playFourViewFragment;
    private List<Fragment> playFourViewFragmentList;
    private View view;
    private String tag;

    public static PlayFourParentFragment newInstance(int size, int pager, String tag) {
        Bundle args = new Bundle();
        args.putInt("size", size);
        args.putInt("pager", pager);
        args.putString("tag", tag);
        PlayFourParentFragment fragment = new PlayFourParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls, but binding and initView still
        // rerun each time, which gives a new child list and adapter.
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
            channelSize = getArguments().getInt("size");
            pager = getArguments().getInt("pager");
            tag = getArguments().getString("tag");
        }
    }

    private void initView() {
        playFourViewFragmentList = new ArrayList<>();
        // The page count is channelSize divided by four, rounded up: 10 channels give ceil(2.5) =
        // 3 pages, 8 give 2, and 0 give none.
        for (int i = 0; i < Math.ceil(channelSize / 4.0); i++) {
            playFourViewFragment = PlayFourViewFragment.newInstance(i, channelSize, tag);
            playFourViewFragmentList.add(playFourViewFragment);
        }
        monitorFragmentAdapter = new MonitorChildFragmentAdapter(getChildFragmentManager(), playFourViewFragmentList);
        monitorFragmentViewPager.setAdapter(monitorFragmentAdapter);
        monitorFragmentViewPager.setCurrentItem(pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only set once onCreateView has run, hence the null check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

/*
 * One page of a nine-tile live view, following the same flow as the four-tile page. lazyLoad
 * collects the nine ButterKnife-bound surface views, labels the page, registers double-click
 * listeners and starts this page's slice of up to nine channels. It plays them through a
 * LivePreviewDoubleChannelModule for "daHua", or through each view's own preview for "haiKang". A
 * double-click stops playback and hands the clicked channel to changeFragment, and isDoubleClick
 * tells the next stopLoad that this teardown has already happened.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewDoubleChannelModule;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a nine-view grid. page is its zero-based index, channelSize the total channel count,
 * and tag the player kind.
 */
public class PlayNineViewFragment extends LazyLoadFragment implements PlayerSurfaceView.OnDoubleListener {

    /**
     * These fields are only filled once ButterKnife binds this fragment's view. initView copies
     * them into the list, so they must be bound before lazyLoad runs.
     */
    @BindView(R.id.nine_monitor_tv)
    TextView tv;
    @BindView(R.id.playsurfaceview)
    PlayerSurfaceView playsurfaceview;
    @BindView(R.id.playsurfaceview_two)
    PlayerSurfaceView playsurfaceviewTwo;
    @BindView(R.id.playsurfaceview_three)
    PlayerSurfaceView playsurfaceviewThree;
    @BindView(R.id.playsurfaceview_four)
    PlayerSurfaceView playsurfaceviewFour;
    @BindView(R.id.playsurfaceview_five)
    PlayerSurfaceView playsurfaceviewFive;
    @BindView(R.id.playsurfaceview_six)
    PlayerSurfaceView playsurfaceviewSix;
    @BindView(R.id.playsurfaceview_seven)
    PlayerSurfaceView playsurfaceviewSeven;
    @BindView(R.id.playsurfaceview_eight)
    PlayerSurfaceView playsurfaceviewEight;
    @BindView(R.id.playsurfaceview_nine)
    PlayerSurfaceView playsurfaceviewNine;
    private int page, channelSize;
    private List<PlayerSurfaceView> playerSurfaceViewList;
    private boolean isDoubleClick;
    private LivePreviewDoubleChannelModule mDoubleChannelModule;
    private String tag;

    public static PlayNineViewFragment newInstance(int page, int channelSize, String tag) {
        Bundle args = new Bundle();
        // The page index is stored under "size", the key onCreate reads back.
        args.putInt("size", page);
        args.putInt("channelSize", channelSize);
        args.putString("tag", tag);
        PlayNineViewFragment fragment = new PlayNineViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            page = getArguments().getInt("size");
            channelSize = getArguments().getInt("channelSize");
            tag = getArguments().getString("tag");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.monitor_nine_view;
    }

    @Override
    protected void lazyLoad() {
        // Order matters: both initListener and initData read the list built by initView.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        isDoubleClick = false;
        playerSurfaceViewList = new ArrayList<>();
        playerSurfaceViewList.add(playsurfaceview);
        playerSurfaceViewList.add(playsurfaceviewTwo);
        playerSurfaceViewList.add(playsurfaceviewThree);
        playerSurfaceViewList.add(playsurfaceviewFour);
        playerSurfaceViewList.add(playsurfaceviewFive);
        playerSurfaceViewList.add(playsurfaceviewSix);
        playerSurfaceViewList.add(playsurfaceviewSeven);
        playerSurfaceViewList.add(playsurfaceviewEight);
        playerSurfaceViewList.add(playsurfaceviewNine);
    }

    private void initListener() {
        // For example, page 0 with 20 channels shows "1/3", since ceil(20 / 9.0) = 3.
        tv.setText((page + 1) + "/" + (int) Math.ceil(channelSize / 9.0));
        for (int i = 0; i < playerSurfaceViewList.size(); i++) {
            playerSurfaceViewList.get(i).setOnDoubleClickListener(this);
        }
    }

    protected void initData() {
        // Page n covers channels 9n to 9n+8, cut off at channelSize. Page 1 with 10 channels plays
        // only channel 9, on tile 0, and the other eight tiles stay idle.
        int beginChannelNum = page * 9;
        int k = 0;
        if ("daHua".equals(tag)) {
            mDoubleChannelModule = new LivePreviewDoubleChannelModule(getActivity());
            // The two bounds together act as min(beginChannelNum + 9, channelSize), so k never
            // passes the ninth tile.
            for (int i = beginChannelNum; i < (beginChannelNum + 9) && i < channelSize; i++) {
                //设置点击位置
                playerSurfaceViewList.get(k).setClickPosition(i);
                mDoubleChannelModule.multiPlay_channel(0, playerSurfaceViewList.get(k), i);
                k++;
            }
        } else if ("haiKang".equals(tag)) {
            //初始化海康播放控件
            for (int i = beginChannelNum; i < (beginChannelNum + 9) && i < channelSize; i++) {
                playerSurfaceViewList.get(k).setClickPosition(i);
                playerSurfaceViewList.get(k).startPreview(1);
                k++;
            }
        }
    }

    @Override
    public void onDoubleClick() {
        // Scans all nine tiles for the first one flagged as clicked. isDoubleClick is raised on
        // the first pass even if no such tile is found.
        for (int i = 0; i < 9; i++) {
            isDoubleClick = true;
            if (playerSurfaceViewList.get(i).ismClick()) {
                playerSurfaceViewList.get(i).setmClick(false);
                if (mDoubleChannelModule != null) {
                    mDoubleChannelModule.release();
                    mDoubleChannelModule = null;
                } else {
                    for (int j = 0; j < playerSurfaceViewList.size(); j++) {
                        playerSurfaceViewList.get(j).stopPreview();
                    }
                }
                // The tile fields and the list are left in place here. The following stopLoad sees
                // isDoubleClick and only clears the flag.
                changeFragment.changeFragmentWithPosition(0, playerSurfaceViewList.get(i).getClickPosition(), page);
                return;
            }
        }
    }

    @Override
    public void onSingleClick() {
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        if (mDoubleChannelModule != null) {
            // Without a prior double-click this is a plain page stop: the module is released and
            // all tile references are dropped.
            if (!isDoubleClick) {
                mDoubleChannelModule.release();
                mDoubleChannelModule = null;
                playsurfaceview = null;
                playsurfaceviewTwo = null;
                playsurfaceviewThree = null;
                playsurfaceviewFour = null;
                playsurfaceviewFive = null;
                playsurfaceviewSix = null;
                playsurfaceviewSeven = null;
                playsurfaceviewEight = null;
                playsurfaceviewNine = null;
                playerSurfaceViewList = null;
            } else {
                isDoubleClick = false;
            }
        } else {
            // With no module ("haiKang" or an unknown tag), each tile's preview is stopped before
            // the references are dropped. The list may already be null from an earlier stop, hence
            // the check.
            if (!isDoubleClick) {
                if (playerSurfaceViewList != null && playerSurfaceViewList.size() > 0) {
                    for (int i = 0; i < playerSurfaceViewList.size(); i++) {
                        playerSurfaceViewList.get(i).stopPreview();
                    }
                }
                playsurfaceview = null;
                playsurfaceviewTwo = null;
                playsurfaceviewThree = null;
                playsurfaceviewFour = null;
                playsurfaceviewFive = null;
                playsurfaceviewSix = null;
                playsurfaceviewSeven = null;
                playsurfaceviewEight = null;
                playsurfaceviewNine = null;
                playerSurfaceViewList = null;
            } else {
                isDoubleClick = false;
            }
        }
    }
}

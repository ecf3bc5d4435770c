/*
 * One page of a four-tile live view. lazyLoad gathers the four surface views, sets the page label
 * and the double-click listeners, then starts up to four channels from this page's slice. It plays
 * them through a LivePreviewDoubleChannelModule for the "daHua" tag, or through each view's own
 * preview for "haiKang". A double-click on a tile tears playback down and asks changeFragment to
 * switch to the clicked channel. stopLoad and onDoubleClick share isDoubleClick, so teardown
 * already done by a double-click is not repeated when the page next stops.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewDoubleChannelModule;
import com.caltara.test.ewatersys.monitor.modul.MonitorCameraInfo;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a four-view grid. page is its zero-based index, channelSize the total channel count,
 * and tag the player kind.
 */
public class PlayFourViewFragment extends LazyLoadFragment implements PlayerSurfaceView.OnDoubleListener {

    private int page, channelSize;
    private TextView monitor_tv;
    private String tag;
    private PlayerSurfaceView playerSurfaceViewOne, playerSurfaceViewTwo, playerSurfaceViewThree, playerSurfaceViewFour;
    private List<PlayerSurfaceView> playerSurfaceViewList;
    private boolean isDoubleClick;
    private LivePreviewDoubleChannelModule mDoubleChannelModule;
    private Button takePhoto;
    private MonitorCameraInfo cameraInfo;

    public static PlayFourViewFragment newInstance(int page, int channelSize, String tag) {
        Bundle args = new Bundle();
        // The page index travels under the key "size". onCreate reads that same key, so both must
        // change together.
        args.putInt("size", page);
        args.putInt("channelSize", channelSize);
        args.putString("tag", tag);
        PlayFourViewFragment fragment = new PlayFourViewFragment();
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
        return R.layout.monitor_four_view;
    }

    @Override
    protected void lazyLoad() {
        initView();
        initListener();
        initData();
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        if (mDoubleChannelModule != null) {
            // When isDoubleClick is set, onDoubleClick has already released playback, so this stop
            // only resets the flag and keeps the fields.
            if (!isDoubleClick) {
                mDoubleChannelModule.release();
                mDoubleChannelModule = null;
                playerSurfaceViewOne = null;
                playerSurfaceViewTwo = null;
                playerSurfaceViewThree = null;
                playerSurfaceViewFour = null;
                playerSurfaceViewList = null;
            } else {
                isDoubleClick = false;
            }
        } else {
            // No module exists for the "haiKang" tag or an unknown tag, so each tile's own preview
            // is stopped instead.
            if (!isDoubleClick) {
                if (playerSurfaceViewList != null && playerSurfaceViewList.size() > 0) {
                    for (int i = 0; i < playerSurfaceViewList.size(); i++) {
                        playerSurfaceViewList.get(i).stopPreview();
                    }
                }
                playerSurfaceViewOne = null;
                playerSurfaceViewTwo = null;
                playerSurfaceViewThree = null;
                playerSurfaceViewFour = null;
                playerSurfaceViewList = null;
            } else {
                isDoubleClick = false;
            }
        }
    }

    private void initView() {
        isDoubleClick = false;
        playerSurfaceViewOne = view.findViewById(R.id.playsurfaceview);
        playerSurfaceViewTwo = view.findViewById(R.id.playsurfaceview_two);
        playerSurfaceViewThree = view.findViewById(R.id.playsurfaceview_three);
        playerSurfaceViewFour = view.findViewById(R.id.playsurfaceview_four);
        monitor_tv = findViewById(R.id.monitor_tv);
        playerSurfaceViewList = new ArrayList<>();
        playerSurfaceViewList.add(playerSurfaceViewOne);
        playerSurfaceViewList.add(playerSurfaceViewTwo);
        playerSurfaceViewList.add(playerSurfaceViewThree);
        playerSurfaceViewList.add(playerSurfaceViewFour);
    }

    private void initListener() {
        // Shows the one-based page over the page total; for example, page 1 with 10 channels gives
        // "2/3".
        monitor_tv.setText((page + 1) + "/" + (int) Math.ceil(channelSize / 4.0));
        for (int i = 0; i < playerSurfaceViewList.size(); i++) {
            playerSurfaceViewList.get(i).setOnDoubleClickListener(this);
        }
    }

    protected void initData() {
        int k = 0;
        // Each page starts four channels further on. Page 2 with 10 channels plays channels 8 and
        // 9 on tiles 0 and 1 and leaves tiles 2 and 3 idle; k is the tile index.
        int beginChannelNum = page * 4;
        // Any tag other than these two starts nothing and leaves mDoubleChannelModule null.
        if ("daHua".equals(tag)) {
            mDoubleChannelModule = new LivePreviewDoubleChannelModule(getActivity());
            for (int i = beginChannelNum; i < Math.min(beginChannelNum + 4, channelSize); i++) {
                //设置点击位置
                playerSurfaceViewList.get(k).setClickPosition(i);
                mDoubleChannelModule.multiPlay_channel(0, playerSurfaceViewList.get(k), i);
                k++;
            }
        } else if ("haiKang".equals(tag)) {
            //初始化海康播放控件
            for (int i = beginChannelNum; i < Math.min(beginChannelNum + 4, channelSize); i++) {
                playerSurfaceViewList.get(k).setClickPosition(i);
                playerSurfaceViewList.get(k).startPreview(1);
                k++;
            }
        }
    }

    @Override
    public void onSingleClick() {
    }

    @Override
    public void onDoubleClick() {
        for (int i = 0; i < 4; i++) {
            // The flag is raised on the first pass even if no tile turns out to be flagged as
            // clicked.
            isDoubleClick = true;
            // Only the first tile whose click flag is set is handled. Its flag is cleared so that
            // a later double-click starts fresh.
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
                playerSurfaceViewOne = null;
                playerSurfaceViewTwo = null;
                playerSurfaceViewThree = null;
                playerSurfaceViewFour = null;
                // The tile's click position is the absolute channel number set in initData, so the
                // target view receives that channel along with this page index.
                changeFragment.changeFragmentWithPosition(0, playerSurfaceViewList.get(i).getClickPosition(), page);
                return;
            }
        }
    }
}

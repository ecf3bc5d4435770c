/*
 * Shows one page of up to sixteen camera channels and lets a double tap open one of them on its
 * own. newInstance stores the page index, the total channel count and the tag. lazyLoad gathers
 * the sixteen bound surface views into a list in slot order, writes the page label and listeners,
 * and starts playback for this page's channels. "daHua" plays through one shared
 * LivePreviewDoubleChannelModule and "haiKang" through per-view previews. The load, double-click
 * and stopLoad paths share the slot list, the module and isDoubleClick: a double tap stops
 * playback itself and sets the flag, so the next stopLoad only resets it.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewDoubleChannelModule;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Filename: PlaySixTeenFragment
 * @Description: 播放16个视频
 */
public class PlaySixTeenFragment extends LazyLoadFragment
        implements PlayerSurfaceView.OnDoubleListener{


    Unbinder unbinder;
    /**
     * PlaySixTeenFragment_ViewBinding fills these fields by id. The twelfth slot's field is named
     * playsurfaceviewTv, but it is a PlayerSurfaceView like the rest.
     */
    @BindView(R.id.playsurfaceview_one)
    PlayerSurfaceView playsurfaceviewOne;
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
    @BindView(R.id.playsurfaceview_ten)
    PlayerSurfaceView playsurfaceviewTen;
    @BindView(R.id.playsurfaceview_eleven)
    PlayerSurfaceView playsurfaceviewEleven;
    @BindView(R.id.playsurfaceview_tv)
    PlayerSurfaceView playsurfaceviewTv;
    @BindView(R.id.playsurfaceview_thirdteen)
    PlayerSurfaceView playsurfaceviewThirdteen;
    @BindView(R.id.playsurfaceview_fourteen)
    PlayerSurfaceView playsurfaceviewFourteen;
    @BindView(R.id.playsurfaceview_fiveteen)
    PlayerSurfaceView playsurfaceviewFiveteen;
    @BindView(R.id.playsurfaceview_sixteen)
    PlayerSurfaceView playsurfaceviewSixteen;

    private LivePreviewDoubleChannelModule mDoubleChannelModule;

    /**
     * Zero-based page index. Page 0 shows channels 0 to 15 and page 1 shows channels 16 to 31. The
     * label shows it as page + 1.
     */
    private int page;

    private String tag;

    /**
     * initView builds this list in slot order and stopLoad sets it to null, so it is only usable
     * between a load and the next ordinary stop.
     */
    private List<PlayerSurfaceView> playerSurfaceViewList;

    private TextView tv;

    //isDoubleClick用来区分是自动切换页还是双击查看单屏
    //因为双击查看的是父布局，切换页会子页面onDestroy回收内存，所以会在stopLoad回收数据，用isDoubleClick来区分
    private boolean isDoubleClick;

    /**
     * Total channel count. It is used to work out the page count in the label and to limit the
     * channels filled on the last page.
     */
    private int channelSize;

    /**
     * page is stored under the key "size", and onCreate reads that same key back into page, so the
     * two must change together.
     */
    public static PlaySixTeenFragment newInstance(int page, int channelSize, String tag) {
        Bundle args = new Bundle();
        args.putInt("size", page);
        args.putInt("channelSize", channelSize);
        args.putString("tag", tag);

        PlaySixTeenFragment fragment = new PlaySixTeenFragment();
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
        return R.layout.monitor_sixteen_view;
    }

    @Override
    protected void lazyLoad() {
        // Order matters: initListener uses the tv and the list that initView sets up, and initData
        // plays into that list.
        initView();
        initListener();
        initData();
    }

    /**
     * List order must match slot order, because initData gives list index k the channel page * 16
     * + k. The twelfth entry is playsurfaceviewTv.
     */
    private void initView() {
        isDoubleClick = false;
        tv = (TextView) view.findViewById(R.id.sixteen_monitor_tv);
        playerSurfaceViewList = new ArrayList<>();
        playerSurfaceViewList.add(playsurfaceviewOne);
        playerSurfaceViewList.add(playsurfaceviewTwo);
        playerSurfaceViewList.add(playsurfaceviewThree);
        playerSurfaceViewList.add(playsurfaceviewFour);
        playerSurfaceViewList.add(playsurfaceviewFive);
        playerSurfaceViewList.add(playsurfaceviewSix);
        playerSurfaceViewList.add(playsurfaceviewSeven);
        playerSurfaceViewList.add(playsurfaceviewEight);
        playerSurfaceViewList.add(playsurfaceviewNine);
        playerSurfaceViewList.add(playsurfaceviewTen);
        playerSurfaceViewList.add(playsurfaceviewEleven);
        playerSurfaceViewList.add(playsurfaceviewTv);
        playerSurfaceViewList.add(playsurfaceviewThirdteen);
        playerSurfaceViewList.add(playsurfaceviewFourteen);
        playerSurfaceViewList.add(playsurfaceviewFiveteen);
        playerSurfaceViewList.add(playsurfaceviewSixteen);
    }

    private void initListener() {
        // For page 1 and channelSize 20 the label reads "2/2", since ceil(20 / 16.0) = 2. With
        // integer division 20 / 16 would give 1 before ceil runs.
        tv.setText((page + 1) + "/" + (int) Math.ceil(channelSize / 16.0));
        for (int i = 0; i < playerSurfaceViewList.size(); i++) {
            playerSurfaceViewList.get(i).setOnDoubleClickListener(this);
        }
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        int i;
        // After a double tap that found a clicked slot, onDoubleClick has already nulled the
        // module. That stop therefore takes the else branch, where the set isDoubleClick only
        // resets the flag and keeps the views and list.
        if (mDoubleChannelModule != null) {
            if (!isDoubleClick) {
                // On an ordinary stop the module is released, and every view field and the list
                // are dropped.
                mDoubleChannelModule.release();
                mDoubleChannelModule = null;
                playsurfaceviewOne = null;
                playsurfaceviewTwo = null;
                playsurfaceviewThree = null;
                playsurfaceviewFour = null;
                playsurfaceviewFive = null;
                playsurfaceviewSix = null;
                playsurfaceviewSeven = null;
                playsurfaceviewEight = null;
                playsurfaceviewNine = null;
                playsurfaceviewTen = null;
                playsurfaceviewEleven = null;
                playsurfaceviewTv = null;
                playsurfaceviewThirdteen = null;
                playsurfaceviewFourteen = null;
                playsurfaceviewFiveteen = null;
                playsurfaceviewSixteen = null;
                playerSurfaceViewList = null;
            } else {
                isDoubleClick = false;
            }
        } else {
            if (!isDoubleClick) {
                // The null check covers a stop that comes after an earlier ordinary stop already
                // dropped the list. Without a module, each view stops its own preview.
                if (playerSurfaceViewList != null) {
                    if (playerSurfaceViewList.size() > 0) {
                        for (i = 0; i < playerSurfaceViewList.size(); i++) {
                            playerSurfaceViewList.get(i).stopPreview();
                        }
                    }
                }
                playsurfaceviewOne = null;
                playsurfaceviewTwo = null;
                playsurfaceviewThree = null;
                playsurfaceviewFour = null;
                playsurfaceviewFive = null;
                playsurfaceviewSix = null;
                playsurfaceviewSeven = null;
                playsurfaceviewEight = null;
                playsurfaceviewNine = null;
                playsurfaceviewTen = null;
                playsurfaceviewEleven = null;
                playsurfaceviewTv = null;
                playsurfaceviewThirdteen = null;
                playsurfaceviewFourteen = null;
                playsurfaceviewFiveteen = null;
                playsurfaceviewSixteen = null;
                playerSurfaceViewList = null;
            } else {
                isDoubleClick = false;
            }
        }
    }

    protected void initData() {
        // Fills up to 16 slots starting at page * 16, stopping at channelSize. For example,
        // page 2 with channelSize 40 fills channels 32 to 39. The list must hold at least 16 views.
        int j = page * 16;
        int end = Math.min(j + 16, channelSize);
        int k = 0;
        if ("daHua".equals(tag)) {
            // A new module is created on each load, and every slot of this page plays through it.
            mDoubleChannelModule = new LivePreviewDoubleChannelModule(getActivity());
            for (int i = j; i < end; i++) {
                // setClickPosition records the channel on the view, so onDoubleClick can later
                // read it back with getClickPosition and open that channel.
                playerSurfaceViewList.get(k).setClickPosition(i);
                mDoubleChannelModule.multiPlay_channel(0, playerSurfaceViewList.get(k), i);
                k++;
            }
        } else if ("haiKang".equals(tag)) {
            for (int i = j; i < end; i++) {
                playerSurfaceViewList.get(k).setClickPosition(i);
                playerSurfaceViewList.get(k).startPreview(1);
                k++;
            }
        }
    }

    @Override
    public void onDoubleClick() {
        // Scans the sixteen slots for the first one whose click flag is set, and clears that flag
        // so the same slot is not picked again. Playback stops here, before the screen changes,
        // through the module if one exists and otherwise by stopping each view.
        for (int i = 0; i < 16; i++) {
            // The flag is set before any slot is checked. It stays true even when no slot reports
            // a click, and the next stopLoad then only clears it.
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
                // Passes 0, the clicked slot's channel and this page index to the host's callback.
                changeFragment.changeFragmentWithPosition(0,
                        playerSurfaceViewList.get(i).getClickPosition(), page);
                break;
            }
        }
    }

    @Override
    public void onSingleClick() {
    }
}

/*
 * Drives loading from two signals: whether the view exists (isInit) and whether the page is
 * visible to the user. isCanLoadData is the single check, and it runs after the view is created
 * and after each visibility change. isLoad records that lazyLoad has run without a matching
 * stopLoad, so each start is paired with exactly one stop.
 */
package com.caltara.test.ewatersys.monitor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 懒加载的视频页：页面可见时才 lazyLoad() 开始播放，不可见或视图销毁时 stopLoad() 释放。
 * 宿主 Activity 实现 ChangeFragment 时，双击等操作通过 changeFragment 切换单屏和多画面。
 */
public abstract class LazyLoadFragment extends Fragment {

    /**
     * position 0 到 2 打开 channel 的单屏，3 回到多画面的第 pager 页。
     */
    public interface ChangeFragment {
        void changeFragmentWithPosition(int position, int channel, int pager);
    }

    protected View view;
    protected ChangeFragment changeFragment;
    private Unbinder unbinder;
    private boolean isInit;
    /**
     * isLoad stays true from a lazyLoad call until the next stopLoad, which keeps repeated visible
     * hints from starting twice.
     */
    private boolean isLoad;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement ChangeFragment, changeFragment stays null, and subclasses
        // must check it before use.
        if (context instanceof ChangeFragment) {
            changeFragment = (ChangeFragment) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        isInit = true;
        // Checked here because the visibility hint can arrive before the view exists, and at that
        // point isCanLoadData returns early.
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        // Before onCreateView, or after onDestroyView, nothing is started or stopped.
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (!isLoad) {
                isLoad = true;
                lazyLoad();
            }
        } else if (isLoad) {
            isLoad = false;
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running page before isInit is cleared, because no visibility change may arrive
        // to release it once the view is gone.
        if (isLoad) {
            isLoad = false;
            stopLoad();
        }
        isInit = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Valid only while view is set, that is from onCreateView onward.
     */
    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /** 页面布局 */
    protected abstract int setContentView();

    /** 页面可见时加载（开始播放） */
    protected abstract void lazyLoad();

    /** 页面不可见或销毁时释放 */
    protected void stopLoad() {
    }
}

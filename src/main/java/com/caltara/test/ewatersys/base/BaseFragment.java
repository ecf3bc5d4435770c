/*
 * onCreateView stores the host activity as context, asks the subclass for its root view, then
 * calls initData and setListener, so both run after the view exists and run again each time the
 * view is recreated. Clicks on views that use this fragment as their listener are passed to
 * processClick.
 */
package com.caltara.test.ewatersys.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：initView 给出根视图，再调用 initData 和 setListener；点击交给 processClick。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment is attached when onCreateView runs, so getActivity returns the host here.
        context = getActivity();
        View view = initView(inflater);
        initData();
        setListener();
        return view;
    }

    protected abstract View initView(LayoutInflater inflater);

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }
}

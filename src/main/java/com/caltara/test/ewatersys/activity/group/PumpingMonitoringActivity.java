/*
 * Hosts two fragments, realtime and history, under a radio group, and switches between them by
 * hiding one and adding or showing the other, so each keeps its state. Both get the same "type"
 * argument from the intent, which also picks the toolbar title: "0" gives one title, any other
 * value the other. The realtime fragment is attached first in initData, and radio changes then go
 * through switchFragment.
 */
package com.caltara.test.ewatersys.activity.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.fragment.group.PupmingHistoryFragment;
import com.caltara.test.ewatersys.fragment.group.PupmingRealTimeFragment;

public class PumpingMonitoringActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private Fragment currentFragment;
    private PupmingRealTimeFragment pupmingRealTimeFragment;
    private PupmingHistoryFragment pupmingHistoryFragment;
    private RadioGroup slector;
    private RadioButton rbRealtime;
    private RadioButton rbHistory;
    /**
     * Default used when the intent has no "type" extra.
     */
    private String type = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pumping_monitoring;
    }

    @Override
    protected void initView() {
        slector = (RadioGroup) findViewById(R.id.rg_monitoring);
        rbRealtime = (RadioButton) findViewById(R.id.rb_realtime_monitoring);
        rbHistory = (RadioButton) findViewById(R.id.rb_history_monitoring);
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        if ("0".equals(type)) {
            getToolbarTitle().setText("泵站管理");
        } else {
            getToolbarTitle().setText("管网管理");
        }
        //种类 0泵站 1管网
        pupmingHistoryFragment = new PupmingHistoryFragment();
        pupmingRealTimeFragment = new PupmingRealTimeFragment();
        // The same bundle goes to both fragments, so they always see the same type.
        pupmingRealTimeFragment.setArguments(bundle);
        pupmingHistoryFragment.setArguments(bundle);
        rbRealtime.setChecked(true);
        // Attaching happens through this explicit call; checking the radio button above only marks
        // it.
        switchFragment(pupmingRealTimeFragment);
    }

    @Override
    protected void setListener() {
        slector.setOnCheckedChangeListener(this);
    }

    /**
     * fragment切换
     *
     * @param targetFragment
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // First call: nothing to hide yet, so the target is just added and becomes current.
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.fl_view_group, targetFragment).commit();
            currentFragment = targetFragment;
            return;
        }
        // Re-selecting the fragment already on screen commits nothing.
        if (targetFragment.isVisible())
            return;
        // A fragment is added the first time it is chosen and only shown after that, so it is
        // never added twice.
        if (!targetFragment.isAdded())
            fragmentTransaction.hide(currentFragment).add(R.id.fl_view_group, targetFragment).commit();
        else
            fragmentTransaction.hide(currentFragment).show(targetFragment).commit();
        currentFragment = targetFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_realtime_monitoring://实时
                switchFragment(pupmingRealTimeFragment);
                break;
            case R.id.rb_history_monitoring://历史
                switchFragment(pupmingHistoryFragment);
                break;
            default:
                break;
        }
    }
}

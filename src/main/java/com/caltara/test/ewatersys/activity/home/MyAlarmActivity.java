package com.caltara.test.ewatersys.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.fragment.GroupHistoryAlarmFragment;
import com.caltara.test.ewatersys.fragment.GroupNowAlarmFragment;
import com.caltara.test.ewatersys.fragment.HistoryAlarmFragment;
import com.caltara.test.ewatersys.fragment.NowAlarmFragment;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.MessageHandler;

/**
 * Alarm screen with a "now" and a "history" tab; group accounts (etype 7) get group variants of
 * both fragments and no settings button.
 */
public class MyAlarmActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup slector;
    private RadioButton nowAlarm, historyAlarm;
    private NowAlarmFragment nowAlarmFragment;
    private HistoryAlarmFragment historyAlarmFragment;
    private Fragment currentFragment;
    private GroupHistoryAlarmFragment groupHistoryAlarmFragment;
    private GroupNowAlarmFragment groupNowAlarmFragment;
    private TextView tvMyNowAlarmNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_alarm;
    }

    @Override
    protected void initView() {
        MessageHandler.handlerPollingMessage(this, false);
        slector = (RadioGroup) findViewById(R.id.alarm_rg);
        nowAlarm = (RadioButton) findViewById(R.id.alarm_on_time);
        tvMyNowAlarmNum = (TextView) findViewById(R.id.my_alarm_now_num);
        historyAlarm = (RadioButton) findViewById(R.id.alarm_history);
    }

    @Override
    protected void initData() {
        if (getIntent() != null && "1".equals(getIntent().getStringExtra("type"))) {
            getToolbarTitle().setText("报警及事件");
        } else {
            getToolbarTitle().setText("报警管理");
        }
        // Only non-group accounts get the settings link; setListener applies the same check.
        if (!itsGroup()) {
            getRightTextView().setText("设置");
        } else {
            groupHistoryAlarmFragment = new GroupHistoryAlarmFragment();
            groupNowAlarmFragment = new GroupNowAlarmFragment();
            nowAlarm.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instances from the previous resume are removed before fresh ones take their place.
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment old : new Fragment[]{nowAlarmFragment, historyAlarmFragment, groupNowAlarmFragment, groupHistoryAlarmFragment}) {
            if (old != null && old.isAdded()) {
                removal.remove(old);
            }
        }
        removal.commit();
        currentFragment = null;
        // Fresh fragment instances are created on every resume.
        if (!itsGroup()) {
            nowAlarmFragment = new NowAlarmFragment();
            historyAlarmFragment = new HistoryAlarmFragment();
        } else {
            groupHistoryAlarmFragment = new GroupHistoryAlarmFragment();
            groupNowAlarmFragment = new GroupNowAlarmFragment();
        }

        // RadioGroup fires onCheckedChanged only on a change, so checking history first guarantees
        // that the switch to the "now" tab always fires.
        historyAlarm.setChecked(true);
        nowAlarm.setChecked(true);
        if (MySelfInfo.getInstance().getAffair() > 0) {
            tvMyNowAlarmNum.setVisibility(View.VISIBLE);
            int num = MySelfInfo.getInstance().getAffair();
            // Badge is capped at two digits: 150 shows "99+", 5 shows "5"; zero or less hides it.
            if (num > 99) {
                tvMyNowAlarmNum.setText("99+");
            } else {
                tvMyNowAlarmNum.setText(String.valueOf(num));
            }
        } else {
            tvMyNowAlarmNum.setVisibility(View.GONE);
        }
    }

    private boolean itsGroup() {
        return MySelfInfo.getInstance().getEtype() == 7;
    }

    @Override
    protected void setListener() {
        slector.setOnCheckedChangeListener(this);
        if (!itsGroup()) {
            getRightTextView().setOnClickListener(v -> startActivity(new Intent(this, AlarmSettingActivity.class)));
        }
    }

    /**
     * Keeps exactly one fragment shown in alram_view_group and records it in currentFragment.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first fragment is simply added, since there is nothing to hide yet.
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.alram_view_group, targetFragment).commit();
            currentFragment = targetFragment;
            return;
        }
        // Switching to the fragment already on screen does nothing.
        if (targetFragment.isVisible()) {
            return;
        }
        // A fragment is added only once; afterwards it is shown or hidden, which keeps its state.
        if (!targetFragment.isAdded()) {
            fragmentTransaction.hide(currentFragment).add(R.id.alram_view_group, targetFragment).commit();
        } else {
            fragmentTransaction.hide(currentFragment).show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.alarm_history:
                if (itsGroup()) {
                    switchFragment(groupHistoryAlarmFragment);
                } else {
                    switchFragment(historyAlarmFragment);
                }
                break;
            case R.id.alarm_on_time:
                if (itsGroup()) {
                    switchFragment(groupNowAlarmFragment);
                } else {
                    switchFragment(nowAlarmFragment);
                }
                break;
        }
    }
}

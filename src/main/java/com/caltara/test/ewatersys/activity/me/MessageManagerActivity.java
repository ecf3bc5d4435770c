/*
 * Lets the user switch push notification categories on and off while keeping the toggles, the
 * server and the local settings in step. initData fetches the current settings on a background
 * task, and initTb copies them onto the toggles. Each tap calls applySwitch to update the toggle
 * and the local setting at once, then setPustMsg to send the same change, which applySwitch undoes
 * if the reply fails its check. Each category has one numeric type code, used both in requests and
 * in applySwitch. The main switch (type 4) shows or hides the group of category switches.
 */
package com.caltara.test.ewatersys.activity.me;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.mymessagemanager.MyMessageManagerBean;
import com.caltara.test.ewatersys.model.mymessagemanager.MyMessageManagerResult;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.google.gson.Gson;

public class MessageManagerActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 新消息提醒
     */
    private ToggleButton switchNewMessageNotify;
    /**
     * 维修提醒
     */
    private ToggleButton switchMaintainMessageNotify;
    /**
     * 告警报警
     */
    private ToggleButton switchAlarmMessageNotify;
    /**
     * 工作圈好友消息
     */
    private ToggleButton switchFriendsMessageMotify;
    /**
     * 公告消息
     */
    private ToggleButton switchAnnouncementMessageNotify;
    /**
     * 水圈提醒
     */
    private ToggleButton switchHydrosphereMessageNotify;
    /**
     * 我的消息管理的group，当前面新消息提醒的开关打开的时候显示，否则隐藏
     */
    private LinearLayout myMessageGroup;

    /**
     * Last parsed server reply and its settings; set only when a fetch passes its checks, and read
     * by initTb.
     */
    private MyMessageManagerBean myMessageManagerBean;
    private MyMessageManagerResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_message_manager;
    }

    @Override
    protected void initView() {
        switchNewMessageNotify = (ToggleButton) findViewById(R.id.switch_new_message_notify);
        switchMaintainMessageNotify = (ToggleButton) findViewById(R.id.switch_maintain_message_notify);
        switchAlarmMessageNotify = (ToggleButton) findViewById(R.id.switch_alarm_message_notify);
        switchFriendsMessageMotify = (ToggleButton) findViewById(R.id.switch_friends_message_notify);
        switchAnnouncementMessageNotify = (ToggleButton) findViewById(R.id.switch_announcement_message_notify);
        switchHydrosphereMessageNotify = (ToggleButton) findViewById(R.id.switch_hydrosphere_message_notify);
        myMessageGroup = (LinearLayout) findViewById(R.id.my_message_group);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("消息通知");
        getPustMsg();
        // The report section is hidden only when neither permission key has a stored value; either
        // one keeps it visible.
        if(SpfsUtils.readString(this, SpfsUtils.HAVE_WEIXIU_POWER) == null && SpfsUtils.readString(this, SpfsUtils.HAVE_XUNJIAN_POWER) == null){
            findViewById(R.id.my_message_report).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        switchNewMessageNotify.setOnClickListener(this);
        switchMaintainMessageNotify.setOnClickListener(this);
        switchAlarmMessageNotify.setOnClickListener(this);
        switchFriendsMessageMotify.setOnClickListener(this);
        switchAnnouncementMessageNotify.setOnClickListener(this);
        switchHydrosphereMessageNotify.setOnClickListener(this);
    }

    /**
     * 用于判断是否接收新消息，如果子开关全部关闭，则主开关状态关闭，否则主开关开启
     */
    private void acceptNewMessage() {
        // Turning the main switch off here also hides the group, but turning it on does not show
        // the group again.
        if (!switchMaintainMessageNotify.isChecked() && !switchAlarmMessageNotify.isChecked()
                && !switchFriendsMessageMotify.isChecked() && !switchAnnouncementMessageNotify.isChecked()
                && !switchHydrosphereMessageNotify.isChecked()) {
            switchNewMessageNotify.setChecked(false);
            myMessageGroup.setVisibility(View.GONE);
        } else {
            switchNewMessageNotify.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // A ToggleButton flips its checked state before onClick runs, so isChecked is already the
        // new value; it is applied locally first and sent afterwards.
        switch (v.getId()) {
            // Type codes: 4 main, 2 maintenance, 1 alarm, 5 friends, 3 announcement, 7
            // hydrosphere; setPustMsg and applySwitch must use the same codes.
            case R.id.switch_new_message_notify:
                applySwitch(4,switchNewMessageNotify.isChecked());
                setPustMsg(4,switchNewMessageNotify.isChecked());
                break;
            case R.id.switch_maintain_message_notify:
                applySwitch(2,switchMaintainMessageNotify.isChecked());
                setPustMsg(2,switchMaintainMessageNotify.isChecked());
                break;
            case R.id.switch_alarm_message_notify:
                applySwitch(1,switchAlarmMessageNotify.isChecked());
                setPustMsg(1,switchAlarmMessageNotify.isChecked());
                break;
            case R.id.switch_friends_message_notify:
                applySwitch(5,switchFriendsMessageMotify.isChecked());
                setPustMsg(5,switchFriendsMessageMotify.isChecked());
                break;
            case R.id.switch_announcement_message_notify:
                applySwitch(3,switchAnnouncementMessageNotify.isChecked());
                setPustMsg(3,switchAnnouncementMessageNotify.isChecked());
                break;
            case R.id.switch_hydrosphere_message_notify:
                applySwitch(7,switchHydrosphereMessageNotify.isChecked());
                setPustMsg(7,switchHydrosphereMessageNotify.isChecked());
                break;
        }
    }

    //获取消息提醒
    private void getPustMsg(){
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // The blocking HTTP call runs off the main thread; onPostExecute gets the raw
                // reply back on the UI thread.
                return OkHttpHelp.getInstance().getPushmsg();

            }

            @Override
            protected void onPostExecute(String respond) {
                // If a reply fails CN.checkRespond or parses to no result, the toggles keep the
                // state the layout gave them.
                if (CN.checkRespond(context, respond)) {
                    myMessageManagerBean = new Gson().fromJson(respond,MyMessageManagerBean.class);
                    if(myMessageManagerBean != null && myMessageManagerBean.getResult() != null){
                        result = myMessageManagerBean.getResult();
                        initTb();
                    }
                }
            }
        }.execute();
    }

    private void initTb(){
        // Each server field maps to one toggle, and only the value 1 means on: watercircle is
        // hydrosphere, friend is friends, affair is alarm, order is maintenance and notice is
        // announcement. setChecked does not fire the click listener, so loading sends no requests
        // and does not touch MessageHandler.
        if(result.getNewmessage()==1){
            switchNewMessageNotify.setChecked(true);
        }else{
            switchNewMessageNotify.setChecked(false);
        }
        if(result.getWatercircle()==1){
            switchHydrosphereMessageNotify.setChecked(true);
        }else{
            switchHydrosphereMessageNotify.setChecked(false);
        }
        if(result.getFriend()==1){
            switchFriendsMessageMotify.setChecked(true);
        }else{
            switchFriendsMessageMotify.setChecked(false);
        }
        if(result.getAffair()==1){
            switchAlarmMessageNotify.setChecked(true);
        }else{
            switchAlarmMessageNotify.setChecked(false);
        }
        if(result.getOrder()==1){
            switchMaintainMessageNotify.setChecked(true);
        }else{
            switchMaintainMessageNotify.setChecked(false);
        }
        if(result.getNotice()==1){
            switchAnnouncementMessageNotify.setChecked(true);
        }else{
            switchAnnouncementMessageNotify.setChecked(false);
        }
        // Group visibility follows the main switch and is set only after all toggles are set.
        myMessageGroup.setVisibility(switchNewMessageNotify.isChecked() ? View.VISIBLE : View.GONE);
    }

    //设置消息提醒
    private void setPustMsg(int type,boolean isChecked){
        // Final copies captured by the anonymous AsyncTask; the request sends "on" when checked
        // and "off" otherwise.
        final int type1 = type;
        String state = "on";
        if(isChecked){
            state = "on";
        }else{
            state = "off";
        }
        final String state1 = state;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                return OkHttpHelp.getInstance().setPushmsg(type1,state1);

            }

            @Override
            protected void onPostExecute(String respond) {
                if (!CN.checkRespond(context, respond)) {
                    // Rollback sets the toggle and local setting to the opposite of the sent
                    // state. For example, turning alarm off sends type 1 "off", and a failed reply
                    // calls applySwitch(1, true). Quick taps start independent tasks whose replies
                    // may arrive in any order.
                    applySwitch(type1, !"on".equals(state1));
                }
            }
        }.execute();
    }

    //设置开关和本地设置；请求失败时用来恢复
    private void applySwitch(int type, boolean checked) {
        // Sets one toggle and stores the choice through MessageHandler; an unknown type changes
        // nothing. Both user taps and rollbacks come through here.
        switch (type) {
            case 4:
                switchNewMessageNotify.setChecked(checked);
                //如果新消息提醒开关打开，则显示后面的开关，否则隐藏
                myMessageGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
                MessageHandler.isMessage(this, checked);
                break;
            case 2:
                switchMaintainMessageNotify.setChecked(checked);
                MessageHandler.isOrderMessage(this, checked);
                break;
            case 1:
                switchAlarmMessageNotify.setChecked(checked);
                MessageHandler.isPollingMessage(this, checked);
                break;
            case 5:
                switchFriendsMessageMotify.setChecked(checked);
                MessageHandler.isFriendMessage(this, checked);
                break;
            case 3:
                switchAnnouncementMessageNotify.setChecked(checked);
                MessageHandler.isCallMessage(this, checked);
                break;
            case 7:
                switchHydrosphereMessageNotify.setChecked(checked);
                // Hydrosphere uses the general setMessage with its constant key instead of a
                // dedicated MessageHandler method.
                MessageHandler.setMessage(this, checked, Constants.GET_HYDROSPHERE_MESSAGE);
                break;
        }
    }
}

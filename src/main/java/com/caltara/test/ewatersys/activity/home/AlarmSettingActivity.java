/*
 * Loads alarm parameter settings from the server and shows them as a three-level checklist:
 * first-level entries, then their craft and equipment groups, then each group's parameters. The
 * user can check or uncheck at any level, and the checked parameter ids are posted back.
 * getSettingInfo parses the response into alarmSetting, and initInfo walks it to seed firstCheck
 * and the first list. The item click listeners fill the second and third lists for the rows
 * recorded in tagFirst and tagSecond. Each checkbox listener updates the models' exist flags and
 * firstCheck, then refreshes every adapter through dataChanged; the commit button turns firstCheck
 * into AlarmSettingToService objects and sends them.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.ListItemAdapter;
import com.caltara.test.ewatersys.adapter.ListSecondItemAdapter;
import com.caltara.test.ewatersys.adapter.ListThirdItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.alarm.AlarmSetting;
import com.caltara.test.ewatersys.model.alarm.AlarmSettingInfo;
import com.caltara.test.ewatersys.model.alarm.AlarmSettingToService;
import com.caltara.test.ewatersys.model.alarm.AlarmType;
import com.caltara.test.ewatersys.model.alarm.Parameter;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:重点关注报警参数设置
 */

public class AlarmSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * One ListView per level. The second and third lists are made visible only by item clicks on
     * the level above, and a first-level click hides the third again.
     */
    private ListView alarmSettiingFirst, alarmSettiingSecond,alarmSettiingThird;
    private Button commit;

    /**
     * tagFirst is the index of the last clicked first-level row and tagSecond the position of the
     * last clicked second-level row in dataList. The second- and third-level checkbox listeners
     * use them to find the entry and group they act on.
     */
    private int tagFirst, tagSecond;//为了判断是哪一级进行了点击

    /**
     * After initInfo this is the same list object as alarmSetting.getResult(), so edits made
     * through either reference change both.
     */
    private List<AlarmSettingInfo> alarmFirstSettingList;//第一级数据

    /**
     * Rebuilt on every first-level click from the selected entry's non-null craft and equip, craft
     * first. When craft is null, position 0 is therefore the equip group.
     */
    private List<AlarmType> dataList;//第二级数据

    /**
     * Points at the selected group's own datalist rather than a copy, so exist flags set on it
     * land in alarmSetting.
     */
    private List<Parameter> alarmThirdSettingList;//第三级数据


    /**
     * Starts true and is cleared by initInfo when any entry, present group or parameter is
     * unchecked. If it is still true afterwards, the right toolbar button starts with the
     * select-none label.
     */
    private boolean haveCheckAll = true;
    private ListItemAdapter mAdapter;
    private ListSecondItemAdapter listSecondItemAdapter;
    private ListThirdItemAdapter listThirdItemAdapter;

    /**
     * Parsed server response; null until getSettingInfo succeeds. The click and commit handlers
     * read getResult() from it.
     */
    private AlarmSetting alarmSetting;

    /**
     * Checked state sent on commit. The outer key is the first-level index; inner key 0 holds the
     * checked craft parameter ids and 1 the checked equip ids. Example: entry 0 with craft ids a
     * and b checked and nothing else gives {0: {0: [a, b]}}. Indexes missing from the outer map
     * produce no request object on commit.
     */
    private Map<Integer, Map<Integer, List>> firstCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    protected void initView() {
        // The right button begins as select-all; initInfo switches it to select-none when
        // everything loaded is already checked.
        this.getToolbarTitle().setText("重点关注报警参数设置");
        getRightTextView().setText("全选");
        alarmSettiingFirst = (ListView) findViewById(R.id.alarm_settiing_first);
        alarmSettiingSecond = (ListView) findViewById(R.id.alarm_settiing_second);
        alarmSettiingThird = (ListView) findViewById(R.id.alarm_settiing_third);
        commit = (Button) findViewById(R.id.alram_setting_commit);
        // Created empty here so onClick and the listeners work on empty collections before the
        // server data arrive.
        dataList = new ArrayList<>();
        alarmFirstSettingList = new ArrayList<>();
        alarmThirdSettingList = new ArrayList<>();
        firstCheck = new HashMap<>();
    }

    @Override
    protected void initData() {
      getSettingInfo();
    }

    /**
     * 获取报警参数设置的信息
     */
    private void getSettingInfo() {
        // The request runs in doInBackground off the main thread, while onPreExecute and
        // onPostExecute run on the UI thread, so the dialog and list set-up happen there.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The check keeps the shared loading dialog from being shown a second time when it
                // is already visible.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    loadingDialog.setTitle(getString(R.string.load));
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getAlarmSetting();
            }

            @Override
            protected void onPostExecute(String respond) {
                loadingDialog.dismiss();
                // CN.checkRespond decides whether the response is usable. Only then is it parsed
                // and the first list built; otherwise the screen stays empty.
                if (CN.checkRespond(AlarmSettingActivity.this, respond)) {
                    alarmSetting = FastJsonTools.createJsonToBean(respond, AlarmSetting.class);
                    initInfo();
                } else {
                    loadingDialog.dismiss();
                }
            }
        }.execute();
    }

    /**
     * post 提交设置
     * @param settingsToSend
     */
    private void setSettingInfo(List<AlarmSettingToService>  settingsToSend) {
        // Same background pattern as getSettingInfo. On success the activity closes, and on
        // failure it stays open with the user's choices intact so the commit can be repeated.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    loadingDialog.setTitle(getString(R.string.load));
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().setAlarmSetting(settingsToSend);
            }

            @Override
            protected void onPostExecute(String respond) {
                loadingDialog.dismiss();
                if (CN.checkRespond(AlarmSettingActivity.this, respond)) {
                    ToastManager.showShortText(AlarmSettingActivity.this, "设置成功");
                    finish();
                } else {
                    ToastManager.showShortText(AlarmSettingActivity.this, "设置失败");
                }
            }
        }.execute();
    }

    /**
     * 初始化获取到的设置信息，并初始化第一集列表
     */
    private void initInfo() {

        // With no data, the method returns before mAdapter is created, so the first list and its
        // checkbox listener are not set up.
        if (alarmSetting == null || alarmSetting.getResult() == null){
            return;
        }
        alarmFirstSettingList = alarmSetting.getResult();
        // For every entry whose exist is true, this collects the ids of parameters with exist true
        // per group into listMap and stores that map under the entry's index. Example: craft
        // parameters p1 (true) and p2 (false) plus an equip group with exist false give {0: [p1]}
        // for that index and clear haveCheckAll.
        for (int i = 0; i < alarmFirstSettingList.size(); i++) {
            List<String> arrayCraff = new ArrayList<>();
            List<String> arrayEquip = new ArrayList<>();
            Map<Integer, List> listMap = new HashMap<>();
            AlarmSettingInfo alarm = alarmFirstSettingList.get(i);
            if (alarm!=null && alarmFirstSettingList.get(i).getExist() != null && alarmFirstSettingList.get(i).getExist()) {
                AlarmType craft = alarm.getCraft();
                if (craft != null && craft.getExist() != null && craft.getExist()) {
                    List<Parameter> craftList = craft.getDatalist();
                    if (craftList != null && craftList.size() > 0) {
                        for (int y = 0; y < craftList.size(); y++) {
                            // An unchecked parameter is left out of the id list and rules out the
                            // select-none start label.
                            if (craftList.get(y).getExist()) {
                                arrayCraff.add(craftList.get(y).getId());
                            }else {
                                haveCheckAll = false;
                            }
                        }
                        // Key 0 is stored even when no craft parameter is checked, giving an empty
                        // list; on commit an empty list is sent as craft exist false.
                        listMap.put(0, arrayCraff);
                    }
                }else if (craft != null && craft.getExist() != null && !craft.getExist()) {
                    haveCheckAll = false;
                }
                AlarmType equip = alarm.getEquip();
                if (equip != null && equip.getExist() != null && equip.getExist()) {
                    List<Parameter> equipList = equip.getDatalist();
                    if (equipList != null && equipList.size() > 0) {
                        for (int y = 0; y < equipList.size(); y++) {
                            if (equipList.get(y).getExist()) {
                                arrayEquip.add(equipList.get(y).getId());
                            }else {
                                haveCheckAll = false;
                            }
                        }
                        listMap.put(1, arrayEquip);
                    }
                } else if (equip != null && equip.getExist() != null && !equip.getExist()) {
                    haveCheckAll = false;
                }
                // Entries whose exist is false or null get no key in firstCheck, so they are left
                // out of the commit unless checked later.
                firstCheck.put(i, listMap);
            }else {
                haveCheckAll = false;
            }
        }

        // The adapter is built after the loop so firstCheck matches what is shown.
        // initAdapterListener registers on mAdapter, so it must run after this assignment.
        mAdapter = new ListItemAdapter(alarmFirstSettingList, AlarmSettingActivity.this);
        alarmSettiingFirst.setAdapter(mAdapter);
        if (haveCheckAll) {
            getRightTextView().setText("全不选");
        }
        initAdapterListener();
    }

    @Override
    protected void setListener() {
        // The commit button and the right toolbar button both go to onClick, which tells them
        // apart by view id.
        commit.setOnClickListener(this);
        getRightTextView().setOnClickListener(this);


        alarmSettiingFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setCurrentItem(position);
                mAdapter.notifyDataSetChanged();
                tagFirst = position;

                // dataList is reused, so it is cleared before being refilled for the newly
                // selected entry.
                dataList.clear();
                AlarmType craft = alarmSetting.getResult().get(tagFirst).getCraft();
                if (craft != null){
                    // A null exist becomes false so the second adapter reads a plain boolean. The
                    // names set here are what the second-level click handler compares against to
                    // pick the group.
                    boolean checkCraff = craft.getExist() != null && craft.getExist();
                    craft.setExist(checkCraff);
                    craft.setName("工艺类");
                    dataList.add(craft);
                }
                AlarmType quip = alarmSetting.getResult().get(tagFirst).getEquip();
                if (quip != null) {
                    boolean checkEquip = quip.getExist() != null && quip.getExist();
                    quip.setExist(checkEquip);
                    quip.setName("设备类");
                    dataList.add(quip);
                }
                // A new adapter is made on each click, and the third list is hidden because it
                // still shows the previous selection. initSecondListener registers on this new
                // instance, so it must follow.
                listSecondItemAdapter = new ListSecondItemAdapter(dataList, AlarmSettingActivity.this);
                alarmSettiingSecond.setAdapter(listSecondItemAdapter);
                alarmSettiingSecond.setVisibility(View.VISIBLE);
                alarmSettiingThird.setVisibility(View.GONE);
                dataChanged();
                initSecondListener();
            }
        });

        alarmSettiingSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listSecondItemAdapter.setCurrentItem(position);
                listSecondItemAdapter.notifyDataSetChanged();
                tagSecond = position;
                // The group is chosen by the name set in the first-level handler, not by position.
                // If the name matches neither, alarmThirdSettingList keeps its previous value, and
                // a null group gives a null list to the adapter.
                if (dataList.get(tagSecond) != null && dataList.get(tagSecond).getName()!=null && dataList.get(tagSecond).getName().equals("工艺类")) {
                    if (alarmSetting.getResult().get(tagFirst).getCraft() != null){
                        alarmThirdSettingList = alarmSetting.getResult().get(tagFirst).getCraft().getDatalist();
                    }else {
                        alarmThirdSettingList = null;
                    }
                } else if (dataList.get(tagSecond)!= null && dataList.get(tagSecond).getName()!=null && dataList.get(tagSecond).getName().equals("设备类")) {
                    if (alarmSetting.getResult().get(tagFirst).getEquip() !=null){
                        alarmThirdSettingList = alarmSetting.getResult().get(tagFirst).getEquip().getDatalist();
                    }else {
                        alarmThirdSettingList = null;
                    }
                }
                // setOnThirdAdapterListener must run after this assignment because it registers on
                // the new adapter.
                listThirdItemAdapter = new ListThirdItemAdapter(alarmThirdSettingList,AlarmSettingActivity.this);
                alarmSettiingThird.setAdapter(listThirdItemAdapter);
                alarmSettiingThird.setVisibility(View.VISIBLE);

                setOnThirdAdapterListener();
            }
        });

    }


    /**
     * 数据改变
     */
    private void dataChanged() {
        // The second and third adapters exist only after the first clicks, hence the null checks.
        // All three lists are refreshed because a check at one level changes flags shown at the
        // others.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (listSecondItemAdapter != null) {
            listSecondItemAdapter.notifyDataSetChanged();
        }
        if(listThirdItemAdapter!=null){
            listThirdItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.alram_setting_commit:

                // Builds one request object per key in firstCheck, taking the id from the server
                // result at that index. A group with a null or empty id list is sent with exist
                // false and a null datalist; otherwise it is sent with exist true and the id list.
                // Example: {2: {1: [e1]}} sends entry 2's id with craft false and equip true
                // holding [e1].
                List<AlarmSettingToService> alarmSettingToServiceList=new ArrayList<>();
                for (Object key:firstCheck.keySet()) {
                    AlarmSettingToService alarmSettingToService=new AlarmSettingToService();
                    alarmSettingToService.setId(alarmSetting.getResult().get((Integer)key).getId());
                    Map<Integer,List> listMap=firstCheck.get(key);
                    if (listMap.get(0)!=null && listMap.get(0).size()>0){
                        AlarmType craft=new AlarmType();
                        craft.setDatalist(firstCheck.get(key).get(0));
                        craft.setExist(true);
                        alarmSettingToService.setCraft(craft);
                    }else {
                        AlarmType craft=new AlarmType();
                        craft.setDatalist(null);
                        craft.setExist(false);
                        alarmSettingToService.setCraft(craft);
                    }
                    if (listMap.get(1)!=null && listMap.get(1).size()>0){
                        AlarmType equip=new AlarmType();
                        equip.setDatalist(firstCheck.get(key).get(1));
                        equip.setExist(true);
                        alarmSettingToService.setEquip(equip);
                    }else {
                        AlarmType equip=new AlarmType();
                        equip.setDatalist(null);
                        equip.setExist(false);
                        alarmSettingToService.setEquip(equip);
                    }
                    alarmSettingToServiceList.add(alarmSettingToService);
                }
                setSettingInfo(alarmSettingToServiceList);
                break;

            case R.id.toolbar_right_button:
                // The current label text is the select-all state, so the branch is chosen by
                // comparing it.
                if ("全选".equals(getRightTextView().getText().toString())) {
                    // Select-all marks each entry true. Every group with a non-empty datalist and
                    // all its parameters are marked true, and their ids go into firstCheck; groups
                    // with a null or empty datalist are marked false.
                    for (int k = 0; k < this.alarmFirstSettingList.size(); k++) {
                        List<String> arrayCraff = new ArrayList<>();
                        List<String> arrayEquip = new ArrayList<>();
                        Map<Integer, List> listMap = new HashMap<>();
                        AlarmSettingInfo alarmSettingForAll = this.alarmFirstSettingList.get(k);
                        alarmSettingForAll.setExist(true);

                        AlarmType alarmTypeCreft = alarmSettingForAll.getCraft();
                        if (alarmTypeCreft != null && alarmTypeCreft.getDatalist() != null && alarmTypeCreft.getDatalist().size() > 0)
                        {
                                alarmTypeCreft.setExist(true);
                                List<Parameter> alarmTypeCreftData = alarmTypeCreft.getDatalist();
                                if (alarmTypeCreftData!=null && alarmTypeCreftData.size()>0)
                                {
                                    for(int i = 0; i < alarmTypeCreftData.size(); i++)
                                    {
                                        alarmTypeCreftData.get(i).setExist(true);
                                        arrayCraff.add(alarmTypeCreftData.get(i).getId());
                                    }
                                    listMap.put(0,arrayCraff);
                                    alarmTypeCreft.setDatalist(alarmTypeCreftData);
                                }
                        }else if( alarmTypeCreft != null)
                        {
                            alarmTypeCreft.setExist(false);
                        }
                        alarmSettingForAll.setCraft(alarmTypeCreft);


                        AlarmType alarmTypeEquip = alarmSettingForAll.getEquip();
                        if (alarmTypeEquip != null && alarmTypeEquip.getDatalist() != null && alarmTypeEquip.getDatalist().size() > 0)
                        {
                                alarmTypeEquip.setExist(true);
                                List<Parameter> alarmTypeEquipData = alarmTypeEquip.getDatalist();
                                if(alarmTypeEquipData!=null && alarmTypeEquipData.size()>0)
                                {
                                    for(int i = 0; i < alarmTypeEquipData.size(); i++)
                                    {
                                        alarmTypeEquipData.get(i).setExist(true);
                                        arrayEquip.add(alarmTypeEquipData.get(i).getId());
                                    }
                                    listMap.put(1,arrayEquip);
                                    alarmTypeEquip.setDatalist(alarmTypeEquipData);
                                }
                        }else if( alarmTypeEquip != null)
                        {
                            alarmTypeEquip.setExist(false);
                        }
                        alarmSettingForAll.setEquip(alarmTypeEquip);

                        // An entry with neither group cannot stay checked.
                        if (alarmTypeCreft == null && alarmTypeEquip == null){
                            alarmSettingForAll.setExist(false);
                        }
                        alarmFirstSettingList.set(k, alarmSettingForAll);
                        // The entry's map is replaced whole, so any earlier partial state for it
                        // is overwritten.
                        firstCheck.put(k,listMap);
                    }
                    getRightTextView().setText("全不选");
                } else if ("全不选".equals(getRightTextView().getText().toString())) {
                    // Select-none clears the same flags. firstCheck is emptied, so a commit made
                    // right after sends an empty list.
                    for (int k = 0; k < this.alarmFirstSettingList.size(); k++) {
                        AlarmSettingInfo alarmSettingForAll = this.alarmFirstSettingList.get(k);
                        alarmSettingForAll.setExist(false);

                        AlarmType alarmTypeCreft = alarmSettingForAll.getCraft();
                        if (alarmTypeCreft != null && alarmTypeCreft.getDatalist() != null && alarmTypeCreft.getDatalist().size() > 0)
                        {
                                alarmTypeCreft.setExist(false);
                                List<Parameter> alarmTypeCreftData = alarmTypeCreft.getDatalist();
                                if (alarmTypeCreftData!=null && alarmTypeCreftData.size()>0)
                                {
                                    for(int i = 0; i < alarmTypeCreftData.size(); i++)
                                    {
                                        alarmTypeCreftData.get(i).setExist(false);
                                    }
                                    alarmTypeCreft.setDatalist(alarmTypeCreftData);
                                }
                        }else if( alarmTypeCreft != null)
                        {
                            alarmTypeCreft.setExist(false);
                        }
                        alarmSettingForAll.setCraft(alarmTypeCreft);


                        AlarmType alarmTypeEquip = alarmSettingForAll.getEquip();
                        if (alarmTypeEquip != null && alarmTypeEquip.getDatalist() != null && alarmTypeEquip.getDatalist().size() > 0)
                        {
                            alarmTypeEquip.setExist(false);
                            List<Parameter> alarmTypeEquipData = alarmTypeEquip.getDatalist();
                            if(alarmTypeEquipData!=null && alarmTypeEquipData.size()>0)
                            {
                                for(int i = 0; i < alarmTypeEquipData.size(); i++)
                                {
                                    alarmTypeEquipData.get(i).setExist(false);
                                }
                                alarmTypeEquip.setDatalist(alarmTypeEquipData);
                            }
                        }else if( alarmTypeEquip != null)
                        {
                            alarmTypeEquip.setExist(false);
                        }
                        alarmSettingForAll.setEquip(alarmTypeEquip);

                        if (alarmTypeCreft == null && alarmTypeEquip == null){
                            alarmSettingForAll.setExist(false);
                        }
                        alarmFirstSettingList.set(k, alarmSettingForAll);
                        firstCheck.clear();
                        getRightTextView().setText("全选");
                    }
                }
                dataChanged();
                break;

            default:
                break;
        }
    }

    private void initAdapterListener() {
        // A first-level checkbox cascades isChecked to both groups and all their parameters, and
        // groups with a null or empty datalist are forced false. Example: checking entry 1 with
        // craft [c1, c2] and a null equip stores {1: {0: [c1, c2]}}.
        mAdapter.setOnFirstListCheckClickListener(new ListItemAdapter.OnFirstListCheckClickListener() {
            @Override
            public void onCheckBoxClick(int position, boolean isChecked) {

                // Ids are collected whatever isChecked is, but the map is stored only on check; an
                // uncheck removes the entry's whole key.
                List<String> arrayCraff = new ArrayList<>();
                List<String> arrayEquip = new ArrayList<>();
                Map<Integer, List> listMap = new HashMap<>();
                AlarmSettingInfo alarmSettingForAll = alarmFirstSettingList.get(position);
                alarmSettingForAll.setExist(isChecked);

                AlarmType alarmTypeCreft = alarmSettingForAll.getCraft();
                if (alarmTypeCreft != null && alarmTypeCreft.getDatalist() != null && alarmTypeCreft.getDatalist().size() > 0)
                {
                    alarmTypeCreft.setExist(isChecked);
                    List<Parameter> alarmTypeCreftData = alarmTypeCreft.getDatalist();
                    if (alarmTypeCreftData!=null && alarmTypeCreftData.size()>0)
                    {
                        for(int i = 0; i < alarmTypeCreftData.size(); i++)
                        {
                            alarmTypeCreftData.get(i).setExist(isChecked);
                            arrayCraff.add(alarmTypeCreftData.get(i).getId());
                        }
                        listMap.put(0,arrayCraff);
                        alarmTypeCreft.setDatalist(alarmTypeCreftData);
                    }
                }else if( alarmTypeCreft != null)
                {
                    alarmTypeCreft.setExist(false);
                }
                alarmSettingForAll.setCraft(alarmTypeCreft);


                AlarmType alarmTypeEquip = alarmSettingForAll.getEquip();
                if (alarmTypeEquip != null && alarmTypeEquip.getDatalist() != null && alarmTypeEquip.getDatalist().size() > 0)
                {
                    alarmTypeEquip.setExist(isChecked);
                    List<Parameter> alarmTypeEquipData = alarmTypeEquip.getDatalist();
                    if(alarmTypeEquipData!=null && alarmTypeEquipData.size()>0)
                    {
                        for(int i = 0; i < alarmTypeEquipData.size(); i++)
                        {
                            alarmTypeEquipData.get(i).setExist(isChecked);
                            arrayEquip.add(alarmTypeEquipData.get(i).getId());
                        }
                        listMap.put(1,arrayEquip);
                        alarmTypeEquip.setDatalist(alarmTypeEquipData);
                    }
                }else if( alarmTypeEquip != null)
                {
                    alarmTypeEquip.setExist(false);
                }
                alarmSettingForAll.setEquip(alarmTypeEquip);

                // An entry with no groups stays unchecked even when its checkbox is checked.
                if(alarmTypeCreft ==null && alarmTypeEquip ==null){
                    alarmSettingForAll.setExist(false);
                }
                alarmFirstSettingList.set(position,alarmSettingForAll);
                if (isChecked){
                    firstCheck.put(position,listMap);
                }else {
                    if (firstCheck.get(position)!=null){
                        firstCheck.remove(position);
                    }
                }
                dataChanged();
            }
        });

    }
    private void initSecondListener() {
        // A second-level checkbox acts on entry tagFirst and cascades to one group's parameters.
        // Example: an entry with a null craft has dataList [equip], so position 0 maps to group 1.
        listSecondItemAdapter.setOnSecondListCheckClickListener(new ListSecondItemAdapter.OnSecondListCheckClickListener() {
            @Override
            public void onCheckBoxClick(int position, boolean isChecked) {

                List<String> arrayCraff = new ArrayList<>();
                List<String> arrayEquip = new ArrayList<>();
                Map<Integer, List> listMap = new HashMap<>();
                AlarmSettingInfo alarmSettingForAll = alarmFirstSettingList.get(tagFirst);
                // Group key: 0 for craft, 1 for equip. Without a craft group, position 0 is equip.
                int group = (position==0 && alarmSettingForAll.getCraft()!=null) ? 0 : 1;

                // Checking a group also marks its entry true and records every id of that group.
                if (isChecked){
                    alarmSettingForAll.setExist(isChecked);
                    if ( group == 0){
                        AlarmType alarmTypeCreft = alarmSettingForAll.getCraft();
                        if (alarmTypeCreft != null && alarmTypeCreft.getDatalist() != null && alarmTypeCreft.getDatalist().size() > 0)
                        {
                            alarmTypeCreft.setExist(isChecked);
                            List<Parameter> alarmTypeCreftData = alarmTypeCreft.getDatalist();
                            if (alarmTypeCreftData!=null && alarmTypeCreftData.size()>0)
                            {
                                for(int i = 0; i < alarmTypeCreftData.size(); i++)
                                {
                                    alarmTypeCreftData.get(i).setExist(isChecked);
                                    arrayCraff.add(alarmTypeCreftData.get(i).getId());
                                }
                                listMap.put(0,arrayCraff);
                                alarmTypeCreft.setDatalist(alarmTypeCreftData);
                            }
                        }else if( alarmTypeCreft != null)
                        {
                            alarmTypeCreft.setExist(false);
                        }
                        alarmSettingForAll.setCraft(alarmTypeCreft);
                    }else {
                        AlarmType alarmTypeEquip = alarmSettingForAll.getEquip();
                        if (alarmTypeEquip != null && alarmTypeEquip.getDatalist() != null && alarmTypeEquip.getDatalist().size() > 0)
                        {
                            alarmTypeEquip.setExist(isChecked);
                            List<Parameter> alarmTypeEquipData = alarmTypeEquip.getDatalist();
                            if(alarmTypeEquipData!=null && alarmTypeEquipData.size()>0)
                            {
                                for(int i = 0; i < alarmTypeEquipData.size(); i++)
                                {
                                    alarmTypeEquipData.get(i).setExist(isChecked);
                                    arrayEquip.add(alarmTypeEquipData.get(i).getId());
                                }
                                listMap.put(1,arrayEquip);
                                alarmTypeEquip.setDatalist(alarmTypeEquipData);
                            }
                        }else if( alarmTypeEquip != null)
                        {
                            alarmTypeEquip.setExist(false);
                        }
                        alarmSettingForAll.setEquip(alarmTypeEquip);
                    }
                }else {
                    // When a group is unchecked, the entry stays checked only if the other group
                    // is present and its exist is true.
                    if (group == 0){
                        if (alarmSettingForAll.getEquip()!=null && alarmSettingForAll.getEquip().getExist()){
                            alarmSettingForAll.setExist(true);
                        }else {
                            alarmSettingForAll.setExist(false);
                        }
                        AlarmType alarmTypeCreft = alarmSettingForAll.getCraft();
                        if (alarmTypeCreft != null && alarmTypeCreft.getDatalist() != null && alarmTypeCreft.getDatalist().size() > 0)
                        {
                            alarmTypeCreft.setExist(isChecked);
                            List<Parameter> alarmTypeCreftData = alarmTypeCreft.getDatalist();
                            if (alarmTypeCreftData!=null && alarmTypeCreftData.size()>0)
                            {
                                for(int i = 0; i < alarmTypeCreftData.size(); i++)
                                {
                                    alarmTypeCreftData.get(i).setExist(isChecked);
                                    arrayCraff.add(alarmTypeCreftData.get(i).getId());
                                }
                                listMap.put(0,arrayCraff);
                                alarmTypeCreft.setDatalist(alarmTypeCreftData);
                            }
                        }else if( alarmTypeCreft != null)
                        {
                            alarmTypeCreft.setExist(false);
                        }
                        alarmSettingForAll.setCraft(alarmTypeCreft);
                    }else {
                        if (alarmSettingForAll.getCraft()!=null && alarmSettingForAll.getCraft().getExist()){
                            alarmSettingForAll.setExist(true);
                        }else {
                            alarmSettingForAll.setExist(false);
                        }
                        AlarmType alarmTypeEquip = alarmSettingForAll.getEquip();
                        if (alarmTypeEquip != null && alarmTypeEquip.getDatalist() != null && alarmTypeEquip.getDatalist().size() > 0)
                        {
                            alarmTypeEquip.setExist(isChecked);
                            List<Parameter> alarmTypeEquipData = alarmTypeEquip.getDatalist();
                            if(alarmTypeEquipData!=null && alarmTypeEquipData.size()>0)
                            {
                                for(int i = 0; i < alarmTypeEquipData.size(); i++)
                                {
                                    alarmTypeEquipData.get(i).setExist(isChecked);
                                    arrayEquip.add(alarmTypeEquipData.get(i).getId());
                                }
                                listMap.put(1,arrayEquip);
                                alarmTypeEquip.setDatalist(alarmTypeEquipData);
                            }
                        }else if( alarmTypeEquip != null)
                        {
                            alarmTypeEquip.setExist(false);
                        }
                        alarmSettingForAll.setEquip(alarmTypeEquip);
                    }
                }

                alarmFirstSettingList.set(tagFirst,alarmSettingForAll);
                // On check, this group's ids are added to the item's entry, keeping the other group.
                // On uncheck, only this group's key is removed from the item map.
                if (isChecked){
                    if (firstCheck.get(tagFirst)!=null){
                        firstCheck.get(tagFirst).putAll(listMap);
                    }else {
                        firstCheck.put(tagFirst,listMap);
                    }
                }else {
                    // Example: {0: [c1], 1: [e1]} with the equip group unchecked leaves {0: [c1]},
                    // so the craft choice survives.
                    if (firstCheck.get(tagFirst)!=null){
                        firstCheck.get(tagFirst).remove(group);
                    }
                }
                dataChanged();
            }
        });

    }

    private void setOnThirdAdapterListener() {
        // A third-level checkbox: position is the index in the selected group's datalist and
        // haveCheck is the new state. The group key follows the same mapping as the second level.
        listThirdItemAdapter.setOnThirdListCheckClickListener((position, haveCheck) -> {

            List<String> array = new ArrayList<>();
            Map<Integer,List> map1=new HashMap<>();
            // Group key: 0 for craft, 1 for equip. Without a craft group, position 0 is equip.
            int group = (tagSecond==0 && alarmSetting.getResult().get(tagFirst).getCraft()!=null) ? 0 : 1;

            // Checking a parameter forces its entry and group checked, both in the adapters'
            // selection maps and in the model, and adds the id to firstCheck.
            if(haveCheck){

                mAdapter.getIsSelected().put(tagFirst, haveCheck);
                alarmFirstSettingList.get(tagFirst).setExist(haveCheck);

                listSecondItemAdapter.getIsSelected().put(tagSecond, haveCheck);
               // The id is read through alarmSetting, which holds the same datalist object that
               // alarmThirdSettingList points at.
               String id="";
                if (group==0 && alarmSetting.getResult().get(tagFirst).getCraft()!=null){
                    id=alarmSetting.getResult().get(tagFirst).getCraft().getDatalist().get(position).getId();
                }else if (group==1&& alarmSetting.getResult().get(tagFirst).getEquip()!=null){
                    id=alarmSetting.getResult().get(tagFirst).getEquip().getDatalist().get(position).getId();
                }

                // Missing outer keys, inner maps or lists are created as needed, and an id already
                // present is not added twice. Example: with firstCheck empty, checking craft
                // parameter c3 of entry 0 gives {0: {0: [c3]}}.
                if (firstCheck!=null && firstCheck.size()>0){
                    if (firstCheck.get(tagFirst)!=null && firstCheck.get(tagFirst).size()>0){
                        if (firstCheck.get(tagFirst).get(group)!=null && firstCheck.get(tagFirst).get(group).size()>0){
                            if (!firstCheck.get(tagFirst).get(group).contains(id)){
                                firstCheck.get(tagFirst).get(group).add(id);
                            }
                        }else {
                            array.add(id);
                            map1.put(group,array);
                            firstCheck.get(tagFirst).putAll(map1);
                        }
                    }else {
                        array.add(id);
                        map1.put(group,array);
                        firstCheck.put(tagFirst,map1);
                    }
                }else {
                    array.add(id);
                    map1.put(group,array);
                    firstCheck.put(tagFirst,map1);
                }

                if (group == 0){
                    if (alarmSetting.getResult().get(tagFirst).getCraft()!=null){
                        alarmSetting.getResult().get(tagFirst).getCraft().setExist(haveCheck);
                    }
                }else {
                    if (alarmSetting.getResult().get(tagFirst).getEquip()!=null){
                        alarmSetting.getResult().get(tagFirst).getEquip().setExist(haveCheck);
                    }
                }
                // dataList holds the same AlarmType objects as the entry's groups, so this matches
                // the setExist just above.
                dataList.get(tagSecond).setExist(haveCheck);

                listThirdItemAdapter.getIsSelected().put(position,haveCheck);
                alarmThirdSettingList.get(position).setExist(haveCheck);


            }else{
                // Unchecking removes the id from firstCheck. If the group's list is then empty or
                // missing, the group is unchecked too, and the entry may be unchecked as well.
                String id="";
                if (group==0 && alarmSetting.getResult().get(tagFirst).getCraft()!=null){
                    id=alarmSetting.getResult().get(tagFirst).getCraft().getDatalist().get(position).getId();
                }else if (group==1 && alarmSetting.getResult().get(tagFirst).getEquip()!=null){
                    id=alarmSetting.getResult().get(tagFirst).getEquip().getDatalist().get(position).getId();
                }
                if (firstCheck!=null && firstCheck.get(tagFirst)!=null && firstCheck.get(tagFirst).get(group)!=null && firstCheck.get(tagFirst).get(group).contains(id)){
                    firstCheck.get(tagFirst).get(group).remove(id);
                }
                listThirdItemAdapter.getIsSelected().put(position,haveCheck);
                alarmThirdSettingList.get(position).setExist(haveCheck);
                if ( (firstCheck.get(tagFirst)!=null && firstCheck.get(tagFirst).get(group)==null) || firstCheck.get(tagFirst)!=null && firstCheck.get(tagFirst).get(group).size()==0 ){
                    listSecondItemAdapter.getIsSelected().put(tagSecond, haveCheck);
                    if (dataList.size()>tagSecond){
                        dataList.get(tagSecond).setExist(haveCheck);
                    }

                    Map<Integer, List> map = firstCheck.get(tagFirst);
                    // A size above one means both group keys are present, so the entry is
                    // unchecked only when the other group has no ids. Example: {0: [], 1: [e1]}
                    // keeps the entry. With only this group's key, as in {0: []} after removing
                    // c1, the entry is unchecked and its key removed.
                    if (map!=null&&map.size() > 1){
                        if(group ==0 ){
                            if (map.get(1) == null || map.get(1).size() == 0){
                                mAdapter.getIsSelected().put(tagFirst, haveCheck);
                                alarmFirstSettingList.get(tagFirst).setExist(haveCheck);
                                firstCheck.remove(tagFirst);
                            }
                        }else if (group == 1){
                            if (map.get(0) == null || map.get(0).size() == 0){
                                mAdapter.getIsSelected().put(tagFirst, haveCheck);
                                alarmFirstSettingList.get(tagFirst).setExist(haveCheck);
                                firstCheck.remove(tagFirst);
                            }
                        }
                    }else{
                        mAdapter.getIsSelected().put(tagFirst, haveCheck);
                        alarmFirstSettingList.get(tagFirst).setExist(haveCheck);
                        firstCheck.remove(tagFirst);
                    }
                }
            }

            // Refreshes all three lists so the cascaded flags show at every level.
            dataChanged();

        });

    }

}

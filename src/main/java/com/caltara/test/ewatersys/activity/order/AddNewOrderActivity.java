/*
 * Screen that either assigns an existing unassigned inspection order to an executor or builds a
 * new inspection order. The intent extra "oId" picks the mode. With it, the order is shown
 * read-only through findOrderById, and the confirm button dispatches it through
 * getNewPolllineByPage. Without it, the route and executor spinners are filled from the server,
 * and the user either picks a route whose equipment is loaded, or builds a temporary route row by
 * row. The fields pollOrderId, pollOrderName, persionId, newPollLineIdStrList and mapEquipmentId
 * gather the choices that addNewPollorder submits, and the AsyncTask results fill the lists the
 * spinner listeners read. Pressing back in build mode saves a draft row to the local myOrders
 * table, which a later launch reopens through the lineType extras; a successful submit deletes
 * that row.
 */
package com.caltara.test.ewatersys.activity.order;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.order.AddOrderItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.download.db.SQLiteHelper;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Pollline;
import com.caltara.test.ewatersys.model.addneworder.FindNewPollLineByIdInfo;
import com.caltara.test.ewatersys.model.addneworder.GetPollLineInfo;
import com.caltara.test.ewatersys.model.addneworder.GetUserByOrderInfo;
import com.caltara.test.ewatersys.model.order.FindStaticMillsInfo;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 新建巡检 和 编辑巡检
 */
public class AddNewOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.toolbar_title_two)
    TextView tvToolbarTitle;
    @BindView(R.id.btn_start_times)
    Button btnStartTimes;                   //巡检日期的选择
    @BindView(R.id.btn_start_time_one)
    Button btnStartTimeOne;                 //巡检起始时间
    @BindView(R.id.btn_start_time_two)
    Button btnStartTimeTwo;                 //巡检结束时间
    @BindView(R.id.et_add_new_order_name)
    EditText etAddNewOrderName;             //巡检路线名称输入框
    @BindView(R.id.sp_add_new_order_name)
    Spinner spAddNewOrderName;              //选择路线名称
    @BindView(R.id.sp_add_order_person_name)
    Spinner spAddOrderPersonName;           //选择巡检执行人
    @BindView(R.id.lv_add_new_order)
    ListViewForScrollView lvAddNewOrder;    //巡检路线设备
    @BindView(R.id.add_new_order_add_equ)
    Button btnAddNewOrderAddEqu;            //添加设备 按钮
    @BindView(R.id.tv_add_new_order_delete)
    TextView tvAddNewOrderDelete;           //删除按钮
    @BindView(R.id.add_order_ok)
    Button btnAddOrderOk;                   //新增路线
    @BindView(R.id.tv_add_new_order_name)
    TextView tvAddNewOrderName;             //巡检路线名称
    @BindView(R.id.fl_add_new_order)
    LinearLayout fmAddNewOrder;             //添加设备的LinearLayout布局
    @BindView(R.id.tv_add_new_order_line_name)
    TextView tvAddNewOrderLineName;         //巡检路线text
    @BindView(R.id.rl_order_time)
    RelativeLayout rlOrderTime;             //巡检时间
    @BindView(R.id.rl_order_number)
    RelativeLayout rlOrderNumber;           //巡检编号
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;                 //巡检编号Text
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;                  //巡检状态Text
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;                   //巡检时间段


    /**
     * Key of the local draft row this form was reopened from; after a successful submit it selects
     * the row to delete.
     */
    private String oid;
    /**
     * Route name sent on submit; the confirm handler sets it to the typed temporary-route name.
     */
    private String pollOrderName = "";      //巡检线名称
    /**
     * Spinner entries: route names in the same order as allPollLineDataList, plus one trailing
     * temporary-route entry. So any index below size-1 maps directly into allPollLineDataList.
     */
    private List<String> pollOrderNameList;
    /**
     * Empty means a temporary route; the confirm check and addOrder both branch on this.
     */
    private String pollOrderId = "";        //巡检线Id
    /**
     * Non-empty only in assign mode; onClick uses it to choose between submit and dispatch, and to
     * decide whether back saves a draft.
     */
    private String mOid;
    /**
     * Taken from the executor spinner, or defaults to the first user once the list loads; stays
     * null if no users arrive.
     */
    private String persionId;               //巡检执行人ID
    /**
     * -1 for a fresh form, 0 or 1 when a draft is reopened; any value other than -1 makes a
     * successful submit delete the draft row.
     */
    private int lineType = -1;              // 0已有路线   1 临时路线
    /**
     * Draft's route name, used to preselect an existing route or to prefill the temporary-route
     * input.
     */
    private String lineName = "";           //路线名称
    /**
     * Draft's executor name, matched against the loaded user names to preselect the spinner.
     */
    private String persionName = "";         //巡检人员名称
    private SQLiteHelper sqLiteHelper;

    /**
     * Same order as userNameList, so a spinner position indexes straight into it.
     */
    private List<GetUserByOrderInfo.GetUserByOrderData> userByOrderDataList;
    private List<String> userNameList;

    /**
     * Backing list of addOrderItemAdapter; it is cleared and refilled in place so the adapter sees
     * each change after notifyDataSetChanged.
     */
    private List<FindNewPollLineByIdInfo.FindNewPollLineByIdData> findNewPollLineByIdDataList;
    private AddOrderItemAdapter addOrderItemAdapter;         //添加设备的adapter

    /**
     * Stays null until getAllPollline parses a successful response.
     */
    private List<GetPollLineInfo.GetPollLineInfoData> allPollLineDataList;
    /**
     * Equipment IDs to submit: filled from the chosen route's equipment, or copied from
     * mapEquipmentId on confirm.
     */
    private List<String> newPollLineIdStrList;              //提交的设备ID集合
    /**
     * Maps a manual row's index tag to the equipment ID picked in that row, so each row
     * contributes at most one ID.
     */
    private Map<Integer, String> mapEquipmentId;

    /**
     * Unit names offered by each manual row's first spinner, in the same order as
     * findStaticMillsData.
     */
    private List<String> findStaticMillsDataList;
    private List<FindStaticMillsInfo.FindStaticMillsData> findStaticMillsData;
    private List<String> mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_order;
    }

    @Override
    protected void initView() {
    }

    @Override
    @SuppressLint("UseSparseArrays")
    protected void initData() {
        // The mode is chosen from the extras; the literal "null" is treated the same as a missing
        // ID.
        Intent intent = getIntent();
        //判断是否是未分派的订单  如果未分派  需要执行分派功能
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("oId")) && !"null".equals(intent.getStringExtra("oId"))) {
            mOid = intent.getStringExtra("oId");
            tvToolbarTitle.setText("巡检工单");
            tvOrderState.setText("未分派");
            tvAddNewOrderLineName.setText("巡检路线");
            etAddNewOrderName.setVisibility(View.GONE);
            spAddNewOrderName.setVisibility(View.GONE);
            rlOrderTime.setVisibility(View.GONE);
            rlOrderNumber.setVisibility(View.VISIBLE);
            tvAddNewOrderName.setVisibility(View.VISIBLE);
            btnStartTimes.setVisibility(View.GONE);
            tvOrderTime.setVisibility(View.VISIBLE);
            // The list and adapter must exist before the fetch, because its callback clears and
            // notifies them.
            findNewPollLineByIdDataList = new ArrayList<>();
            addOrderItemAdapter = new AddOrderItemAdapter(AddNewOrderActivity.this, findNewPollLineByIdDataList);
            lvAddNewOrder.setAdapter(addOrderItemAdapter);
            //根据ID 获取该未分派的巡检路线数据
            findOrderById();
            //获取用户列表
            getUserByPower();
        } else {
            tvToolbarTitle.setText("编辑巡检");
            // These collections are created before any fetch, because the spinner and network
            // callbacks use them without null checks.
            pollOrderNameList = new ArrayList<>();
            newPollLineIdStrList = new ArrayList<>();
            mapEquipmentId = new HashMap<>();
            // A lineType extra means a saved draft is being reopened, so its date, times, route
            // name and executor name restore the form. Otherwise the date is today, the start is
            // now, and the end comes from DateUtils.laterMinute with 120 applied to the start.
            if (intent != null && intent.getIntExtra("lineType", -1) != -1) {
                lineType = intent.getIntExtra("lineType", 0);
                btnStartTimes.setText(intent.getStringExtra("times"));
                btnStartTimeOne.setText(intent.getStringExtra("timeOne"));
                btnStartTimeTwo.setText(intent.getStringExtra("timeTwo"));
                lineName = intent.getStringExtra("lineName");
                persionName = intent.getStringExtra("persionName");
                oid = intent.getStringExtra("oid");
            } else {
                btnStartTimes.setText(DateUtils.getCurrentDateStr());
                String currentTime = DateUtils.currentTime();
                btnStartTimeOne.setText(currentTime);
                btnStartTimeTwo.setText(DateUtils.laterMinute(currentTime, 120));
            }
            findNewPollLineByIdDataList = new ArrayList<>();
            addOrderItemAdapter = new AddOrderItemAdapter(AddNewOrderActivity.this, findNewPollLineByIdDataList);
            lvAddNewOrder.setAdapter(addOrderItemAdapter);
            findStaticMillsDataList = new ArrayList<>();
            mData = new ArrayList<>();
            //获取全部路线
            getAllPollline();
            getUserByPower();
        }
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStartTimeOne.setOnClickListener(this);
        btnStartTimeTwo.setOnClickListener(this);
        btnAddOrderOk.setOnClickListener(this);
        btnAddNewOrderAddEqu.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        //巡检路线
        spAddNewOrderName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //如果是是最后一个，那就新增临时路线，需要输入路线名称，显示 删除、添加设备、 以及临时路线名称输入框
                if (position == pollOrderNameList.size() - 1) {
                    etAddNewOrderName.setVisibility(View.VISIBLE);
                    tvAddNewOrderDelete.setVisibility(View.VISIBLE);
                    btnAddNewOrderAddEqu.setVisibility(View.VISIBLE);
                    lvAddNewOrder.setVisibility(View.GONE);
                    fmAddNewOrder.setVisibility(View.VISIBLE);
                    //如果是临时路线，默认初始化输入框中的路线名称
                    if (lineType == 1) {
                        etAddNewOrderName.setText(lineName);
                    } else {
                        etAddNewOrderName.setText("");
                        etAddNewOrderName.setHint("请输入巡检路线名");
                    }
                    //清空其余默认加载的设备信息，然后等待手动添加
                    findNewPollLineByIdDataList.clear();
                    addOrderItemAdapter.notifyDataSetChanged();
                    // An empty ID marks the route as temporary, for both the confirm check and
                    // addOrder.
                    pollOrderId = "";
                    newPollLineIdStrList.clear();
                    // Loads the unit names and equipment that rows added later will offer.
                    findStaticMills();
                } else {
                    //选择已有路线，根据位置获取路线ID，然后获取该路线全部设备信息
                    findNewPollLineByIdDataList.clear();
                    // Valid because pollOrderNameList mirrors allPollLineDataList for every index
                    // except the last.
                    pollOrderId = allPollLineDataList.get(position).getId();
                    lvAddNewOrder.setAdapter(addOrderItemAdapter);
                    tvAddNewOrderDelete.setVisibility(View.GONE);
                    btnAddNewOrderAddEqu.setVisibility(View.GONE);
                    etAddNewOrderName.setVisibility(View.GONE);
                    lvAddNewOrder.setVisibility(View.VISIBLE);
                    fmAddNewOrder.setVisibility(View.GONE);
                    mData.clear();
                    pollOrderName = null;
                    // Manual row choices are discarded so that only the chosen route's equipment
                    // is submitted; findNewPollLineById then refills newPollLineIdStrList.
                    mapEquipmentId.clear();
                    newPollLineIdStrList.clear();
                    findNewPollLineById();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //执行人
        spAddOrderPersonName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position lines up with userNameList, which is built from this same list in
                // order.
                persionId = userByOrderDataList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 查询工单根据ID
     */
    private void findOrderById() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // mOid is the order ID taken from the "oId" extra.
                return OkHttpHelp.getInstance().findOrderById(mOid + "", "2");
            }

            @Override
            protected void onPostExecute(String respond) {
                // The list is cleared before parsing, so a failed or empty response leaves an
                // empty list on screen.
                findNewPollLineByIdDataList.clear();
                if (CN.checkRespond(AddNewOrderActivity.this, respond)) {
                    // Unlike the other responses, this one is parsed from the part extracted by
                    // CN.getResult rather than from the whole string.
                    String result = CN.getResult(AddNewOrderActivity.this, respond);
                    Gson gson = new Gson();
                    Pollline pollline = gson.fromJson(result, Pollline.class);
                    if (pollline != null) {
                        tvAddNewOrderName.setText(pollline.getLinename());
                        tvOrderNumber.setText(pollline.getPollcode());
                        tvOrderTime.setText(pollline.getDaimstarttime() + " -- " + pollline.getDaimendtime());
                        List<Pollline.PollLineEquipmentLsit> equipList = pollline.getEquipList();
                        if (equipList != null && equipList.size() > 0) {
                            for (int i = 0; i < equipList.size(); i++) {
                                // Only the unit and equipment names are copied, because this mode
                                // only displays them.
                                FindNewPollLineByIdInfo.FindNewPollLineByIdData findNewPollLineByIdData = new FindNewPollLineByIdInfo.FindNewPollLineByIdData();
                                findNewPollLineByIdData.setMillsname(equipList.get(i).getMillsname());
                                findNewPollLineByIdData.setEquipname(equipList.get(i).getEquipname());
                                findNewPollLineByIdDataList.add(findNewPollLineByIdData);
                            }
                        }
                    }
                }
                addOrderItemAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * 获得全部路线信息
     */
    private void getAllPollline() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getAllPollline();
            }

            @Override
            protected void onPostExecute(String respond) {
                // Cleared first, so the spinner is rebuilt from scratch on each call.
                pollOrderNameList.clear();
                if (CN.checkRespond(AddNewOrderActivity.this, respond)) {
                    Gson gson = new Gson();
                    GetPollLineInfo getPollLineInfo = gson.fromJson(respond, GetPollLineInfo.class);
                    if (getPollLineInfo != null && getPollLineInfo.getResult() != null && getPollLineInfo.getResult().getData() != null) {
                        allPollLineDataList = getPollLineInfo.getResult().getData();
                        if (allPollLineDataList.size() > 0) {
                            for (int i = 0; i < allPollLineDataList.size(); i++) {
                                pollOrderNameList.add(allPollLineDataList.get(i).getLinename());
                            }
                        }
                    }
                }
                // Appended even when the request fails. In that case the temporary route is the
                // only entry and allPollLineDataList stays null.
                pollOrderNameList.add("新增临时路线");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddNewOrderActivity.this, android.R.layout.simple_spinner_item, pollOrderNameList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (adapter != null) {
                    spAddNewOrderName.setAdapter(adapter);
                    //如果是已有路线，那么加载之前的路线信息
                    if (pollOrderNameList.contains(lineName) && lineType == 0) {
                        int position = pollOrderNameList.indexOf(lineName);
                        pollOrderId = allPollLineDataList.get(position).getId();
                        spAddNewOrderName.setSelection(position);
                    } else if (lineType == 1) {
                        //如果是临时路线，那么加载之前的路线信息
                        spAddNewOrderName.setSelection(pollOrderNameList.size() - 1);
                    } else {
                        if (allPollLineDataList != null && allPollLineDataList.size() > 0) {
                            //否则默认选中第一条路线
                            pollOrderId = allPollLineDataList.get(0).getId();
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 根据人员类型获取用户
     */
    private void getUserByPower() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getUserByPower("0");
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AddNewOrderActivity.this, respond)) {
                    Gson gson = new Gson();
                    GetUserByOrderInfo getUserByOrderInfo = gson.fromJson(respond, GetUserByOrderInfo.class);
                    if (getUserByOrderInfo != null && getUserByOrderInfo.getResult() != null && getUserByOrderInfo.getResult().getData() != null) {
                        userByOrderDataList = getUserByOrderInfo.getResult().getData();
                        //获取用户名集合
                        if (userByOrderDataList.size() > 0) {
                            // Built only when users were returned; otherwise the spinner gets no
                            // adapter and persionId stays null, so confirm asks for an executor.
                            userNameList = new ArrayList<>();
                            for (int i = 0; i < userByOrderDataList.size(); i++) {
                                userNameList.add(userByOrderDataList.get(i).getUsername());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(AddNewOrderActivity.this, android.R.layout.simple_spinner_item, userNameList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if (adapter != null) {
                                spAddOrderPersonName.setAdapter(adapter);
                                // Preselects the draft's executor. Otherwise the first user's ID
                                // is taken, so a submit without touching the spinner still has an
                                // executor.
                                if (userNameList.contains(persionName)) {
                                    int position = userNameList.indexOf(persionName);
                                    spAddOrderPersonName.setSelection(position);
                                } else {
                                    if (userByOrderDataList != null && userByOrderDataList.size() > 0) {
                                        persionId = userByOrderDataList.get(0).getId();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 根据巡检路线Id查询当前路线全部的巡检设备
     */
    private void findNewPollLineById() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Reads pollOrderId when the task runs, so it uses the ID set just before the
                // call.
                return OkHttpHelp.getInstance().findNewPollLineById(pollOrderId);
            }

            @Override
            protected void onPostExecute(String respond) {
                // A failed response leaves the list empty rather than showing the previous route's
                // equipment.
                findNewPollLineByIdDataList.clear();
                if (CN.checkRespond(AddNewOrderActivity.this, respond)) {
                    Gson gson = new Gson();
                    FindNewPollLineByIdInfo findNewPollLineByIdInfo = gson.fromJson(respond, FindNewPollLineByIdInfo.class);
                    if (findNewPollLineByIdInfo != null && findNewPollLineByIdInfo.getResult() != null && findNewPollLineByIdInfo.getResult().getData() != null) {
                        findNewPollLineByIdDataList.addAll(findNewPollLineByIdInfo.getResult().getData());
                        for (int i = 0; i < findNewPollLineByIdDataList.size(); i++) {
                            // IDs are appended rather than replaced; the spinner listener clears
                            // newPollLineIdStrList before starting this task.
                            newPollLineIdStrList.add(findNewPollLineByIdDataList.get(i).getEqid());
                        }
                    }
                }
                addOrderItemAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * 添加新的巡检工单
     */
    private void addNewPollorder() {
        // Start and stop are the date text, two spaces, then the start or end time text.
        final String startTime = btnStartTimes.getText().toString() + "  " + btnStartTimeOne.getText().toString();
        final String stopTime = btnStartTimes.getText().toString() + "  " + btnStartTimeTwo.getText().toString();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().addNewPollorder(pollOrderName, pollOrderId, persionId, startTime, stopTime, newPollLineIdStrList);
            }

            @Override
            protected void onPostExecute(String s) {
                if (CN.checkRespond(AddNewOrderActivity.this, s)) {
                    ToastManager.makeToast(AddNewOrderActivity.this, "添加成功");
                    // A lineType other than -1 means the form came from a local draft, so that
                    // draft row is removed once the server accepts the order.
                    if (lineType != -1) {
                        sqLiteHelper = new SQLiteHelper(AddNewOrderActivity.this);
                        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
                        //将成功的数据删除
                        db.delete("myOrders", " oid = ?", new String[]{oid});
                        db.close();
                    }
                    setResult(RESULT_OK);
                    finish();
                } else if (mapEquipmentId != null && mapEquipmentId.size() > 0) {
                    newPollLineIdStrList.clear();
                }
            }
        }.execute();
    }

    /**
     * 查询机组树
     */
    private void findStaticMills() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findStaticMills();
            }

            @Override
            protected void onPostExecute(String respond) {
                // Cleared first, so the unit list reflects only the latest response.
                findStaticMillsDataList.clear();
                if (CN.checkRespond(AddNewOrderActivity.this, respond)) {
                    Gson gson = new Gson();
                    FindStaticMillsInfo findStaticMillsInfo = gson.fromJson(respond, FindStaticMillsInfo.class);
                    if (findStaticMillsInfo != null && findStaticMillsInfo.getResult() != null && findStaticMillsInfo.getResult().getData() != null) {
                        // The full unit objects are kept because row spinners index into them by
                        // position for each unit's equipment list and IDs.
                        findStaticMillsData = findStaticMillsInfo.getResult().getData();
                        for (int i = 0; i < findStaticMillsData.size(); i++) {
                            findStaticMillsDataList.add(findStaticMillsData.get(i).getName());
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 根据工单ID将工单分派给所选执行人
     */
    private void getNewPolllineByPage() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Dispatches the order mOid to the executor persionId.
                return OkHttpHelp.getInstance().getNewPolllineByPage(0, mOid, persionId);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(AddNewOrderActivity.this, respond)) {
                    ToastManager.makeToast(AddNewOrderActivity.this, "转派成功");
                    // The screen closes only on success; on failure it stays open so the user can
                    // retry.
                    finish();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_start_times:                                          //巡检日期
                // The picker opens with the current date text as its start value.
                PopDataPicker startTimes = new PopDataPicker(this, false, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(dataStr -> {
                    // A negative checkSize result rejects the pick. On acceptance, the start time
                    // is reset to now, the end to laterMinute of now with 120, and then the date
                    // text is set to the pick.
                    int data = DateUtils.checkSize(dataStr);
                    if (data < 0) {
                        ToastManager.makeToast(this, "只能选择当前时间之后的时间");
                        return;
                    }
                    btnStartTimes.setText(DateUtils.getCurrentDateStr());
                    String currentTime = DateUtils.currentTime();
                    btnStartTimeOne.setText(currentTime);
                    btnStartTimeTwo.setText(DateUtils.laterMinute(currentTime, 120));
                    btnStartTimes.setText(dataStr);
                });
                break;
            case R.id.btn_start_time_one:                                       //开始时间
                PopDataPicker pickerOne = new PopDataPicker(this, true, btnStartTimeOne.getText().toString(), true);
                pickerOne.showAsDropDown(btnStartTimeOne);
                pickerOne.setPickerCallBack(dataStr -> {
                    // The start time is checked against the clock only when the chosen date gives
                    // checkSize 0; a positive checkTime result rejects it.
                    int dataDay = DateUtils.checkSize(btnStartTimes.getText().toString());
                    if (dataDay == 0) {
                        int data = DateUtils.checkTime(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(this, "只能选择当前时间之后的时间");
                            return;
                        }
                    }
                    btnStartTimeOne.setText(dataStr);
                    // Moving the start also moves the end to laterMinute of the new start with
                    // 120.
                    btnStartTimeTwo.setText(DateUtils.laterMinute(dataStr, 120));
                });
                break;
            case R.id.btn_start_time_two:                                       //结束时间
                PopDataPicker pickerTwo = new PopDataPicker(this, true, btnStartTimeTwo.getText().toString(), true);
                pickerTwo.showAsDropDown(btnStartTimeTwo);
                pickerTwo.setPickerCallBack(dataStr -> {
                    // A positive result means the end precedes the start, so the pick is rejected.
                    int data = DateUtils.checkTime(btnStartTimeOne.getText().toString(), dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(this, "结束时间不能早于开始时间");
                        return;
                    }
                    btnStartTimeTwo.setText(dataStr);
                });
                break;
            case R.id.add_new_order_add_equ:                                    //添加设备
                // Each tap inflates one more equipment row and appends it to the manual container.
                View view = LayoutInflater.from(this).inflate(R.layout.adpater_add_order_item_two_view, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                fmAddNewOrder.setLayoutParams(layoutParams);
                view.setTag("add");
                fmAddNewOrder.addView(view);
                // Map keys are renumbered 0..n-1 in the map's value iteration order, to match the
                // index tags set on the children below. For example, {0→A, 2→C} left after a
                // deletion can become {0→A, 1→C}.
                if (mapEquipmentId != null && mapEquipmentId.size() > 0) {
                    Map<Integer, String> mapId = new HashMap<>();
                    int id = 0;
                    for (String mapValue : mapEquipmentId.values()) {
                        mapId.put(id, mapValue);
                        id++;
                    }
                    mapEquipmentId = mapId;
                }
                // Each child's tag is set to its index, and the equipment listener uses that tag
                // as the map key, so a new pick in a row replaces that row's earlier ID.
                for (int i = 0; i < fmAddNewOrder.getChildCount(); i++) {
                    View childAt = fmAddNewOrder.getChildAt(i);
                    childAt.setTag(i);
                    Spinner millsName = view.findViewById(R.id.sp_add_order_process_unit_name);
                    Spinner equipName = view.findViewById(R.id.sp_add_order_equipment_name);
                    TextView tvDelete = view.findViewById(R.id.add_order_delete);
                    ArrayAdapter<String> adapterForProcess = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, findStaticMillsDataList);
                    adapterForProcess.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    millsName.setAdapter(adapterForProcess);
                    // A one-element array lets the anonymous listeners share the selected unit
                    // position, which the equipment listener needs to look up IDs.
                    final int[] process = {0};
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the row and its map entry, so its equipment ID is not
                            // submitted.
                            fmAddNewOrder.removeView(childAt);
                            mapEquipmentId.remove((Integer) view.getTag());
                        }
                    });
                    millsName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            process[0] = position;
                            // The equipment spinner is rebuilt for the chosen unit; a unit with no
                            // equipment gives an empty spinner.
                            List<FindStaticMillsInfo.FindStaticMillsEquipList> equipList = findStaticMillsData.get(position).getEquipList();
                            List<String> list = new ArrayList<>();
                            if (equipList != null && equipList.size() > 0) {
                                for (int i = 0; i < equipList.size(); i++) {
                                    list.add(equipList.get(i).getName());
                                }
                            }
                            ArrayAdapter<String> adapterForEquipment = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
                            adapterForEquipment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            equipName.setAdapter(adapterForEquipment);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    equipName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The ID is found by the unit position held in process[0] and the
                            // equipment position.
                            mapEquipmentId.put((Integer) childAt.getTag(), findStaticMillsData.get(process[0]).getEquipList().get(position).getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                break;
            case R.id.add_order_ok:                                                 //新增路线
                if (TextUtils.isEmpty(mOid)) {
                    //编辑
                    pollOrderName = etAddNewOrderName.getText().toString();
                    if (mapEquipmentId != null && mapEquipmentId.size() > 0) {
                        // Manual row choices are appended to the submit list; for a temporary
                        // route the list was cleared when that route was selected.
                        for (Integer key : mapEquipmentId.keySet()) {
                            newPollLineIdStrList.add(mapEquipmentId.get(key));
                        }
                    }
                    // Requires either an existing route ID or a typed temporary-route name.
                    if (!TextUtils.isEmpty(pollOrderId) || !TextUtils.isEmpty(pollOrderName)) {
                        if (TextUtils.isEmpty(persionId)) {
                            // Each rejection clears the list when manual rows exist, so the copied
                            // IDs are not added twice on the next try; route equipment IDs are
                            // kept, since the map is then empty.
                            if (mapEquipmentId != null && mapEquipmentId.size() > 0) {
                                newPollLineIdStrList.clear();
                            }
                            ToastManager.makeToast(AddNewOrderActivity.this, "请选择执行人");
                            return;
                        }
                        if (newPollLineIdStrList == null || newPollLineIdStrList.size() <= 0) {
                            if (mapEquipmentId != null && mapEquipmentId.size() > 0) {
                                newPollLineIdStrList.clear();
                            }
                            ToastManager.makeToast(AddNewOrderActivity.this, "请添加设备");
                            return;
                        }
                        // Duplicates are found by comparing against a HashSet size. For example,
                        // [A, B, A] has size 3 but the set has 2, so the submit is refused.
                        int size = new HashSet<String>(newPollLineIdStrList).size();
                        if (newPollLineIdStrList.size() != size) {
                            if (mapEquipmentId != null && mapEquipmentId.size() > 0) {
                                newPollLineIdStrList.clear();
                            }
                            ToastManager.makeToast(AddNewOrderActivity.this, "有重复的设备");
                            return;
                        }
                        addNewPollorder();
                    } else {
                        if (mapEquipmentId != null && mapEquipmentId.size() > 0) {
                            newPollLineIdStrList.clear();
                        }
                        ToastManager.makeToast(this, "请选择巡检路线");
                    }
                } else {
                    //分派巡检路线
                    getNewPolllineByPage();
                }
                break;
            case R.id.img_back:                                                     //返回键
                // Only build mode saves a draft before closing; the case then falls into default,
                // which just breaks.
                if (TextUtils.isEmpty(mOid)) {
                    addOrder();
                }
                finish();
            default:
                break;
        }
    }

    /**
     * 存储巡检单到本地
     */
    public void addOrder() {
        // Writes the current form as a local draft row that initData can restore through the
        // lineType extras.
        sqLiteHelper = new SQLiteHelper(AddNewOrderActivity.this);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Draft key: "BX" followed by the current time in milliseconds.
        String dbOid = "BX" + System.currentTimeMillis();
        values.put("oid", dbOid);
        // The type value 2 is also what the delete below uses to clear earlier drafts.
        values.put("type", 2);
        values.put("state", 7);
        values.put("inspectiontime", btnStartTimes.getText().toString());

        values.put("inspectiontimeOne", btnStartTimeOne.getText().toString());
        values.put("inspectiontimeTwo", btnStartTimeTwo.getText().toString());
        // IDs are stored comma-joined, e.g. [A, B, C] becomes "A,B,C"; an empty or null list
        // becomes "".
        if (newPollLineIdStrList != null && newPollLineIdStrList.size() > 0) {
            StringBuilder jsonList = new StringBuilder();
            boolean head = true;
            for (String str : newPollLineIdStrList) {
                if (head) {
                    head = false;
                } else {
                    jsonList.append(",");
                }
                jsonList.append(str);
            }
            values.put("jsonList", jsonList.toString());
        } else {
            values.put("jsonList", "");
        }
        if (spAddOrderPersonName.getSelectedItem() != null) {
            values.put("persionName", spAddOrderPersonName.getSelectedItem().toString());
        }
        values.put("personId", persionId);   //巡检人员ID
        String name = "";
        // An existing route is saved with lineType 0 and the spinner's name, a temporary one with
        // lineType 1 and the typed name. These match how getAllPollline and the route spinner
        // restore each kind.
        if (!TextUtils.isEmpty(pollOrderId)) {
            values.put("lineId", pollOrderId);
            if (spAddNewOrderName.getSelectedItem() != null) {
                name = spAddNewOrderName.getSelectedItem().toString();
            }
            values.put("lineName", name);   //巡检路线名称
            values.put("lineType", 0);
        } else {
            name = etAddNewOrderName.getText().toString();
            values.put("lineName", name);   //巡检路线名称
            values.put("lineType", 1);
        }
        // Also written for a temporary route, where pollOrderId is empty.
        values.put("lineId", pollOrderId);
        values.put("createtime", "");
        values.put("finishtime", "");
        values.put("usetime", "");
        values.put("eparent", MySelfInfo.getInstance().getEparent());

        // Rows of type 2 are deleted before the insert, so saving again replaces earlier drafts
        // instead of adding more.
        db.delete("myOrders", "type = ?", new String[]{"2"});
        db.insert("myOrders", null, values);
        db.close();
    }

}

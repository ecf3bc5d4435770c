/*
 * Shows one piece of equipment and its repair and alarm history, starting either from a serialized
 * "equipment" extra or from an "id" extra that is looked up on the server. Both paths end in the
 * same three steps: fill the basic and detail panels, ask which record tabs the user may see, and
 * load the first page of repair orders. Repair orders and alarm records share one list view, one
 * empty-state text, one load-more layout and one date range taken from two buttons. Changing the
 * tab or either date clears the current list, resets its page to 1 and reloads it; load-more
 * appends the next page. The confirm button posts the equipment back through EventBus as sticky
 * events and closes the screen.
 */
package com.caltara.test.ewatersys.activity.menu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerData;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerInfo;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.adapter.AssetsManagementAdapter;
import com.caltara.test.ewatersys.adapter.CallPoliceAdapter;
import com.caltara.test.ewatersys.adapter.EquipmentStopAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.AssetManagement;
import com.caltara.test.ewatersys.model.Equip;
import com.caltara.test.ewatersys.model.equipment.EquipAffairInfo;
import com.caltara.test.ewatersys.model.equipment.EquipAffairList;
import com.caltara.test.ewatersys.model.equipment.EquipOrderInfo;
import com.caltara.test.ewatersys.model.equipment.EquipOrderList;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.caltara.test.ewatersys.zxing.entities.ScanEquip;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the two date buttons, the confirm button and the toolbar scan
 * image, and as the item listener for the record list.
 */
public class EquipmentDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * The button texts are both the shown date range and the start and end values sent with every
     * history request.
     */
    private Button btnStartTimes, btnStopTimes;
    private TextView tvWidget;
    private ImageView ivProduct;
    /**
     * tabEquipment switches between the basic and detail panels; tabLayout switches the record
     * list between repair orders and alarms.
     */
    private TabLayout tabEquipment, tabLayout;
    /**
     * Created once in initData and added only when the permission check grants them; their tags (0
     * repair, 1 alarm), not their positions, decide showIndex.
     */
    private TabLayout.Tab reportTab, policeTab;
    private LinearLayout llBasicView, llDetailView;
    private SmartRefreshLayout smartRefreshLayout;
    private ListViewForScrollView mListView;
    private Equip equipment;
    private ScrollView scrollView;
    /**
     * eid is the equipment record id sent with history requests; id and repair are optional intent
     * extras used by the confirm button.
     */
    private String eid, id, repair;
    /**
     * showIndex is 0 for repair orders, 1 for alarms and -1 before any tab exists. The pagers are
     * 1-based current pages, and the AllPager values are page totals from the last response.
     */
    private int showIndex = 0, orderAllPager, policeAllPager, orderPager = 1, policePager = 1;
    /**
     * When set, the next response for that list scrolls the page back to the top; each reset sets
     * them again.
     */
    private boolean firstToLoadOrder, firstToLoadPolice;
    /**
     * Both record lists accumulate across pages and are emptied only when the tab or the date
     * range changes.
     */
    private List<EquipOrderList> mEquipOrders;
    private List<AssetManagement.ResultBean.EquipopStop> mEquipStop;
    private List<EquipAffairList> affairList;
    private AssetsManagementAdapter orderAdapter;
    private EquipmentStopAdapter stopAdapter;
    private Timer timer;
    private String mOid;
    /**
     * Kept from the id lookup; its fields are copied into equipment.
     */
    private ScanEquip.ResultBean dataBean;

    /**
     * Holds only the most recently started history task, so a reset can cancel a load still in
     * flight.
     */
    private AsyncTask asyncTask;
    @BindView(R.id.btn_determine)
    Button btnDetermine;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_details;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.equipment_tab);
        mListView = (ListViewForScrollView) findViewById(R.id.gv_order_list);
        tabEquipment = (TabLayout) findViewById(R.id.tab_equipment);
        llBasicView = (LinearLayout) findViewById(R.id.tab_basic);
        llDetailView = (LinearLayout) findViewById(R.id.tab_detail);
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        tvWidget = (TextView) findViewById(R.id.tv_widget);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.equipment_smart_refresh);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // The lists must exist before any load, since responses append to them and resets clear
        // them.
        mEquipOrders = new ArrayList<>();
        affairList = new ArrayList<>();
        tabEquipment.setSelectedTabIndicatorColor(getResources().getColor(R.color.activity_home_button_tab_bg));
        tabEquipment.setTabMode(TabLayout.MODE_FIXED);
        // Both lists start as first loads, so their first response scrolls to the top.
        firstToLoadOrder = true;
        firstToLoadPolice = true;
    }

    @Override
    protected void initData() {
        getToolRightImage().setImageResource(R.mipmap.erweima);
        // Default range runs from two months before today to today, as DateUtils formats them.
        btnStartTimes.setText(DateUtils.laterMonth(DateUtils.getCurrentDateStr(), -2));
        btnStopTimes.setText(DateUtils.getCurrentDateStr());
        // The tabs are created here but not added; getFactoryPower adds the ones the user is
        // allowed to see.
        reportTab = tabLayout.newTab().setText("维修记录").setTag(0);
        policeTab = tabLayout.newTab().setText("报警记录").setTag(1);
        // Neither tab above is in tabLayout yet, so this reads whatever tab sits at index 0 at
        // this point, or sets -1 when there is none; -1 matches neither case in the load-more
        // switch.
        if (tabLayout.getTabAt(0) != null){
            showIndex = (int) tabLayout.getTabAt (0).getTag ();
        }else {
            showIndex = -1;
        }
        // With a full Equip in the extras, the views can be filled at once, with no lookup.
        if (getIntent().getExtras().containsKey("equipment")) {
            equipment = (Equip) getIntent().getExtras().getSerializable("equipment");
            eid = equipment.getId();
            repair = getIntent ().getExtras ().getString ("repair");
            id = getIntent ().getExtras ().getString ("id");
            // The confirm button is made visible only when a non-empty "repair" extra is present;
            // otherwise it keeps the layout's visibility.
            if (repair != null && !TextUtils.isEmpty (repair))
            btnDetermine.setVisibility(View.VISIBLE);
            // initEquipment needs equipment and initEquipHistory needs eid, so both must be set
            // above first.
            initEquipment();
            getFactoryPower ();
            initEquipHistory();
        }
        Intent intent = getIntent ();
        // Without an "equipment" extra, an "id" extra triggers a lookup, which fills the same views
        // once it returns. The same extra is also what the confirm button re-posts.
        if (intent != null && intent.getStringExtra ("id") != null && equipment == null){
            mOid = intent.getStringExtra ("id");
            findOrderById ();
        }
    }

    /**
     * 查询权限
     */
    private void getFactoryPower(){
        // Fetches permission entries off the main thread and adds a record tab for each entry the
        // user holds.
        new AsyncTask<Void, Void, String>(){

            @Override
            protected String doInBackground(Void... params) {
                // The two numbers are the same entry ids matched as strings below.
                return OkHttpHelp.getInstance().getFactoryPower(7, 10);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(EquipmentDetailsActivity.this, respond)){
                    FactoryPowerInfo factoryPowerInfo = FastJsonTools.createJsonToBean (respond, FactoryPowerInfo.class);

                    // A missing result or data list adds no tab, which leaves the record list
                    // without a tab bar.
                    if (factoryPowerInfo.getResult() != null && factoryPowerInfo.getResult().getData() != null){
                        List<FactoryPowerData> dataList = factoryPowerInfo.getResult().getData();
                        // Tabs are added in the order the entries arrive, so the alarm tab can
                        // come first; its tag still maps it to showIndex 1.
                        for (int i = 0; i < dataList.size(); i++) {
                            if ("7".equals(dataList.get(i).getId()) && dataList.get(i).getPower()){
                                // TabLayout selects the first tab added to an empty bar, and that
                                // selection runs the tabLayout listener, which loads that tab's
                                // list.
                                tabLayout.addTab(reportTab);
                            }
                            if ("10".equals(dataList.get(i).getId()) && dataList.get(i).getPower()){
                                tabLayout.addTab(policeTab);
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 根据 id 查询设备
     */
    private void findOrderById() {
        // Looks up the equipment by the "id" extra, then fills the screen the same way the extra
        // path does.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findEquipById(mOid);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(EquipmentDetailsActivity.this, respond)) {
                    ScanEquip scanEquip = new Gson().fromJson(respond, ScanEquip.class);
                    if (scanEquip != null) {
                        dataBean = scanEquip.getResult();
                        if (dataBean != null) {
                            // Builds an Equip from the looked-up bean field by field, so
                            // initEquipment reads the same getters on both paths.
                            equipment = new Equip();
                            equipment.setId(dataBean.getId());
                            equipment.setEid(dataBean.getEid());
                            equipment.setUid(dataBean.getUid());
                            equipment.setEtypeid(dataBean.getEtypeid());
                            equipment.setZcode(dataBean.getZcode());
                            equipment.setIsdel(dataBean.getIsdel());
                            equipment.setImage(dataBean.getImage());
                            equipment.setRunstate(dataBean.getRunstate());
                            equipment.setName(dataBean.getName());
                            equipment.setModelcode(dataBean.getModelcode());
                            equipment.setPlace(dataBean.getPlace());
                            equipment.setState(dataBean.getState());
                            equipment.setProducer(dataBean.getProducer());
                            equipment.setRuntime(dataBean.getRuntime());
                            equipment.setSite(dataBean.getSite());
                            equipment.setDateproduct(dataBean.getDateproduct());
                            equipment.setPutintodate(dataBean.getPutintodate());
                            equipment.setMillsname(dataBean.getMillsname());
                            equipment.setSystem(dataBean.getSystem());
                            equipment.setPower(dataBean.getPower());
                            equipment.setPreinstallage(dataBean.getPreinstallage());
                            equipment.setIubricycle(dataBean.getIubricycle());
                            equipment.setRepaircycle(dataBean.getRepaircycle());
                            equipment.setAssets(dataBean.getAssets());
                            equipment.setOverhaullife(dataBean.getOverhaullife());
                            equipment.setSupplier(dataBean.getSupplier());
                            equipment.setRemark(dataBean.getRemark());
                            equipment.setBrand(dataBean.getBrand());
                            equipment.setEtypename(dataBean.getEtypename());
                            equipment.setScrapcycle(dataBean.getScrapcycle());
                            // eid takes the record id from getId, as the extra path does, not the
                            // separate eid field.
                            eid = equipment.getId();
                            initEquipment();
                            getFactoryPower ();
                            initEquipHistory();
                        }
                    }
                }
            }
        }.execute();
    }


    private void initEquipment() {
        // The given indexes fix the positions the tabEquipment listener switches on: 0 for the
        // basic panel, 1 for the detail panel.
        tabEquipment.addTab(tabEquipment.newTab().setText("基本信息"), 0);
        tabEquipment.addTab(tabEquipment.newTab().setText("详细信息"), 1);
        // The toolbar title shows the asset code.
        getToolbarTitle().setText(equipment.getZcode());
        if (!TextUtils.isEmpty(equipment.getImage())) {
            // Glide loads the image URL into the product view; with no URL, the bundled default
            // drawable is shown.
            Glide.with(this).load(equipment.getImage()).into(ivProduct);
        } else {
            Glide.with(this).load(R.drawable.default_bg).into(ivProduct);
        }
        ((TextView) findViewById(R.id.tv_assents_number)).setText("" + equipment.getZcode());
        // The type name comes only from an "equipType" extra, so without it the type text keeps
        // its layout value.
        if (getIntent().getStringExtra("equipType") != null)
        ((TextView) findViewById(R.id.tv_equipment_type)).setText("" + getIntent().getStringExtra("equipType"));
        ((TextView) findViewById(R.id.tv_equipment_name)).setText("" + equipment.getName());
        ((TextView) findViewById(R.id.tv_equipment_number)).setText("" + equipment.getModelcode());
        ((TextView) findViewById(R.id.tv_installation_address)).setText("" + equipment.getPlace());
        ((TextView) findViewById(R.id.tv_use_status)).setText("" + equipment.getState());
        ((TextView) findViewById(R.id.tv_brand)).setText("" + equipment.getProducer());
        ((TextView) findViewById(R.id.tv_equipment_status)).setText(equipment.getRunstate() == 0 ? "停止" : "启动");
        ((TextView) findViewById(R.id.tv_equipment_sum_times)).setText("" + equipment.getRuntime());
        ((TextView) findViewById(R.id.tv_equipment_address)).setText("" + equipment.getSite());

        // Both dates share one try block: if the production date fails to format, the in-service
        // date is not set either, while the fields after the block are still filled.
        try {
            ((TextView) findViewById(R.id.tv_factory_times)).setText("" + DateUtils.long2String(equipment.getDateproduct(), "yyyy/MM/dd"));
            ((TextView) findViewById(R.id.tv_equipment_use_times)).setText("" + DateUtils.long2String(equipment.getPutintodate(), "yyyy/MM/dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Optional fields are written only when non-empty, so a blank value leaves the layout's
        // text in place.
        if (!TextUtils.isEmpty(equipment.getMillsname())) {
            ((TextView) findViewById(R.id.tv_millsname)).setText("" + equipment.getMillsname());
        }
        if (!TextUtils.isEmpty(equipment.getSystem())) {
            ((TextView) findViewById(R.id.tv_equipment_system)).setText("" + equipment.getSystem());
        }
        if (!TextUtils.isEmpty(equipment.getPower())) {
            ((TextView) findViewById(R.id.tv_installation_power)).setText("" + equipment.getPower());
        }
        if (!TextUtils.isEmpty(equipment.getPreinstallage())) {
            ((TextView) findViewById(R.id.tv_equipment_age)).setText("" + equipment.getPreinstallage());
        }
        if (!TextUtils.isEmpty(equipment.getIubricycle())) {
            ((TextView) findViewById(R.id.tv_lubricating_day)).setText("" + equipment.getIubricycle());
        }
        // The repair cycle is checked for null rather than emptiness, then shown as text.
        if (equipment.getRepaircycle() != null) {
            ((TextView) findViewById(R.id.tv_maintenance_cycle)).setText("" + equipment.getRepaircycle());
        }

        ((TextView) findViewById(R.id.tv_assents_count)).setText("" + equipment.getAssets());
        ((TextView) findViewById(R.id.tv_overhaul_times)).setText("" + equipment.getOverhaullife());
        ((TextView) findViewById(R.id.tv_supplier)).setText("" + equipment.getSupplier());
        ((TextView) findViewById(R.id.tv_manufacturer)).setText("" + equipment.getRemark());
        ((TextView) findViewById(R.id.tv_equipment_brand)).setText("" + equipment.getBrand());
        if (!TextUtils.isEmpty(equipment.getScrapcycle())) {
            ((TextView) findViewById(R.id.tv_scrapped_cycle)).setText("" + equipment.getScrapcycle());
        }
    }


    /**
     * 设备维修记录
     */
    private void initEquipHistory() {
        // Requests one page of repair orders for eid, using the dates currently on the buttons and
        // orderPager as the page.
        asyncTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return OkHttpHelp.getInstance().findEquipOrder(btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), eid, orderPager);
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                // Stopping the load-more spinner first means it stops even when the response fails
                // the check below.
                smartRefreshLayout.finishLoadmore();
                // Only the first response after a reset scrolls to the top, so later pages keep
                // the user's scroll position.
                if (firstToLoadOrder)
                {
                    firstToLoadOrder = false;
                    scrollView.smoothScrollTo(0, 0);
                }
                if (CN.checkRespond(EquipmentDetailsActivity.this, respond)) {
                    EquipOrderInfo equipOrderInfo = new Gson().fromJson(respond, EquipOrderInfo.class);
                    if (equipOrderInfo.getResult() != null && equipOrderInfo.getResult().getList() != null){

                        // Appends the page, then takes the page number from the server, so the
                        // next load-more counts up from the page it actually returned.
                        mEquipOrders.addAll (equipOrderInfo.getResult().getList());
                        orderPager = equipOrderInfo.getResult().getPageNo ();
                        // The total page count is what load-more compares orderPager against.
                        orderAllPager = (int) Math.ceil (equipOrderInfo.getResult().getTotalCount() / equipOrderInfo.getResult().getPageSize ());
                    }
                    if (mEquipOrders != null && mEquipOrders.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        tvWidget.setVisibility (View.GONE);
                        // A new adapter over the whole accumulated list is set for every page.
                        orderAdapter = new AssetsManagementAdapter(EquipmentDetailsActivity.this, "正在维修", mEquipOrders);
                        mListView.setAdapter(orderAdapter);
                    } else {
                        // An empty list hides the list view and shows the no-repair-records
                        // message instead.
                        tvWidget.setVisibility (View.VISIBLE);
                        mListView.setVisibility (View.GONE);
                        tvWidget.setVisibility (View.VISIBLE);
                        tvWidget.setText ("设备暂无任何维修记录~");
                    }
                }
            }
        }.execute();
    }

    /**
     * 设备报警记录
     */
    private void initEquipAffair() {
        // Same paging as the repair history, for alarm records. This task is also kept in
        // asyncTask, so a tab switch can cancel it.
        asyncTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return OkHttpHelp.getInstance().findEquipAffair(btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), eid, policePager);
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                // As with repairs, the spinner stops before the response is checked.
                smartRefreshLayout.finishLoadmore();
                if (firstToLoadPolice)
                {
                    firstToLoadPolice = false;
                    scrollView.smoothScrollTo(0, 0);
                }
                if (CN.checkRespond(EquipmentDetailsActivity.this, respond)) {
                    EquipAffairInfo equipAffairInfo = new Gson().fromJson(respond, EquipAffairInfo.class);
                    if (equipAffairInfo.getResult() != null && equipAffairInfo.getResult().getList() != null){
                        // Appends the page and takes the page number and page total from the
                        // response.
                        affairList.addAll(equipAffairInfo.getResult().getList());
                        policePager = equipAffairInfo.getResult().getPageNo ();
                        policeAllPager = (int) Math.ceil (equipAffairInfo.getResult().getTotalCount() / equipAffairInfo.getResult().getPageSize ());
                    }
                    // Starts from the empty state; a non-empty list then swaps back to the list
                    // view.
                    tvWidget.setVisibility (View.VISIBLE);
                    mListView.setVisibility (View.GONE);
                    tvWidget.setVisibility (View.VISIBLE);

                    if (affairList != null && affairList.size() > 0){
                        mListView.setVisibility (View.VISIBLE);
                        tvWidget.setVisibility (View.GONE);
                        // A new alarm adapter is set over the whole accumulated list for every
                        // page.
                        mListView.setAdapter(new CallPoliceAdapter(affairList, EquipmentDetailsActivity.this));
                    }else
                    {
                        // Only the text changes here; the empty-state view is already visible from
                        // the lines above.
                        tvWidget.setText ("设备暂无任何报警记录~");
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        getToolRightImage().setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        btnDetermine.setOnClickListener(this);

        // Positions 0 and 1 match the order in which initEquipment inserts the two panel tabs.
        tabEquipment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()){
                    case 0:
                        llBasicView.setVisibility (View.VISIBLE);
                        llDetailView.setVisibility (View.GONE);
                        break;
                    case 1:
                        llBasicView.setVisibility (View.GONE);
                        llDetailView.setVisibility (View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag, not the position, is read, so the right list loads whatever order the
                // tabs were added in.
                showIndex = (int) tabLayout.getTabAt (tab.getPosition()).getTag ();
                // Cancels a pending history load so its result cannot append to the list
                // cleared below. A cancelled AsyncTask runs onCancelled instead of onPostExecute.
                // Only the latest history task is kept in asyncTask.
                if (asyncTask != null){
                    asyncTask.cancel (true);
                }
                if (timer != null){
                    timer.cancel ();
                }
                // Resets the chosen list before reloading: flag set for the scroll to top, page
                // back to 1, old rows cleared, because the response appends to the list.
                if (showIndex  == 0){
                    firstToLoadOrder = true;
                    orderPager = 1;
                    if (mEquipOrders != null)
                    mEquipOrders.clear ();
                    initEquipHistory ();
                }else {
                    firstToLoadPolice = true;
                    policePager = 1;
                    if (affairList != null)
                    affairList.clear();
                    initEquipAffair ();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Pull-to-refresh is off; the layout is used only to page forward.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // With showIndex -1, neither case runs and the spinner is not stopped here.
                switch (showIndex){
                    case 0:
                        // Another page is requested while the current page does not exceed the
                        // total; for example, orderPager 2 with orderAllPager 3 becomes 3 and
                        // loads again.
                        if (orderPager <= orderAllPager){
                            orderPager ++;
                            initEquipHistory ();
                        }else {
                            // Past the last page nothing is requested, so the spinner is stopped
                            // here.
                            smartRefreshLayout.finishLoadmore ();
                        }

                        break;
                    case 1:
                        if (policePager <= policeAllPager){
                            policePager ++;
                            // Requests the next alarm page with the same rule as repairs.
                            initEquipAffair ();
                        }else {
                            smartRefreshLayout.finishLoadmore ();
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_determine:
                // Sticky posts stay available to subscribers that register after this screen
                // finishes; the id is sent only when the extra path read one.
                EventBus.getDefault ().postSticky (equipment);
                if (id != null){
                    EventBus.getDefault ().postSticky (id);
                }
                finish ();
                break;
            case R.id.btn_start_times:
                // The picker opens on the button's current date and is moved up when the button
                // sits in the lower half of the screen.
                PopDataPicker startTimes = new PopDataPicker (this, btnStartTimes.getText ().toString ());
                startTimes.showAsDropDown (btnStartTimes, getViewY (btnStartTimes));
                startTimes.setPickerCallBack (new PopDataPicker.PickerCallBack () {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStartTimes.setText ("" + dataStr);
                        // A new start date resets and reloads the current list the same way a tab
                        // change does; any showIndex other than 0 reloads alarms.
                        if (asyncTask != null){
                            asyncTask.cancel (true);
                        }

                        if (showIndex == 0){
                            firstToLoadOrder = true;
                            orderPager = 1;
                            if (mEquipOrders != null)
                            mEquipOrders.clear ();
                            initEquipHistory ();
                        }else {
                            firstToLoadPolice = true;
                            policePager = 1;
                            if (affairList != null)
                            affairList.clear();
                            initEquipAffair ();
                        }
                    }
                });

                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTimes = new PopDataPicker (this, btnStopTimes.getText ().toString ());
                stopTimes.showAsDropDown (btnStopTimes, getViewY (btnStopTimes));
                stopTimes.setPickerCallBack (new PopDataPicker.PickerCallBack () {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStopTimes.setText ("" + dataStr);
                        // A new end date triggers the same cancel, reset and reload as the start
                        // date.
                        if (asyncTask != null){
                            asyncTask.cancel (true);
                        }

                        if (showIndex == 0){
                            firstToLoadOrder = true;
                            orderPager = 1;
                            if (mEquipOrders != null)
                            mEquipOrders.clear ();
                            initEquipHistory ();
                        }else {
                            firstToLoadPolice = true;
                            policePager = 1;
                            if (affairList != null)
                            affairList.clear();
                            initEquipAffair ();
                        }
                    }
                });
                break;
            case R.id.toolbar_right_image:
                // The application flag is cleared before the scanner opens.
                CaltaRaApplication.getInstance().isScanEdit = false;
                ActivityUtil.navToActivity(this, ScannerActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * Returns a vertical offset for the popup: 0 when the view's top is in the upper half,
     * otherwise half the screen height minus its top, e.g. 960 - 1500 = -540 on a 1920-pixel
     * screen.
     */
    private int getViewY(View v) {
        //获取需要在其上方显示的view的左上角的坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //获取屏幕高度
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenHeigh = outMetrics.heightPixels;
        //Y 坐标超过屏幕一半时向上偏移
        if (location[1] > screenHeigh / 2) {
            return screenHeigh / 2 - location[1];
        } else {
            //新位置不变
            return 0;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only repair orders open a detail screen; taps on alarm rows do nothing.
        if (showIndex == 0){
            // The row position indexes mEquipOrders directly, which holds every page loaded so far
            // in display order.
            int state = mEquipOrders.get (i).getOstate ();
            Bundle bundles = new Bundle ();
            bundles.putInt("oState", state);
            bundles.putString("oId", "" + mEquipOrders.get(i).getId());
            bundles.putString ("oCode", "" + mEquipOrders.get (i).getOcode ());
            // type 1 is passed along unchanged to the order detail screen.
            bundles.putInt ("type", 1);
            // Order states 1 to 5 map to labels from pending review to completed, each prefixed
            // with a tab character; any other state sends no label.
            switch (state) {
                case 1:
                    bundles.putString("oStateStr", "\t待审核");
                    break;
                case 2:
                    bundles.putString("oStateStr", "\t驳回");
                    break;
                case 3:
                    bundles.putString("oStateStr", "\t待维修");
                    break;
                case 4:
                    bundles.putString("oStateStr", "\t正在维修");
                    break;
                case 5:
                    bundles.putString("oStateStr", "\t已完成");
                    break;
                default:
                    break;
            }
            ActivityUtil.navToActivity (this, OrderDetailsActivity.class, bundles);
        }
    }
}

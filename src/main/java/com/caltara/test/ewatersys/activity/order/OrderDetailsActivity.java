/*
 * Shows one work order, either a repair order or an inspection order, and drives it through review
 * (approve or reject), start, finish and reassignment, along with fault-cause choice and
 * after-work photos or videos. initData copies the intent extras into fields (order id, type,
 * state string, tab index, review flag). Then showOrder, and leftName for inspections, decide
 * which rows and buttons are visible before any data arrives. The order itself comes from an
 * intent extra or from findOrderById, and showServiceDetails or showInspection draws it. Every
 * server call runs in an AsyncTask whose onPostExecute updates views, and most successful actions
 * set RESULT_OK and close the screen. Shared fields carry choices between steps (causeID and
 * listAfter feed endMaintain, order_status and mStaffsId feed reviewOrder, persionId feeds the
 * reassign calls), and setListener uses the adapters and popup built in initView, so initView has
 * to run first.
 */
package com.caltara.test.ewatersys.activity.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.ImageMagnificationActivity;
import com.caltara.test.ewatersys.adapter.AuditAdapter;
import com.caltara.test.ewatersys.adapter.CreateServiceOrderAdapter;
import com.caltara.test.ewatersys.adapter.SpinnerAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.map.NewTrackManager;
import com.caltara.test.ewatersys.map.TrackManager;
import com.caltara.test.ewatersys.model.AddOrderCauseInfo;
import com.caltara.test.ewatersys.model.AllStaff;
import com.caltara.test.ewatersys.model.CauseData;
import com.caltara.test.ewatersys.model.CreateServiceOrderInfo;
import com.caltara.test.ewatersys.model.EquiOrderInfo;
import com.caltara.test.ewatersys.model.InspectionModel;
import com.caltara.test.ewatersys.model.OrderCauseInfo;
import com.caltara.test.ewatersys.model.Pollline;
import com.caltara.test.ewatersys.model.addneworder.GetUserByOrderInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.photo.VideoActivity;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.EmpliseUtils;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.GridSpacingItemDecoration;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.AlarmPopupForOrderWindow;
import com.caltara.test.ewatersys.view.ExpandableListViewForScrollView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Repair-order payload, filled only when findOrderById runs with type 1. showServiceDetails
     * reads it without a null check, so it is called only after this has been set.
     */
    private EquiOrderInfo.ResultBean mInfo;
    /**
     * State label that picks the layout in showOrder, leftName and showServiceDetails. initData
     * always replaces this default with the "oStateStr" extra, or with an empty string when that
     * extra is absent, and an empty string falls to the default branch of showOrder.
     */
    private String mOStateStr = "未知";
    private Button btnSubmit;
    private Button btnCancel;
    private Button btnReject;
    private Button btnAgree;
    private Button btnAssign;
    private Button btnStart;
    private Button btnEnd;
    private Button btnFinish;
    /**
     * Order id from the "oId" extra. Every request on this screen sends it, usually as the first
     * parameter.
     */
    private String mOId;
    @BindView(R.id.spinner_employee)
    Spinner spinnerEmployee;
    private ArrayList<String> mAllStaffs;
    /**
     * Chosen staff id for an approval. The text "请选择" is a sentinel meaning nothing is picked yet:
     * btn_submit refuses an approval while it holds that value, and any other decision overwrites
     * it with an empty string before reviewOrder sends it.
     */
    private String mStaffsId = "请选择";
    private DialogProgress mDialogProgress;
    @BindView(R.id.cause_popop)
    TextView causePopup;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    /**
     * Popup listing fault causes. getCause fills and shows it, and the two listeners set in
     * setListener feed causeID and addCause from it.
     */
    private AlarmPopupForOrderWindow alarmPopupForOrderWindow;
    /**
     * Fault-cause list from the last getCause call. The popup's row positions index into its data
     * list and addCause appends to that list, so both depend on getCause having run first.
     */
    private OrderCauseInfo orderCauseInfo;
    /**
     * Review decision sent to auditOrder: 1 after btn_agree, 2 after btn_cancel, and 0 until
     * either is pressed. btn_submit treats 0 like a rejection and sends it with an empty staff id.
     */
    private int order_status;
    /**
     * Id of the selected fault cause, set by a popup pick or by addCause. A finish on a type-1
     * order is refused while this is null or empty.
     */
    private String causeID;
    @BindView(R.id.rl_order_code)
    RelativeLayout rl_order_code;

    @BindView(R.id.tv_equipment_unit)
    TextView tvEquipmentUnit;
    @BindView(R.id.tv_equipment_repaircycle)
    TextView tvEquipmentRepaircycle;
    @BindView(R.id.rv_add_brfore_im_or_video)
    RecyclerView rvAddBreforeImOrVideo;
    @BindView(R.id.rv_after_im_or_video)
    RecyclerView rvAddAfterImOrVideo;
    @BindView(R.id.order_details_state)
    LinearLayout orderDetailsState;
    @BindView(R.id.order_details_first_state)
    TextView orderDetailsFirstState;
    @BindView(R.id.order_details_first_time)
    TextView orderDetailsFirstTime;
    @BindView(R.id.order_details_second_state)
    TextView orderDetailsSecondState;
    @BindView(R.id.order_details_second_time)
    TextView orderDetailsSecondTime;
    @BindView(R.id.order_details_third_state)
    TextView orderDetailsThirdState;
    @BindView(R.id.order_details_third_time)
    TextView orderDetailsThirdTime;
    @BindView(R.id.order_details_four_state)
    TextView orderDetailsFourState;
    @BindView(R.id.order_details_four_time)
    TextView orderDetailsFourTime;
    @BindView(R.id.tv_equipment_route)
    TextView tvEquipmentRoute;
    @BindView(R.id.tv_equipment_service_repairname1)
    TextView tvEquipmentServiceReirname1;
    @BindView(R.id.tv_equipment_service_repairname)
    TextView tvEquipmentServiceReirname;
    @BindView(R.id.tv_equipment_service_cost)
    TextView tvEquipmentServiceCost;
    @BindView(R.id.tv_equipment_material_cost)
    TextView tvEquipmentMaterialCost;
    @BindView(R.id.rl_order_unit)
    RelativeLayout rl_order_unit;
    @BindView(R.id.rl_equipment_name)
    RelativeLayout rl_equipment_name;
    @BindView(R.id.tv_equipment_before)
    TextView tvEquipementBefore;
    @BindView(R.id.tv_equipment_after)
    TextView tvEquipementAfter;
    @BindView(R.id.rl_equipment_remark)
    RelativeLayout rl_equipment_remark;
    @BindView(R.id.rl_equipment_before_group)
    RelativeLayout rlEquipmentBeforeFroup;
    @BindView(R.id.rl_equipment_bindxj)
    RelativeLayout rlEquipmentBindxj;
    @BindView(R.id.tv_equipment_bindxj)
    TextView tvEquipmentBindxj;
    @BindView(R.id.rl_equipment_remark2)
    RelativeLayout rlEquipmentRemark2;
    @BindView(R.id.iv_add_after_image)
    ImageView ivAddPicOrVideo;
    @BindView(R.id.rl_equipment_after_group)
    RelativeLayout rlEquipmentAfterFroup;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_equipment_service_cost)
    EditText etEquipmentServiceCost;
    @BindView(R.id.et_equipment_material_cost)
    EditText etEquipmentMaterialCost;
    @BindView(R.id.rl_cause_reason)
    RelativeLayout causeReason;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_equipment_remark1)
    TextView tvEquipmentRemark1;
    @BindView(R.id.rl_equipment_repair_repairname)
    RelativeLayout rl_equipment_repair_repairname;
    @BindView(R.id.tv_employee)
    TextView tv_employee;
    @BindView(R.id.tv_equipment_remark)
    TextView tvEquipmentRemark;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    /**
     * Media rows shown in the two grids. Each item keeps a path and a type, where 0 is an image
     * and enlarge plays any other type as a video.
     */
    private List<CreateServiceOrderInfo> listBrfore;
    private List<CreateServiceOrderInfo> listAfter;
    private CreateServiceOrderAdapter createServiceOrderBrforeAdapter;
    private CreateServiceOrderAdapter createServiceOrderAfterAdapter;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    private AuditAdapter adapter;
    /**
     * Order kind from the "type" extra, default 0. Type 1 is parsed as a repair order and type 2
     * as an inspection order, and the value is also sent to findOrderById and auditOrder.
     */
    private int type;
    /**
     * showOrder reads this from the same "position" extra as tabPosition, so the two hold the same
     * number. btn_start and requestAllTimes branch on this field.
     */
    private int position;
    /**
     * Inspection order parsed by findOrderById. onActivityResult edits its equipment list, and it
     * stays null when the order arrived through the "pollline" extra.
     */
    private Pollline orderInfo;
    /**
     * Inspection order passed in the intent. When it is present, the network fetch is skipped.
     */
    private Pollline pollline;
    @BindView(R.id.list_details)
    ExpandableListViewForScrollView listView;
    @BindView(R.id.linecode)
    RelativeLayout linecode;
    @BindView(R.id.tv_plan_code)
    TextView tv_plan_code;
    @BindView(R.id.tv_equipment_line_code)
    TextView tv_equipment_line_code;
    @BindView(R.id.tv_equipment_type)
    TextView tvEquipmentType;
    /**
     * When false, initData hides all eight action buttons and the feedback input, leaving the
     * screen read-only.
     */
    private boolean review;
    private String orderType;
    private String persionType;
    @BindView(R.id.tv_order_to_other)
    TextView tvOrderToOther;
    @BindView(R.id.rl_order_to_other)
    RelativeLayout rl_order_to_other;
    @BindView(R.id.sp_order_to_other)
    Spinner sp_order_to_other;
    /**
     * Candidates returned by the user lookup. The reassign spinner's positions index straight into
     * this list, because its names are built from it in the same order.
     */
    private List<GetUserByOrderInfo.GetUserByOrderData> userByOrderDataList;
    private List<String> userNameList;
    /**
     * Assignee id sent by the reassign calls. It defaults to the first candidate once the lookup
     * returns, then follows the spinner selection.
     */
    private String persionId;
    /**
     * Time-query kind, "1" or "2", chosen from position inside requestAllTimes. For any other
     * position it keeps its earlier value (null at first), and in that case nothing is sent.
     */
    private String timeType;
    private boolean isRun = true;
    @BindView(R.id.rl_order_num)
    RelativeLayout rl_order_num;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.tv_equipment_hours)
    TextView tvEquipmentHours;
    @BindView(R.id.ll_order_equipment)
    LinearLayout ll_order_equipment;
    @BindView(R.id.equipment_complete_times)
    TextView equipment_complete_times;
    /**
     * Tab index from the "position" extra, default 0. showOrder uses it to title the screen: 0
     * "维修工单", 1 "巡检工单", 2 "报修工单", 3 "审核工单".
     */
    private int tabPosition;
    @BindView(R.id.rl_cost)
    RelativeLayout rl_cost;
    @BindView(R.id.rl_material_cost)
    RelativeLayout rl_material_cost;

    @BindView(R.id.rl_hours)
    RelativeLayout rl_hours;
    @BindView(R.id.rl_order_route)
    RelativeLayout rl_order_route;
    @BindView(R.id.rl_equipment_status)
    RelativeLayout rl_equipment_status;
    @BindView(R.id.rl_end_times)
    RelativeLayout rl_end_times;
    @BindView(R.id.rl_start_times)
    RelativeLayout rl_start_times;
    @BindView(R.id.order_start_time)
    TextView order_start_time;
    @BindView(R.id.order_end_time)
    TextView order_end_time;
    @BindView(R.id.tv_equipment_plan_code)
    TextView tvEquipmentPlanCode;
    @BindView(R.id.rl_plan_code)
    RelativeLayout rl_plan_code;
    @BindView(R.id.rl_rejectreason)
    RelativeLayout rl_rejectreason;
    @BindView(R.id.tv_equipment_rejectreason)
    TextView tvEquipmentRejectreason;
    @BindView(R.id.tv_equipment_rejectreason_name)
    TextView tvEquipmentRejectreasonName;
    @BindView(R.id.tv_equipment_service_claim)
    TextView tvEquipmentServiceClaim;
    @BindView(R.id.rl_service_claim1)
    RelativeLayout rl_service_claim1;
    @BindView(R.id.tv_equipment_service_claim1)
    TextView tvEquipmentServiceClaim1;
    @BindView(R.id.tv_equipment_status)
    TextView tvEquipmentStatus;
    @BindView(R.id.rl_repairname)
    RelativeLayout rl_repairname;
    @BindView(R.id.tv_equipment_repair_repairname)
    TextView tvEquipmentRepairReirname;
    @BindView(R.id.tv_equipment_repaircycle_name)
    TextView tvEquipmentRepaircycleName;
    @BindView(R.id.rl_asset_code)
    RelativeLayout rl_asset_code;
    @BindView(R.id.tv_equipment_name)
    TextView tvEquipmentName;
    @BindView(R.id.tv_equipment_name1)
    TextView tvEquipmentName1;

    @BindView(R.id.tv_asset_code)
    TextView tvAssetCode;

    @BindView(R.id.tv_equipment_create_times)
    TextView tvEquipmentCreateTimes;
    @BindView(R.id.rl_equipment_create_times)
    RelativeLayout rl_equipment_create_times;
    @BindView(R.id.tv_equipment_complete_times)
    TextView tvEquipmentCompleteTimes;
    @BindView(R.id.tv_equipment_start_times)
    TextView tvEquipmentStartTimes;
    @BindView(R.id.tv_equipment_end_times)
    TextView tvEquipmentEndTimes;
    @BindView(R.id.rl_equipment_repaircycle)
    RelativeLayout rl_equipment_repaircycle;
    @BindView(R.id.rl_equipment_suggest)
    RelativeLayout rl_equipment_suggest;
    @BindView(R.id.tv_equipment_suggest)
    TextView tvEquipmentSuggest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    /**
     * Builds the before and after grids with four columns and spacing arguments of 16, and binds
     * each adapter to its own list. It also creates the progress dialog and the fault-cause popup,
     * which later methods use without null checks.
     */
    @Override
    protected void initView() {
        // These buttons are looked up by id here, and setListener attaches the click handler to
        // them, so this has to run before setListener.
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnReject = (Button) findViewById(R.id.btn_reject);
        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnAssign = (Button) findViewById(R.id.btn_assign);
        btnStart = (Button) findViewById(R.id.btn_start);
        btnEnd = (Button) findViewById(R.id.btn_end);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        rvAddBreforeImOrVideo.setLayoutManager(new GridLayoutManager(this, 4));
        rvAddBreforeImOrVideo.setItemAnimator(new DefaultItemAnimator());
        rvAddBreforeImOrVideo.addItemDecoration(new GridSpacingItemDecoration(16, 16));
        // showServiceDetails and onActivityResult add to these lists and then call
        // notifyDataSetChanged on the matching adapter to redraw the grid.
        listBrfore = new ArrayList<>();
        createServiceOrderBrforeAdapter = new CreateServiceOrderAdapter(this, listBrfore);
        rvAddBreforeImOrVideo.setAdapter(createServiceOrderBrforeAdapter);

        rvAddAfterImOrVideo.setLayoutManager(new GridLayoutManager(this, 4));
        rvAddAfterImOrVideo.setItemAnimator(new DefaultItemAnimator());
        rvAddAfterImOrVideo.addItemDecoration(new GridSpacingItemDecoration(16, 16));
        listAfter = new ArrayList<>();
        createServiceOrderAfterAdapter = new CreateServiceOrderAdapter(this, listAfter);
        rvAddAfterImOrVideo.setAdapter(createServiceOrderAfterAdapter);

        mDialogProgress = new DialogProgress(this);
        alarmPopupForOrderWindow = new AlarmPopupForOrderWindow(this);
    }

    @Override
    protected void initData() {
        // The review flag uses its own current value, false, as the default, so a missing extra
        // leaves the screen read-only.
        review = getIntent().getBooleanExtra("review", review);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle.
        mOId = getIntent().getExtras().getString("oId");
        orderType = getIntent().getExtras().getString("orderType");
        persionType = getIntent().getExtras().getString("persionType");
        type = getIntent().getExtras().getInt("type", 0);
        tabPosition = getIntent().getExtras().getInt("position", 0);
        mOStateStr = getIntent().getExtras().getString("oStateStr", "");
        pollline = (Pollline) getIntent().getExtras().getSerializable("pollline");

        // leftName runs before showOrder, so where both touch the same view, the visibility set by
        // showOrder wins.
        if (type == 2) {
            leftName();
        }

        showOrder();
        // A passed-in inspection is drawn at once. Without one, the order is fetched and drawn
        // later, after the rest of initData has already run.
        if (pollline != null) {
            String repairname = getIntent().getExtras().getString("repairname");
            String auditremark = getIntent().getExtras().getString("auditremark");
            showInspection(pollline, repairname, auditremark);
        } else {
            findOrderById();
        }
        // This must come after showOrder, which shows some of these buttons depending on the
        // state. Hiding them afterwards keeps a non-review screen free of actions whatever the
        // state is.
        if (!review) {
            btnSubmit.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
            btnAgree.setVisibility(View.GONE);
            btnAssign.setVisibility(View.GONE);
            btnStart.setVisibility(View.GONE);
            btnEnd.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);

            rlEquipmentRemark2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        btnSubmit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAssign.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        causePopup.setOnClickListener(this);
        ivAddPicOrVideo.setOnClickListener(this);
        //输入框监听
        InputFilter inputFilter = new InputFilter() {
            // Blocks emoji. If any character of the inserted text matches one of these ranges, the
            // whole insertion is dropped by returning an empty string and a toast is shown;
            // returning null keeps the text as typed. Filters run in array order, so this check
            // runs before the 150-character cap set on the feedback box below.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastManager.makeToast(OrderDetailsActivity.this, "不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        //限制输入字数
        etRemark.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(150)});
        //监听长按事件 用于同时显示拖拽删除按钮
        createServiceOrderAfterAdapter.setOnItemLongClickListener(() -> btnDelete.setVisibility(View.VISIBLE));
        //监听点击事件
        createServiceOrderAfterAdapter.setOnItemClickListener(position -> enlarge(listAfter, position));
        // Tapping an item in either grid opens it full screen, and each handler passes its own
        // list so the viewer gets that grid's media. A long press on an after-item reveals the
        // delete button that serves as the drop target.
        createServiceOrderBrforeAdapter.setOnItemClickListener(position -> enlarge(listBrfore, position));
        //监听拖拽移动
        btnDelete.setOnDragListener((v, event) -> {
            // Drag target for deleting after-media. On a drop, the item at the adapter's getPos()
            // is removed from listAfter and the grid is redrawn; drag start and end toggle the
            // button and call changeShow(false) and then changeShow(true). Returning true for
            // every event, ACTION_DRAG_STARTED included, is what keeps Android delivering later
            // drag events to this view.
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_LOCATION://拖动过程
                    break;
                case DragEvent.ACTION_DRAG_ENTERED://拖动进入
                    btnDelete.setText("松手即可删除");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:  // 拖动离开
                    btnDelete.setText("拖动到此处删除");
                    break;
                case DragEvent.ACTION_DROP:   //放下
                    listAfter.remove(createServiceOrderAfterAdapter.getPos());
                    createServiceOrderAfterAdapter.notifyDataSetChanged();
                    break;
                case DragEvent.ACTION_DRAG_STARTED://拖拽开始的时候
                    btnDelete.setText("拖动到此处删除");
                    btnDelete.setVisibility(View.VISIBLE);
                    createServiceOrderAfterAdapter.changeShow(false);
                    break;
                case DragEvent.ACTION_DRAG_ENDED://拖拽结束的时候
                    btnDelete.setText("拖动到此处删除");
                    btnDelete.setVisibility(View.INVISIBLE);
                    createServiceOrderAfterAdapter.changeShow(true);
                    break;
            }
            return true;
        });
        //监听原因弹窗输入框中确认按钮的点击事件
        alarmPopupForOrderWindow.setOnBtnClickListener(message -> {
            // Confirming text typed in the popup creates a new cause on the server through
            // addCause.
            addCause(message);
        });
        // The picked row position indexes orderCauseInfo's data list. This lines up because
        // getCause builds the popup rows from that list in the same order, and addCause appends
        // new causes at its end.
        alarmPopupForOrderWindow.setOnListViewItemSelectoeListener((text, position) -> {
            causeID = orderCauseInfo.getResult().getData().get(position).getId();
            causePopup.setText(text);
        });

    }

    /**
     * Opens the tapped item full screen. For an image, the viewer gets only the image paths of the
     * list and a position counted among images only. Example: types [0, 2, 0, 0] with pos 2 give
     * urlList the paths of items 0, 2 and 3; when i reaches 2 the list holds two paths, so p is 1
     * and the viewer opens on the second image. Any non-zero type (2 for server videos, 1 for
     * picked ones) opens VideoActivity with that one path.
     */
    private void enlarge(List<CreateServiceOrderInfo> list, int pos) {
        CreateServiceOrderInfo info = list.get(pos);
        if (info.getType() == 0) {
            List<String> urlList = new ArrayList<>();
            int p = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == 0) {
                    urlList.add(list.get(i).getPath());
                    if (i == pos && urlList.size() > 0) {
                        p = urlList.size() - 1;
                    }
                }
            }
            Intent intent = new Intent(this, ImageMagnificationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("imageList", urlList.toArray(new String[]{}));
            bundle.putInt("position", p);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        } else {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("path", list.get(pos).getPath());
            startActivity(intent);
            overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }
    }

    /**
     * Sets the toolbar title and which groups, buttons and edit fields are visible, using the
     * state string and tab index, before any order data is loaded. Each case changes only some
     * views and leaves the others at their layout defaults or at what leftName set.
     */
    private void showOrder() {
        position = getIntent().getExtras().getInt("position", 0);
        // A state string reaches a case only on an exact match, whitespace included. The finished
        // case expects a leading tab character, so "已完成" without the tab falls to the default
        // branch.
        switch (mOStateStr) {
            // To be executed: only the start button is offered, and costs appear as read-only text
            // rather than edit fields.
            case "待执行":
                if (tabPosition == 0) {
                    getToolbarTitle().setText("维修工单");
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    rlEquipmentAfterFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                    rl_equipment_name.setVisibility(View.GONE);
                } else if (tabPosition == 2) {
                    getToolbarTitle().setText("报修工单");
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                } else if (tabPosition == 3) {
                    getToolbarTitle().setText("审核工单");
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                }
                btnStart.setVisibility(View.VISIBLE);
                tvEquipmentMaterialCost.setVisibility(View.VISIBLE);
                tvEquipmentServiceCost.setVisibility(View.VISIBLE);
                etEquipmentMaterialCost.setVisibility(View.GONE);
                etEquipmentServiceCost.setVisibility(View.GONE);
                rl_equipment_remark.setVisibility(View.GONE);
                break;
            // Under repair: the finish button, editable cost fields, feedback input and
            // fault-cause row are shown, and the cause field becomes clickable.
            case "正在维修":
                if (tabPosition == 0) {
                    getToolbarTitle().setText("维修工单");
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    rlEquipmentAfterFroup.setVisibility(View.VISIBLE);
                    rl_equipment_name.setVisibility(View.GONE);
                } else if (tabPosition == 2) {
                    getToolbarTitle().setText("报修工单");
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                } else if (tabPosition == 3) {
                    getToolbarTitle().setText("审核工单");
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                }
                btnFinish.setVisibility(View.VISIBLE);
                causePopup.setClickable(true);
                rl_equipment_remark.setVisibility(View.GONE);
                rlEquipmentRemark2.setVisibility(View.VISIBLE);
                tvEquipmentMaterialCost.setVisibility(View.GONE);
                tvEquipmentServiceCost.setVisibility(View.GONE);
                etEquipmentMaterialCost.setVisibility(View.VISIBLE);
                etEquipmentServiceCost.setVisibility(View.VISIBLE);
                etRemark.setVisibility(View.VISIBLE);
                causeReason.setVisibility(View.VISIBLE);
                // The elapsed-time query starts right away, and its result lands in the hours row.
                requestAllTimes();
                break;
            // Under inspection: the same editable fields as a repair but without the cause row,
            // and the title does not depend on the tab.
            case "正在巡检":
                getToolbarTitle().setText("巡检工单");
                btnFinish.setVisibility(View.VISIBLE);
                causePopup.setClickable(true);
                rl_equipment_remark.setVisibility(View.GONE);
                rlEquipmentRemark2.setVisibility(View.GONE);
                tvEquipmentMaterialCost.setVisibility(View.GONE);
                tvEquipmentServiceCost.setVisibility(View.GONE);
                etEquipmentMaterialCost.setVisibility(View.VISIBLE);
                etEquipmentServiceCost.setVisibility(View.VISIBLE);
                etRemark.setVisibility(View.VISIBLE);
                requestAllTimes();
                break;
            // Awaiting review: approve and reject buttons are shown, and the plan, reject reason,
            // assignee, cost, hours and time rows are hidden.
            case "待审核":
                getToolbarTitle().setText("审核工单");
                btnAgree.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                rl_plan_code.setVisibility(View.GONE);
                rl_rejectreason.setVisibility(View.GONE);
                rl_repairname.setVisibility(View.GONE);
                rl_cost.setVisibility(View.GONE);
                rl_material_cost.setVisibility(View.GONE);
                rl_hours.setVisibility(View.GONE);
                rl_start_times.setVisibility(View.GONE);
                rl_end_times.setVisibility(View.GONE);
                rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                // Repair orders (type 1) hide the equipment check list. Every other type shows it
                // and hides the service-claim and line-code rows.
                if (type == 1) {
                    listView.setVisibility(View.GONE);
                } else {
                    rl_service_claim1.setVisibility(View.GONE);
                    linecode.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                rl_equipment_remark.setVisibility(View.GONE);
                break;
            // Finished: tabs 0, 2 and 3 show both media groups without the add button, and tab 1
            // only gets its title.
            case "\t已完成":
                if (tabPosition == 0) {
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    rlEquipmentAfterFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                } else if (tabPosition == 2) {
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    rlEquipmentAfterFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                } else if (tabPosition == 3) {
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    rlEquipmentAfterFroup.setVisibility(View.VISIBLE);
                    ivAddPicOrVideo.setVisibility(View.GONE);
                }
                if (tabPosition == 0) {
                    getToolbarTitle().setText("维修工单");
                    rl_equipment_name.setVisibility(View.GONE);
                } else if (tabPosition == 1) {
                    getToolbarTitle().setText("巡检工单");
                } else if (tabPosition == 2) {
                    getToolbarTitle().setText("报修工单");
                } else if (tabPosition == 3) {
                    getToolbarTitle().setText("审核工单");
                }
                break;
            // Any other state, including an empty one, only sets the title, plus the before group
            // for tabs 2 and 3.
            default:
                if (tabPosition == 0) {
                    getToolbarTitle().setText("维修工单");
                    rl_equipment_name.setVisibility(View.GONE);
                } else if (tabPosition == 1) {
                    getToolbarTitle().setText("巡检工单");
                } else if (tabPosition == 2) {
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    getToolbarTitle().setText("报修工单");
                } else if (tabPosition == 3) {
                    rlEquipmentBeforeFroup.setVisibility(View.VISIBLE);
                    getToolbarTitle().setText("审核工单");
                }
                break;
        }
    }

    /**
     * Loads the order by id and type behind a non-cancelable spinner, which is dismissed after the
     * response whether or not it passed CN.checkRespond. Type 1 parses the whole response as a
     * repair order. Type 2 parses the CN.getResult value as an inspection. Any other type fetches
     * but draws nothing.
     */
    private void findOrderById() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialogProgress.setSpinnerType(DialogProgress.FADED_ROUND_SPINNER);
                mDialogProgress.setCancelable(false);
                mDialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Concatenating with an empty string turns a null id into the text "null" instead
                // of throwing.
                return OkHttpHelp.getInstance().findOrderById("" + mOId, "" + type);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    if (type == 1) {
                        EquiOrderInfo orderInfo = new Gson().fromJson(respond, EquiOrderInfo.class);
                        if (orderInfo != null) {
                            mInfo = orderInfo.getResult();
                        }
                        // The progress strip is made visible even when parsing gave no order; in
                        // that case showServiceDetails is skipped and the strip's steps are never
                        // painted.
                        if (mInfo != null) {
                            showServiceDetails();
                        }
                        orderDetailsState.setVisibility(View.VISIBLE);
                    } else if (type == 2) {
                        String result = CN.getResult(OrderDetailsActivity.this, respond);
                        // The parsed inspection goes into the field rather than a local, because
                        // onActivityResult later edits its equipment list.
                        orderInfo = new Gson().fromJson(result, Pollline.class);
                        if (orderInfo != null) {
                            showInspection(orderInfo, null, null);
                        }
                    }
                }
                if (mDialogProgress != null) {
                    mDialogProgress.dismiss();
                }
            }
        }.execute();
    }

    /**
     * Reshapes the layout for an inspection order. It hides repair-only rows, relabels the code,
     * assignee, time and feedback rows, and shows the equipment list, then adjusts further by
     * state. The in-inspection check accepts the label with or without a leading tab.
     */
    public void leftName() {
        tvEquipmentName1.setVisibility(View.GONE);
        rl_equipment_create_times.setVisibility(View.GONE);
        rl_asset_code.setVisibility(View.GONE);
        rl_equipment_name.setVisibility(View.GONE);
        rl_order_unit.setVisibility(View.GONE);
        rl_equipment_repaircycle.setVisibility(View.GONE);
        rl_equipment_suggest.setVisibility(View.GONE);
        rl_equipment_repair_repairname.setVisibility(View.GONE);
        rl_service_claim1.setVisibility(View.GONE);
        linecode.setVisibility(View.GONE);
        rl_rejectreason.setVisibility(View.GONE);
        rl_start_times.setVisibility(View.GONE);
        rl_end_times.setVisibility(View.GONE);
        ll_order_equipment.setVisibility(View.VISIBLE);
        tv_plan_code.setText("工单编号");
        tvEquipmentServiceReirname1.setText("执行人");
        equipment_complete_times.setText("巡检时间");
        rl_cost.setVisibility(View.GONE);
        rl_material_cost.setVisibility(View.GONE);
        tvEquipmentRemark1.setText("巡检反馈");
        tvRemark.setText("巡检反馈");
        linecode.setVisibility(View.GONE);
        ll_title.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        // For rejected or issued orders, the feedback label becomes the reject reason or the
        // review opinion.
        if (mOStateStr.equals("驳回") || mOStateStr.equals("已下发")) {
            rl_plan_code.setVisibility(View.GONE);
            linecode.setVisibility(View.GONE);
            rl_rejectreason.setVisibility(View.GONE);
            rl_repairname.setVisibility(View.GONE);
            rl_hours.setVisibility(View.GONE);
            rl_start_times.setVisibility(View.GONE);
            rl_end_times.setVisibility(View.GONE);
            tvEquipmentRemark1.setText(mOStateStr.equals("驳回") ? "驳回原因" : "审核意见");
        } else if (mOStateStr.equals("待审核")) {
            rl_equipment_remark.setVisibility(View.GONE);
        } else if (mOStateStr.equals("待执行")) {
            rl_hours.setVisibility(View.GONE);
            rl_order_code.setVisibility(View.GONE);
            orderDetailsState.setVisibility(View.GONE);
        } else if (mOStateStr.equals("\t正在巡检") || mOStateStr.equals("正在巡检")) {
            rl_order_code.setVisibility(View.GONE);
            rl_start_times.setVisibility(View.VISIBLE);
            rl_end_times.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Draws mInfo, the repair order. Comma-separated media strings become grid items: a path
     * ending in "mp4" is a video (type 2) and anything else is an image (type 0), so "a.jpg,b.mp4"
     * yields an image then a video. Later blocks override visibility by tab and state, paint the
     * four-step progress strip from ostate, and in reassign mode load the assignees.
     */
    public void showServiceDetails() {
        rl_order_route.setVisibility(View.GONE);
        rl_order_num.setVisibility(View.VISIBLE);
        tv_order_num.setText(mInfo.getOcode());
        tvEquipmentSuggest.setText(mInfo.getSuggest() + "");
        String beforeimg = mInfo.getBeforeimg();
        // An empty before-media string adds no items. Only tab 0 in the to-be-executed state shows
        // a no-data note.
        if (!TextUtils.isEmpty(beforeimg)) {
            String[] beforePaths = beforeimg.split(",");
            if (beforePaths.length > 0) {
                for (String s : beforePaths) {
                    CreateServiceOrderInfo info = new CreateServiceOrderInfo();
                    if (s.endsWith("mp4")) {
                        info.setType(2);
                    } else {
                        info.setType(0);
                    }
                    info.setPath(s);
                    listBrfore.add(info);
                }
                createServiceOrderBrforeAdapter.notifyDataSetChanged();
            }
        } else {
            if (tabPosition == 0 && "待执行".equals(mOStateStr)) {
                tvEquipementBefore.setText("维修前实际情况         暂无数据");
            }
        }
        // After-media from the server hides the add button, so nothing can be appended to an order
        // that already carries results.
        String afterimg = mInfo.getAfterimg();
        if (!TextUtils.isEmpty(afterimg)) {
            ivAddPicOrVideo.setVisibility(View.GONE);
            String[] afterPaths = afterimg.split(",");
            if (afterPaths.length > 0) {
                for (String s : afterPaths) {
                    CreateServiceOrderInfo info = new CreateServiceOrderInfo();
                    if (s.endsWith("mp4")) {
                        info.setType(2);
                    } else {
                        info.setType(0);
                    }
                    info.setPath(s);
                    listAfter.add(info);
                }
                createServiceOrderAfterAdapter.notifyDataSetChanged();
            }
        } else {
            if ("\t已完成".equals(mOStateStr)) {
                tvEquipementAfter.setText("维修后实际情况         暂无数据");
            }
        }
        // Finished orders also show the linked inspection code, or a blank when there is none.
        if ("\t已完成".equals(mOStateStr)) {
            rlEquipmentBindxj.setVisibility(View.VISIBLE);
            tvEquipmentBindxj.setText(TextUtils.isEmpty(mInfo.getPollcode()) ? "" : mInfo.getPollcode());
        }
        // Equipment rows are filled only when the order has equipment; otherwise they keep the
        // text from the layout.
        if (mInfo.getEquip() != null) {
            tvEquipmentName.setText(EmpliseUtils.setEmplise(mInfo.getEquip().getName(), 15) + "");
            tvAssetCode.setText(mInfo.getEquip().getZcode() + "");
            tvEquipmentUnit.setText(mInfo.getEquip().getMillsname() + "");
            tvEquipmentRepaircycle.setText(mInfo.getEquip().getRepaircycle() + "");
            tvEquipmentType.setText(mInfo.getEquip().getModelcode() + "");
        }
        // A zero timestamp counts as not set and leaves its row unchanged. A ParseException from
        // any conversion skips the time rows that follow it in this block.
        try {
            if (mInfo.getCreatetime() != 0) {
                tvEquipmentCreateTimes.setText(DateUtils.long2String(mInfo.getCreatetime(), "yyyy/MM/dd  HH:mm") + "");
            }
            if (mInfo.getFinishtime() != 0) {
                tvEquipmentCompleteTimes.setText(DateUtils.long2String(mInfo.getFinishtime(), "yyyy/MM/dd  HH:mm") + "");
            }
            if (mInfo.getStarttime() != 0) {
                tvEquipmentStartTimes.setText(DateUtils.long2String(mInfo.getStarttime(), "yyyy/MM/dd  HH:mm") + "");
            }
            if (mInfo.getEndtime() != 0) {
                tvEquipmentEndTimes.setText(DateUtils.long2String(mInfo.getEndtime(), "yyyy/MM/dd  HH:mm") + "");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The fault cause stays pickable only in review mode. Tab 3 below makes it fixed again in
        // every case.
        if (mInfo.getFaultcause() != null) {
            causePopup.setText(mInfo.getFaultcause());
            if (review) {
                causePopup.setClickable(true);
            } else {
                causePopup.setClickable(false);
            }
        }
        tvEquipmentHours.setText(TextUtils.isEmpty(mInfo.getFinishordertime()) ? "" : mInfo.getFinishordertime());
        tvEquipmentRepairReirname.setText(TextUtils.isEmpty(mInfo.getRepairname()) ? "" : mInfo.getRepairname());
        tvEquipmentStatus.setText(getTypeName(mInfo.getOstate()) + "");
        tvEquipmentPlanCode.setText(TextUtils.isEmpty(mInfo.getPlancode()) ? "" : mInfo.getPlancode());
        // Tab 2 with a non-empty state shows the approval opinion, the after group and the remark
        // row, and hides the add button.
        if (tabPosition == 2 && !TextUtils.isEmpty(mOStateStr)) {
            causeReason.setVisibility(View.VISIBLE);
            tvEquipmentRejectreasonName.setText("审批意见");
            rlEquipmentAfterFroup.setVisibility(View.VISIBLE);
            tvEquipmentRejectreason.setText(TextUtils.isEmpty(mInfo.getRejectreason()) ? "" : mInfo.getRejectreason());
            rl_equipment_remark.setVisibility(View.VISIBLE);
            tvEquipmentRemark1.setText("审核意见");
            causeReason.setVisibility(View.VISIBLE);
            ivAddPicOrVideo.setVisibility(View.GONE);
        } else {
            tvEquipmentRejectreason.setText(TextUtils.isEmpty(mInfo.getRejectreason()) ? "" : mInfo.getRejectreason());
        }
        // Tab 0 hides the cost, hours and time rows and the after group while the order waits to
        // be executed. Tab 3 shows the cause as plain text by removing its drawables and click
        // handling.
        if (tabPosition == 0) {
            tvEquipmentServiceClaim1.setText("维修要求");
            if ("待执行".equals(mOStateStr)) {
                rl_cost.setVisibility(View.GONE);
                rl_material_cost.setVisibility(View.GONE);
                rl_hours.setVisibility(View.GONE);
                rl_start_times.setVisibility(View.GONE);
                rl_end_times.setVisibility(View.GONE);
                rlEquipmentAfterFroup.setVisibility(View.GONE);
            }
        } else if (tabPosition == 3) {
            tvEquipmentRepaircycleName.setText("检查周期(天)");
            rlEquipmentAfterFroup.setVisibility(View.VISIBLE);
            causeReason.setVisibility(View.VISIBLE);
            causePopup.setCompoundDrawables(null, null, null, null);
            causePopup.setText(mInfo.getFaultcause() == null ? "" : mInfo.getFaultcause());
            ivAddPicOrVideo.setVisibility(View.GONE);
            causePopup.setClickable(false);
        }

        // String concatenation shows a null staff name or feedback as the text "null".
        tvEquipmentServiceReirname.setText("" + mInfo.getStaffname());
        tvEquipmentServiceCost.setText(mInfo.getCost() + "");
        tvEquipmentMaterialCost.setText(mInfo.getMaterialcost() + "");
        tvEquipmentRemark.setText(mInfo.getFeedback() + "");

        // ostate drives the strip: step one for any state from 1 up, step two for 2 (red) or 3 and
        // above, step three for 4 and 5, step four for 5.
        int state = mInfo.getOstate();
        try {
            if (state >= 1) {
                // The four steps follow the ostate codes named in getTypeName: 1 awaiting audit,
                // 2 rejected, 3 to be executed, 4 executing, 5 finished. Each step is painted blue
                // or grey on its own. For state 4, steps one to three are blue and step four stays
                // grey.
                GradientDrawable background = (GradientDrawable) orderDetailsFirstState.getBackground();
                background.setColor(getResources().getColor(R.color.blue));
                orderDetailsFirstTime.setText(DateUtils.long2String(mInfo.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                GradientDrawable background = (GradientDrawable) orderDetailsFirstState.getBackground();
                background.setColor(getResources().getColor(R.color.level_font_color));
            }
            // State 2 paints the second step red and relabels it as rejected; the else-if below
            // skips state 2 so the red survives. Example: state 2 gives step one blue, step two
            // red, and steps three and four grey.
            if (state == 2) {
                GradientDrawable background = (GradientDrawable) orderDetailsSecondState.getBackground();
                background.setColor(getResources().getColor(R.color.red));
                orderDetailsSecondState.setText("驳回\n工单");
                orderDetailsSecondTime.setText(DateUtils.long2String(mInfo.getAudittime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                GradientDrawable background = (GradientDrawable) orderDetailsSecondState.getBackground();
                background.setColor(getResources().getColor(R.color.level_font_color));
            }
            if (state >= 3) {
                GradientDrawable background = (GradientDrawable) orderDetailsSecondState.getBackground();
                background.setColor(getResources().getColor(R.color.blue));
                orderDetailsSecondTime.setText(DateUtils.long2String(mInfo.getAudittime(), "yyyy-MM-dd HH:mm:ss"));
                background = (GradientDrawable) orderDetailsSecondState.getBackground();
                background.setColor(getResources().getColor(R.color.blue));
                orderDetailsSecondTime.setText(DateUtils.long2String(mInfo.getAudittime(), "yyyy-MM-dd HH:mm:ss"));
            } else if (state != 2) {
                GradientDrawable background = (GradientDrawable) orderDetailsSecondState.getBackground();
                background.setColor(getResources().getColor(R.color.level_font_color));
            }
            // Step three covers states 4 and 5 and shows the start time; step four covers only
            // state 5 and shows the end time.
            if (state >= 4 && state <= 5) {
                GradientDrawable background = (GradientDrawable) orderDetailsThirdState.getBackground();
                background.setColor(getResources().getColor(R.color.blue));
                orderDetailsThirdTime.setText(DateUtils.long2String(mInfo.getStarttime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                GradientDrawable background = (GradientDrawable) orderDetailsThirdState.getBackground();
                background.setColor(getResources().getColor(R.color.level_font_color));
            }
            if (state == 5) {
                GradientDrawable background = (GradientDrawable) orderDetailsFourState.getBackground();
                background.setColor(getResources().getColor(R.color.blue));
                orderDetailsFourTime.setText(DateUtils.long2String(mInfo.getEndtime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                GradientDrawable background = (GradientDrawable) orderDetailsFourState.getBackground();
                background.setColor(getResources().getColor(R.color.level_font_color));
            }
        } catch (ParseException e) {
            // A ParseException from any date conversion stops the painting, so later steps keep
            // whatever color their drawable already had.
            e.printStackTrace();
        }

        // Reassign mode, chosen by orderType "转派". The finish button becomes a submit and the
        // assignee spinner appears. Candidates are fetched with power id "0" when persionType is
        // "0", otherwise with "1". Stored power values 1, 3, 4 and 6 also relabel the spinner row
        // and hide the repair-name row.
        if (!TextUtils.isEmpty(orderType) && orderType.equals("转派")) {
            String power = SpfsUtils.readString(this, SpfsUtils.HAVE_WEIXIU_POWER);
            if ("1".equals(power) || "3".equals(power) || "4".equals(power) || "6".equals(power)) {
                tvOrderToOther.setText("维修人员");
                rl_repairname.setVisibility(View.GONE);
            }
            btnFinish.setText("提交");
            rl_order_to_other.setVisibility(View.VISIBLE);
            sp_order_to_other.setVisibility(View.VISIBLE);
            causePopup.setClickable(false);
            if (!TextUtils.isEmpty(persionType) && persionType.equals("0")) {
                getUserByPowerTwo();
            } else {
                getUserByPower();
            }
            // Maps the spinner position to an id in userByOrderDataList. The spinner has no items,
            // and so fires nothing, until a lookup has set both that list and the spinner adapter.
            sp_order_to_other.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    persionId = userByOrderDataList.get(i).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Draws an inspection order, from the intent extra or from the fetch. A non-null repairname
     * only switches the status text to the passed state string; otherwise getTypeName names the
     * numeric state. Reassign mode always asks for candidates with power id "1". The equipment
     * list becomes an accordion, and the remark row shows the reject reason or the feedback by
     * state, replaced by auditremark when one is given.
     */
    public void showInspection(Pollline orderInfo, String repairname, String auditremark) {
        getToolbarTitle().setText("巡检工单");
        if (repairname != null) {
            tvEquipmentName.setText("" + orderInfo.getUsername());
            tvEquipmentStatus.setText(mOStateStr + "");
        } else {
            tvEquipmentName.setText("" + orderInfo.getUsername());
            tvEquipmentStatus.setText(getTypeName(orderInfo.getState()) + "");
        }
        rl_order_code.setVisibility(View.GONE);
        tvEquipmentRoute.setText(orderInfo.getLinename());
        tvEquipmentServiceClaim.setText(TextUtils.isEmpty(orderInfo.getDaimremark()) ? "" : orderInfo.getDaimremark());
        tvEquipmentRejectreason.setText(orderInfo.getRejectreason() + "");
        tvEquipmentPlanCode.setText(orderInfo.getPollcode() + "");
        tv_equipment_line_code.setText(orderInfo.getLinecode() + "");
        tvEquipmentServiceReirname.setText(orderInfo.getUsername() + "");
        rlEquipmentRemark2.setVisibility(View.GONE);
        rl_equipment_remark.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(orderType) && orderType.equals("转派")) {
            String power = SpfsUtils.readString(this, SpfsUtils.HAVE_XUNJIAN_POWER);
            if ("3".equals(power) || "1".equals(power) || "4".equals(power) || "6".equals(power)) {
                tvOrderToOther.setText("执行人");
                rl_repairname.setVisibility(View.GONE);
            }
            btnFinish.setText("提交");
            rl_order_to_other.setVisibility(View.VISIBLE);
            sp_order_to_other.setVisibility(View.VISIBLE);
            rl_start_times.setVisibility(View.GONE);
            rl_end_times.setVisibility(View.GONE);
            rl_hours.setVisibility(View.GONE);
            getUserByPower();
            sp_order_to_other.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    persionId = userByOrderDataList.get(i).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // A zero start or end time leaves its row as it was; a non-zero one also makes that row
        // visible.
        try {
            if (orderInfo.getCreatetime() != 0) {

                tvEquipmentCreateTimes.setText(DateUtils.long2String(orderInfo.getCreatetime(), "yyyy/MM/dd  HH:mm") + "");
            }
            if (!TextUtils.isEmpty(orderInfo.getDaimstarttime())) {
                tvEquipmentCompleteTimes.setText(orderInfo.getDaimstarttime());
            }
            if (orderInfo.getStarttime() != 0) {
                rl_start_times.setVisibility(View.VISIBLE);
                tvEquipmentStartTimes.setText(DateUtils.long2String(orderInfo.getStarttime(), "yyyy/MM/dd  HH:mm") + "");
            }
            if (orderInfo.getEndtime() != 0) {
                rl_end_times.setVisibility(View.VISIBLE);
                tvEquipmentEndTimes.setText(DateUtils.long2String(orderInfo.getEndtime(), "yyyy/MM/dd  HH:mm") + "");
            }
            if (!TextUtils.isEmpty(orderInfo.getUseHour()))
                tvEquipmentHours.setText(orderInfo.getUseHour());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<Pollline.PollLineEquipmentLsit> equipList = orderInfo.getEquipList();
        // No adapter is made for an empty or missing equipment list, so adapter stays null and
        // completePoolorder then sends only the order id.
        if (equipList != null && equipList.size() > 0) {
            adapter = new AuditAdapter(OrderDetailsActivity.this, equipList, review, orderInfo.getState(), mOId);
            adapter.setType(mOStateStr);
            listView.setAdapter(adapter);
            // Keeps at most one group open. Opening a group first collapses all groups, then
            // scrolls the opened one to the top; tapping an open group closes it. Returning true
            // consumes the click so the list does not toggle the group a second time on its own.
            listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {//判断是否已经打开列表
                if (!parent.isGroupExpanded(groupPosition)) {
                    for (int i = 0; i < equipList.size(); i++) {
                        listView.collapseGroup(i);
                    }
                    listView.expandGroup(groupPosition);
                    listView.setSelectionFromTop(groupPosition, 0);
                } else {
                    listView.collapseGroup(groupPosition);
                }
                return true;
            });
            // Checkbox callbacks from the adapter open one group the same way and refresh the
            // rows.
            adapter.setOnCheckBoxClickListener(new AuditAdapter.OnCheckBoxClickListener() {
                @Override
                public void onExpandGroup(int position) {
                    for (int i = 0; i < equipList.size(); i++) {
                        listView.collapseGroup(i);
                    }
                    listView.expandGroup(position);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCollapseGroup(int position) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // These state checks expect a leading tab; without it, the feedback text is shown instead
        // of the reject reason.
        if (mOStateStr.equals("\t驳回") || mOStateStr.equals("\t已下发")) {
            tvEquipmentRemark.setText(orderInfo.getRejectreason() + "");
        } else {
            tvEquipmentRemark.setText(orderInfo.getFeedback() + "");
        }
        // A passed-in audit remark replaces whichever text was set just above.
        if (auditremark != null) {
            tvEquipmentRemark.setText("" + auditremark);
        }
    }

    /**
     * Fetches reassignment candidates with power id "1". On a non-empty list it builds the spinner
     * names in list order. A failed check, a missing result or an empty list leaves the spinner
     * and persionId unchanged.
     */
    private void getUserByPower() {
        final String powerId = "1";
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getUserByPower(powerId);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    GetUserByOrderInfo userByOrderInfo = new Gson().fromJson(respond, GetUserByOrderInfo.class);
                    if (userByOrderInfo != null) {
                        if (userByOrderInfo.getResult() != null) {
                            if (userByOrderInfo.getResult().getData() != null) {
                                userByOrderDataList = userByOrderInfo.getResult().getData();
                                if (userByOrderDataList.size() > 0) {
                                    userNameList = new ArrayList<>();
                                    for (int i = 0; i < userByOrderDataList.size(); i++) {
                                        userNameList.add(userByOrderDataList.get(i).getUsername());
                                    }
                                    // Defaulting to the first candidate means a submit without
                                    // touching the spinner reassigns to that person.
                                    persionId = userByOrderDataList.get(0).getId();
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderDetailsActivity.this, android.R.layout.simple_spinner_item, userNameList);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    if (adapter != null && sp_order_to_other != null) {
                                        sp_order_to_other.setAdapter(adapter);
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
     * Same as getUserByPower but asks with power id "0"; used when persionType is "0".
     */
    private void getUserByPowerTwo() {
        final String powerId = "0";
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getUserByPower(powerId);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    GetUserByOrderInfo userByOrderInfo = new Gson().fromJson(respond, GetUserByOrderInfo.class);
                    if (userByOrderInfo != null) {
                        if (userByOrderInfo.getResult() != null) {
                            if (userByOrderInfo.getResult().getData() != null) {
                                userByOrderDataList = userByOrderInfo.getResult().getData();
                                if (userByOrderDataList.size() > 0) {
                                    userNameList = new ArrayList<>();
                                    for (int i = 0; i < userByOrderDataList.size(); i++) {
                                        userNameList.add(userByOrderDataList.get(i).getUsername());
                                    }
                                    persionId = userByOrderDataList.get(0).getId();
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderDetailsActivity.this, android.R.layout.simple_spinner_item, userNameList);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    if (adapter != null) {
                                        sp_order_to_other.setAdapter(adapter);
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
     * Submits an inspection reassignment with the order id and persionId. On success it toasts and
     * closes; otherwise the screen stays open.
     */
    private void getNewPolllineByPage() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getNewPolllineByPage(1, mOId, persionId);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    ToastManager.makeToast(OrderDetailsActivity.this, "转派成功");
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Submits a repair reassignment. The type parameter shadows the field of the same name, so the
     * value sent is the 0 or 1 chosen by btn_finish, not the order type.
     */
    private void setRedeployUser(int type) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().setRedeployUser(type, mOId, persionId);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    ToastManager.makeToast(OrderDetailsActivity.this, "转派成功");
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Maps ostate codes 1 to 5 to their labels. Any other code, including 0, gives an empty
     * string.
     */
    public String getTypeName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = "待审核";
                break;
            case 2:
                name = "驳回";
                break;
            case 3:
                name = "待执行";
                break;
            case 4:
                name = "正在执行";
                break;
            case 5:
                name = "已完成";
                break;

        }
        return name;
    }

    /**
     * Routes all button and cause-field clicks. Each branch either changes visibility in place or
     * starts one server call.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Approve: swaps the two decision buttons for submit, shows the staff picker and loads
            // the staff list. The remark label becomes the review opinion, and for inspections the
            // picker label reads "巡检人员".
            case R.id.btn_agree:
                order_status = 1;
                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                llEmployee.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                tvRemark.setText("审核意见");
                if (type == 2) {
                    tv_employee.setText("巡检人员");
                }
                initAllStaff();
                break;
            // Reject: no staff picker is shown, and submit will send an empty staff id.
            case R.id.btn_cancel:
                order_status = 2;
                btnAgree.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                tvRemark.setText("驳回原因");
                break;
            // In reassign mode the branch follows the state label exactly, with no tabs, and
            // states other than the two listed do nothing. Otherwise a type-1 order needs a fault
            // cause before endMaintain, and any other type goes to completePoolorder.
            case R.id.btn_finish:
                if (!TextUtils.isEmpty(orderType) && orderType.equals("转派")) {
                    if (mOStateStr.equals("正在巡检")) {
                        getNewPolllineByPage();
                    } else if (mOStateStr.equals("正在维修")) {
                        if (!TextUtils.isEmpty(persionType) && persionType.equals("0")) {
                            setRedeployUser(0);
                        } else {
                            setRedeployUser(1);
                        }
                    }
                } else {
                    if (type == 1) {
                        if (causeID == null || causeID.length() <= 0) {
                            ToastManager.showShortText(OrderDetailsActivity.this, "请选择故障原因");
                            return;
                        }
                        endMaintain();
                    } else {
                        completePoolorder();
                    }
                }
                break;
            // An approval needs a picked staff member; every other decision value clears the staff
            // id to "" before sending.
            case R.id.btn_submit:
                if (order_status == 1) {
                    if (mStaffsId.equals("请选择")) {
                        ToastManager.makeToast(this, "请指定维修人员");
                        return;
                    }
                } else {
                    mStaffsId = "";
                }
                reviewOrder();
                break;
            // position 0 starts a repair and any other value starts an inspection. requestAllTimes
            // is issued right after the start request, not from its success path.
            case R.id.btn_start:
                if (position == 0) {
                    startMaintain();
                } else {
                    startPollorder();
                }
                requestAllTimes();
                break;
            // Each tap on the cause field reloads the full cause list before the popup is shown.
            case R.id.cause_popop:
                getCause();
                break;
            // At most four after-items, counting those loaded from the server. The picker's result
            // comes back through onActivityResult.
            case R.id.iv_add_after_image:
                if (listAfter.size() >= 4) {
                    ToastManager.makeToast(this, "最多可以添加四个图片和视频");
                    return;
                }
                Intent intent = new Intent(this, AddPicOrVideoActivity.class);
                startActivityForResult(intent, AddPicOrVideoActivity.REQUEST_CODE_ASK_PHOTO);
                break;
        }
    }

    /**
     * 获取所有的故障原因
     */
    private void getCause() {
        // Builds the popup rows from the cause list in order, so a picked position maps back to
        // the same entry. Nothing is shown when the check fails or the result is missing, and a
        // null data list shows an empty popup.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getAllCause();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    orderCauseInfo = FastJsonTools.createJsonToBean(respond, OrderCauseInfo.class);
                    if (orderCauseInfo != null) {
                        if (orderCauseInfo.getResult() != null && alarmPopupForOrderWindow != null) {
                            List<String> data = new ArrayList<>();
                            List<CauseData> causeData = orderCauseInfo.getResult().getData();
                            if (causeData != null) {
                                for (int i = 0; i < causeData.size(); i++) {
                                    data.add(causeData.get(i).getCause());
                                }
                            }
                            alarmPopupForOrderWindow.showWindow(causePopup, data);
                        }
                    }
                }

            }
        }.execute();
    }

    /**
     * 添加新的故障原因
     */
    private void addCause(String cause) {
        // On success the new cause is appended to the cached list, so later index picks stay
        // aligned, and it becomes the selected cause. orderCauseInfo must already be set; the
        // popup that triggers this is shown only from getCause after setting it.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().allCause(cause);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    AddOrderCauseInfo addOrderCauseInfo = FastJsonTools.createJsonToBean(respond,
                            AddOrderCauseInfo.class);
                    if (addOrderCauseInfo != null) {
                        if (addOrderCauseInfo.getResult() != null) {
                            if (orderCauseInfo.getResult().getData() != null) {
                                orderCauseInfo.getResult().getData().add(addOrderCauseInfo.getResult());
                            }
                            causeID = addOrderCauseInfo.getResult().getId();
                            causePopup.setText(addOrderCauseInfo.getResult().getCause());
                        }
                    }
                }

            }
        }.execute();
    }

    /**
     * Asks the server for this order's elapsed time and writes it to the hours row. position picks
     * the kind: 0 sends "1" and 1 sends "2"; for other positions timeType keeps its earlier value,
     * and while that is null nothing is sent.
     */
    private void requestAllTimes() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (position == 0) {
                    timeType = "1";
                } else if (position == 1) {
                    timeType = "2";
                }
                if (!TextUtils.isEmpty(timeType)) {
                    return OkHttpHelp.getInstance().startAllTimes(mOId + "", timeType);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String respond) {
                // The result is dropped once the activity is finishing, so no view is written on a
                // closing screen.
                if (isFinishing()) return;
                String result = CN.getResult(OrderDetailsActivity.this, respond);
                if (!TextUtils.isEmpty(result)) {
                    tvEquipmentHours.setText(result + "");
                }
            }
        }.execute();
    }

    /**
     * Finishes a repair order, and feedback text is required. The after-media paths go with params
     * holding the order id, service cost, material cost, feedback and causeID in that order. On
     * success the screen returns RESULT_OK and closes; the loading dialog is hidden either way.
     */
    public void endMaintain() {
        if (TextUtils.isEmpty(etRemark.getText().toString())) {
            ToastManager.makeToast(this, "请填写维修反馈");
            return;
        }
        // The path list is captured before the task starts, so grid changes made during the upload
        // are not sent.
        final List<String> urlList = new ArrayList<>();
        for (int i = 0; i < listAfter.size(); i++) {
            urlList.add(listAfter.get(i).getPath());
        }
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().endMaintain(urlList, params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    isRun = false;
                    ToastManager.makeToast(OrderDetailsActivity.this,
                            getString(R.string.order_success));
                    setResult(RESULT_OK);
                    finish();
                }
                hideLoading();
            }
        }.execute(mOId, etEquipmentServiceCost.getText().toString(),
                etEquipmentMaterialCost.getText().toString(), etRemark.getText().toString(), causeID);
    }

    /**
     * Starts a repair order. The response result is read as a numeric start time and shown, then
     * the screen returns RESULT_OK and closes.
     */
    public void startMaintain() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().startMaintain(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    String startTime = CN.getResult(OrderDetailsActivity.this, respond);
                    // Long.valueOf needs a plain decimal number here; any other text throws
                    // NumberFormatException.
                    long start = Long.valueOf(startTime);
                    ToastManager.makeToast(OrderDetailsActivity.this, "开始执行工单");
                    try {
                        tvEquipmentStartTimes.setText(DateUtils.long2String(start, "yyyy/MM/dd  HH:mm") + "");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                hideLoading();
            }
        }.execute(mOId);
    }

    /**
     * Starts an inspection after two permission gates. A true result from either check triggers a
     * permission request and returns; onRequestPermissionsResult calls back in with the matching
     * code, 123 for tracking and 456 for phone state. On a non-null result the track starts, the
     * start time is read from the "result" field, the list is reset to state 0, and the screen
     * closes with RESULT_OK.
     */
    public void startPollorder() {
        // 判断轨迹所需权限是否打开
        if (TrackManager.checkPermissions(this)) {
            ActivityCompat.requestPermissions(this, TrackManager.permissions, 123);
            return;
        }
        // 判断设备信息权限是否打开
        if (TrackManager.checkPermissionsRoom(this)) {
            String[] permission = {Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(OrderDetailsActivity.this, permission, 456);
            return;
        }
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().startNewPollOrder(params[0]);
            }

            @Override
            protected void onPostExecute(String respond) {
                String result = CN.getResult(OrderDetailsActivity.this, respond);
                // Only a null result stops the success handling here; this response is not passed
                // through CN.checkRespond.
                if (result != null) {
                    //开始轨迹
                    NewTrackManager.getInstance().start();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        long starttime = jsonObject.getLong("result");

                        // The start time is written in the "yyyy/MM/dd  HH:mm" form, and
                        // endPollorder later reads it back from this view.
                        tvEquipmentStartTimes.setText(DateUtils.long2String(starttime, "yyyy/MM/dd  HH:mm") + "");

                        if (adapter != null) {
                            adapter.setState(0);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ToastManager.makeToast(OrderDetailsActivity.this,
                            getString(R.string.order_success));
                    btnStart.setVisibility(View.GONE);
                    rlEquipmentRemark2.setVisibility(View.GONE);
                    etRemark.setVisibility(View.VISIBLE);
                    btnFinish.setVisibility(View.VISIBLE);
                    setResult(RESULT_OK);
                    finish();
                }
                hideLoading();
            }
        }.execute(mOId);
    }

    /**
     * Retries startPollorder only when the matching check now reports nothing missing;
     * grantResults is never read. A denial leaves the check true, so nothing retries. Handling
     * both codes lets a retry clear the first gate and then ask for the second permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 123 && !TrackManager.checkPermissions(this)) {
            startPollorder();
        }
        if (requestCode == 456 && !TrackManager.checkPermissionsRoom(this)) {
            startPollorder();
        }
    }

    /**
     * Finishes an inspection. Every adapter row must have isok set, or a toast is shown and
     * nothing is sent. The body is {"id": mOId, "newlinedetailList": [...]}, with the rows turned
     * into JSON by Gson; without an adapter only the id is sent.
     */
    public void completePoolorder() {
        List<InspectionModel> list = null;
        if (adapter != null) {
            list = adapter.getModelList();
            for (int i = 0; i < list.size(); i++) {
                InspectionModel model = list.get(i);
                if (model.getIsok() == null) {
                    ToastManager.makeToast(this, "存在未巡检完成的设备");
                    return;
                }
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mOId);
            if (list != null) {
                Gson gson = new Gson();
                String json = gson.toJson(list);
                JSONArray array = new JSONArray(json);
                jsonObject.put("newlinedetailList", array);
            }
            endPollorder(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the finish body. On success it requests this order's history track from
     * NewTrackManager, from a start stamp up to the current stamp, stops TrackManager, and closes
     * with RESULT_OK. The loading dialog is hidden either way.
     */
    public void endPollorder(final String str) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().overNewPollOrder(str);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    // The start stamp defaults to the current one. When a start time is shown,
                    // ":00" is appended so the text carries the seconds the pattern expects; the
                    // parsed value is then divided by 1000 and 43200 is subtracted.
                    long start = DateUtils.getUnixStamp();
                    if (!TextUtils.isEmpty(tvEquipmentStartTimes.getText().toString())) {
                        try {
                            start = DateUtils.string2Long(tvEquipmentStartTimes.getText().toString()+":00", "yyyy/MM/dd HH:mm:ss")/1000-43200;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    NewTrackManager.getInstance().getHistoryTrack(mOId, start, DateUtils.getUnixStamp());
                    isRun = false;
                    TrackManager.getInstance().onStop();
                    ToastManager.makeToast(OrderDetailsActivity.this,
                            getString(R.string.order_success));
                    setResult(RESULT_OK);
                    finish();
                }
                hideLoading();
            }
        }.execute();
    }

    /**
     * Loads all staff for the approval picker. "请选择" is appended after the nicknames and selected,
     * so the picker starts at the sentinel. Picking a name searches the staff data for a matching
     * nickname and stores its eid; the loop does not stop at the first match, so with duplicate
     * nicknames the last match wins.
     */
    private void initAllStaff() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findAllStaff();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    AllStaff allStaff = new Gson().fromJson(respond, AllStaff.class);
                    if (allStaff != null) {
                        if (allStaff.getResult() != null) {
                            mAllStaffs = new ArrayList<>();
                            for (AllStaff.ResultBean.DataBean bean : allStaff.getResult().getData()
                                    ) {
                                // Null entries are skipped, so picker positions need not line up
                                // with data indices, which is why a pick is resolved by nickname
                                // below.
                                if (bean != null) {
                                    mAllStaffs.add(bean.getEnickname() + "");
                                }
                            }
                            mAllStaffs.add("请选择");
                            SpinnerAdapter<String> arrAdapter = new SpinnerAdapter<>(OrderDetailsActivity.this,
                                    R.layout.item_spinner, mAllStaffs);
                            arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if (spinnerEmployee == null) {
                                return;
                            }
                            spinnerEmployee.setAdapter(arrAdapter);
                            // Selecting the last entry puts the picker on the sentinel, which
                            // keeps mStaffsId at "请选择" until a real name is chosen.
                            spinnerEmployee.setSelection(mAllStaffs.size() - 1, true);
                            spinnerEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if ("请选择".equals(mAllStaffs.get(position))) {
                                        mStaffsId = "请选择";
                                    } else {
                                        for (AllStaff.ResultBean.DataBean bean : allStaff.getResult().getData()
                                                ) {
                                            if ((mAllStaffs.get(position) + "").equals(bean.getEnickname())) {
                                                mStaffsId = bean.getEid() + "";
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                }
                hideLoading();
            }
        }.execute();
    }

    /**
     * Sends the review with params holding the order id, type, decision, staff id and remark, in
     * that order. Only success closes the screen.
     */
    public void reviewOrder() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return OkHttpHelp.getInstance().auditOrder(params);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(OrderDetailsActivity.this, respond)) {
                    ToastManager.makeToast(OrderDetailsActivity.this,
                            getString(R.string.order_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.execute(mOId, type + "", order_status + "", mStaffsId, etRemark.getText().toString());
    }

    /**
     * Handles returned results. Code 446, as both request and result code, updates one equipment
     * row of the fetched inspection with the returned oid and clears its repair flag; it does
     * nothing when the order came through the intent extra. A picked photo is appended as type 0
     * and a recorded video as type 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 446 && requestCode == 446) {
            String oid = data.getStringExtra("oid");
            int position = data.getIntExtra("position", 0);
            if (orderInfo != null) {
                orderInfo.getEquipList().get(position).setOid(oid);
                orderInfo.getEquipList().get(position).setRepair(false);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == AddPicOrVideoActivity.REQUEST_CODE_ASK_PHOTO && resultCode == RESULT_OK) {
            String path = data.getStringExtra("photo");
            CreateServiceOrderInfo info = new CreateServiceOrderInfo();
            info.setPath(path);
            info.setType(0);
            listAfter.add(info);
            createServiceOrderAfterAdapter.notifyDataSetChanged();
        } else if (requestCode == AddPicOrVideoActivity.REQUEST_CODE_ASK_PHOTO && resultCode == AddPicOrVideoActivity.RESULT_CODE_ASK_VIDEO) {
            String path = data.getStringExtra("video");
            CreateServiceOrderInfo info = new CreateServiceOrderInfo();
            info.setPath(path);
            info.setType(1);
            listAfter.add(info);
            createServiceOrderAfterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the run flag once the activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRun = false;
    }
}

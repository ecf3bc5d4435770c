/*
 * Repair-request form screen. The user picks a piece of equipment in EquipmentAssetsActivity, and
 * the chosen Equip comes back through EventBus to fill the read-only fields. The user then picks a
 * suggestion and a completion date and submits through OkHttpHelp on a background task. Unsent
 * input is kept as a draft row in the local SQLite table Orders. The draft is written on back
 * navigation and read again when the screen is opened with an "id" extra. initView must bind the
 * views before any handler runs, and getEquipment must set equipment before addOrder writes
 * anything.
 */
package com.caltara.test.ewatersys.activity.order;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.download.db.SQLiteHelper;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.Equip;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.popwindow.PopWaterSpace;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.EmpliseUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报修填单页面
 */

public class AddRepairActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvEquipmentName, tvEquipmentCode, tvEquipmentType, tvEquipmentUnit, tvEquipmentRepaircycle, tvEquipmentCompleteTimes, tvEquipmentSuggest;
    private TextView tvEquipmentCreateTimes, tvEquipmentRepairReirname, tvEquipmentStatus;
    private EditText etRemark;
    private Button btnSubmit;
    private RelativeLayout rvEquipmentName, rvEquipmentSuggest;
    /**
     * Choices for the suggestion popup. onItemClick indexes this array by the clicked position, so
     * the list handed to PopWaterSpace in initData must keep the same order.
     */
    private String[] suggest = new String[]{"维修", "报废"};
    private PopWaterSpace popWaterSpace;
    private ScrollView scrollView;
    private ImageView imgBack;
    /**
     * Set only by getEquipment. addOrder saves nothing while it is null, and that includes a draft
     * restored by selectOrder, which fills equipId and the views but not this field.
     */
    private Equip equipment;
    /**
     * Equipment id sent to the server by addRepair and stored in the draft. It comes either from
     * the Equip received through EventBus or from a restored Orders row.
     */
    private String equipId;
    public LoadingDialog loadingDialog;
    SQLiteHelper sqLiteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_repair);
        // Shown while addRepair's request runs and closed again by hideLoading.
        loadingDialog = new LoadingDialog.Builder(this).create();
        initView();
        initData();
        setListener();
    }

    protected void initView() {
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvEquipmentName = (TextView) findViewById(R.id.tv_equipment_name);
        tvEquipmentCode = (TextView) findViewById(R.id.tv_equipment_code);
        tvEquipmentType = (TextView) findViewById(R.id.tv_equipment_type);
        tvEquipmentUnit = (TextView) findViewById(R.id.tv_equipment_unit);
        tvEquipmentRepaircycle = (TextView) findViewById(R.id.tv_equipment_repaircycle);
        tvEquipmentCompleteTimes = (TextView) findViewById(R.id.tv_equipment_complete_times);
        tvEquipmentSuggest = (TextView) findViewById(R.id.tv_equipment_suggest);
        tvEquipmentCreateTimes = (TextView) findViewById(R.id.tv_equipment_create_times);
        tvEquipmentRepairReirname = (TextView) findViewById(R.id.tv_equipment_repair_repairname);
        tvEquipmentStatus = (TextView) findViewById(R.id.tv_equipment_status);
        etRemark = (EditText) findViewById(R.id.et_remark);
        rvEquipmentName = (RelativeLayout) findViewById(R.id.rv_equipment_name);
        rvEquipmentSuggest = (RelativeLayout) findViewById(R.id.rv_equipment_suggest);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        imgBack = (ImageView) findViewById(R.id.img_back);
        // The helper must exist before selectOrder below reads a draft.
        sqLiteHelper = new SQLiteHelper(this);
        //自动填写创建时间，报修人
        tvEquipmentCreateTimes.setText(DateUtils.getCurrentSecondStr());
        tvEquipmentRepairReirname.setText(MySelfInfo.getInstance().getWorkname());

        scrollView.fullScroll(ScrollView.FOCUS_UP);
        //    设置完工时间为今天
        tvEquipmentCompleteTimes.setText(DateUtils.getCurrentDateStr());
        //获取传递过来的订单ID
        if (getIntent().getExtras() != null) {
            // A draft id means the screen was reopened for a saved order. selectOrder then
            // overwrites the equipment fields, the suggestion and the completion date with the
            // stored values.
            id = getIntent().getExtras().getString("id");
            selectOrder(id);
        }
    }

    protected void initData() {
        List<String> datas = Arrays.asList(suggest);

        // The activity is passed as the item listener, so a pick in the popup lands in
        // onItemClick.
        popWaterSpace = new PopWaterSpace(this, datas, this);
    }

    protected void setListener() {

        rvEquipmentName.setOnClickListener(this);
        tvEquipmentSuggest.setOnClickListener(this);
        tvEquipmentCompleteTimes.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * Sends the repair order with the remark and suggestion captured here. The time sent is the
     * moment of the call, not the date shown in the completion field. When CN.checkRespond accepts
     * the response, isSave is cleared so a later back press stores no draft, and the screen
     * closes. The loading dialog is hidden in either case.
     */
    public void addRepair() {

        // View text is read on the main thread before the task starts, because doInBackground must
        // not touch views.
        final String remark = etRemark.getText().toString();
        final String suggest = tvEquipmentSuggest.getText().toString();

        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (CN.checkRespond(AddRepairActivity.this, s)) {
                    isSave = false;
                    ToastManager.makeToast(AddRepairActivity.this, getString(R.string.save_succ));
                    AddRepairActivity.this.finish();
                }
                hideLoading();
            }

            @Override
            protected String doInBackground(String... waterspace) {
                // The network call blocks, so it runs here off the main thread, and its string
                // result goes to onPostExecute.
                return OkHttpHelp.getInstance().saveOrder(null, equipId, remark, DateUtils.getCurrentSecondStr(), suggest, "", "");
            }
        }.execute(equipId, etRemark.getText().toString(), DateUtils.getCurrentSecondStr(), tvEquipmentSuggest.getText().toString(), "");
    }


    /**
     * Draft row id from the launching intent, or null when there is none. It is also forwarded to
     * the equipment picker.
     */
    private String id;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                valueIsNull();
                break;
            case R.id.img_back:
                // The back image always stores a draft before closing, unlike the system back
                // button, which checks isSave first.
                addOrder();
                finish();
                break;
            case R.id.rv_equipment_name:
                // Registers once, and only when picking starts, so that the Equip posted by the
                // picker reaches getEquipment.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                Bundle bundle = new Bundle();
                bundle.putString("repair", "报修填单");
                bundle.putString("id", id);
                ActivityUtil.navToActivityRight2Left(this, EquipmentAssetsActivity.class, bundle);
                break;

            case R.id.tv_equipment_complete_times:
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                final PopDataPicker startTimes = new PopDataPicker(AddRepairActivity.this, DateUtils.getCurrentSecondStr());
                startTimes.showAsDropDown(tvEquipmentCompleteTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // The sign of checkSize decides the outcome. A negative value rejects the
                        // pick with a toast and the field keeps its previous date; zero or
                        // positive accepts it.
                        int data = DateUtils.checkSize(dataStr);
                        if (data < 0) {
                            ToastManager.makeToast(AddRepairActivity.this, "只能选择今天之后时间");
                        } else {
                            tvEquipmentCompleteTimes.setText("" + dataStr);
                        }
                    }
                });
                break;
            case R.id.tv_equipment_suggest:
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                if (popWaterSpace != null) {
                    popWaterSpace.showAsDropDown(tvEquipmentSuggest);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same two-item array the popup list was built from: 0 gives the
        // first choice and 1 the second.
        String value = suggest[position];
        tvEquipmentSuggest.setText(value);
        popWaterSpace.dismiss();
    }

    /**
     * Runs on the main thread for each Equip posted while registered. It fills the form from the
     * chosen equipment, then calls loadSqlit to prune the draft table.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void getEquipment(Equip equip) {
        EventBus.getDefault().removeStickyEvent(this);
        equipment = equip;

        //设置当前选择的设备id
        equipId = equipment.getId();
        // 设置设备信息
        tvEquipmentName.setText(EmpliseUtils.setEmplise(equipment.getName(), 15));
        tvEquipmentCode.setText(equipment.getZcode());
        tvEquipmentType.setText(equipment.getModelcode());
        tvEquipmentUnit.setText(equipment.getSite());
        tvEquipmentRepaircycle.setText("" + equipment.getRepaircycle());
        loadSqlit();
    }

    /**
     * Receives any String event posted while registered and treats it as the id of an Orders row
     * to delete.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void deleteEquipment(String id) {

        EventBus.getDefault().removeStickyEvent(this);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        db.delete("Orders", " id = ?", new String[]{id});
        db.close();
    }

    //检查本地订单数量
    public void loadSqlit() {
        selectOrder(null);
    }

    //查询显示
    public void selectOrder(String id) {

        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        Cursor cursor;
        if (id == null) {
            //检测订单数量，超过5条删除所有订单
            cursor = db.rawQuery("select count(*) from " + "Orders", null);

            if (cursor.moveToNext()) {
                // Example: six stored drafts give a count of 6, and every row is deleted. A count
                // of five or fewer leaves the table alone.
                if (cursor.getInt(0) > 5) {
                    int c = db.delete("Orders", null, null);
                    Log.e("执行删除", c + "");
                }
            }
        } else {
            //查询指定数据
            cursor = db.rawQuery("select * from " + "Orders" + " where id = ?", new String[]{id});
            //显示
            while (cursor.moveToNext()) {
                equipId = cursor.getString(cursor.getColumnIndex("equipId"));
                tvEquipmentName.setText(EmpliseUtils.setEmplise(cursor.getString(cursor.getColumnIndex("name")), 15));
                tvEquipmentCode.setText(cursor.getString(cursor.getColumnIndex("zcode")));
                tvEquipmentType.setText(cursor.getString(cursor.getColumnIndex("type")));
                tvEquipmentUnit.setText(cursor.getString(cursor.getColumnIndex("site")));
                tvEquipmentRepaircycle.setText("" + cursor.getInt(cursor.getColumnIndex("repaircycle")));
                tvEquipmentSuggest.setText(cursor.getString(cursor.getColumnIndex("suggest")));
                tvEquipmentCompleteTimes.setText(cursor.getString(cursor.getColumnIndex("oktime")));
            }
        }
        // Both branches leave a cursor open, so the cursor and the database are closed here after
        // either path.
        cursor.close();
        db.close();
    }

    /**
     * True until a submission succeeds. onBackPressed writes a draft only while it is true.
     */
    private boolean isSave = true;

    @Override
    public void onBackPressed() {
        // super finishes the activity, but addOrder still runs within this same call, while the
        // views can still be read.
        super.onBackPressed();
        if (isSave) {
            addOrder();
        }
    }

    //数据存入数据库
    public void addOrder() {
        if (equipment != null) {
            SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            // The order number is BX followed by the current date string with its slashes removed.
            values.put("oid", "BX" + DateUtils.getCurrentDateStr().replace("/", ""));
            values.put("type", equipment.getModelcode());
            values.put("equipId", equipId);
            values.put("site", equipment.getSite());
            values.put("name", equipment.getName());
            values.put("zcode", equipment.getZcode());
            values.put("createtime", DateUtils.getCurrentSecondStr());
            // Finish time and used time are set to fixed placeholder text for a draft.
            values.put("finishtime", "----/--/--");
            values.put("suggest", tvEquipmentSuggest.getText().toString());
            values.put("oktime", tvEquipmentCompleteTimes.getText().toString());
            values.put("usetime", "00时00分");
            values.put("repaircycle", equipment.getRepaircycle());

            // Deleting by zcode first keeps at most one draft per equipment code, so saving the
            // same equipment again replaces the earlier row.
            int d = db.delete("Orders", "zcode = ?", new String[]{equipment.getZcode()});
            Log.e("shanchu", d + "   " + equipment.getZcode());
            db.insert("Orders", null, values);
            db.close();
        }
    }

    //提交判断
    public void valueIsNull() {
        // Submitting needs a shown equipment name and a completion field that no longer holds the
        // prompt text. Otherwise a toast names what is missing and nothing is sent.
        if (TextUtils.isEmpty(tvEquipmentName.getText().toString().trim())) {
            ToastManager.makeToast(this, "请选择设备");
        } else {
            //判断完工时间
            if (tvEquipmentCompleteTimes.getText().toString().equals("请选择时间")) {
                ToastManager.makeToast(this, "请选择时间");
            } else {
                // 提交到服务器
                addRepair();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if onClick registered it, so no further Equip or String events are
        // delivered after the screen is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 关闭LoadingDialog
     */
    public void hideLoading() {
        // Checks for a null dialog or one already closed, so it can be called after either outcome
        // of the request.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}

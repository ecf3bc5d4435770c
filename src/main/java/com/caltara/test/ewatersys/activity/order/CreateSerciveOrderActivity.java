/*
 * Builds a repair order for one piece of equipment. When launched with an "id" extra, it fetches
 * that equipment's details on a background thread and fills the header fields. The user picks a
 * date and a time, writes a remark and attaches up to four photos or videos. Attachments live in
 * `list`, which backs the grid adapter: onActivityResult adds them, a tap opens them for viewing,
 * and a drag onto the delete button removes them. Submitting sends the paths, remark, combined
 * date-time and bindId to the server. On success it deletes the local files and returns the new
 * order id and the incoming position with result code 446.
 */
package com.caltara.test.ewatersys.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.ImageMagnificationActivity;
import com.caltara.test.ewatersys.adapter.CreateServiceOrderAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.AddPepairInfo;
import com.caltara.test.ewatersys.model.CreateServiceOrderInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.photo.VideoActivity;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.FileUtil;
import com.caltara.test.ewatersys.utils.GridSpacingItemDecoration;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.zxing.entities.ScanEquip;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建报修单
 */
public class CreateSerciveOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_submit)
    Button     btnSubmit;
    @BindView(R.id.btn_delete)
    Button     btnDelete;
    @BindView(R.id.tv_cso_equipment_name)
    TextView   tvCsoEquipmentName;
    @BindView(R.id.tv_cso_asset_number)
    TextView   tvCsoAssetNumber;
    @BindView(R.id.tv_cso_equipment_modul)
    TextView   tvCsoEquipmentModul;
    @BindView(R.id.tv_cso_process_unit)
    TextView   tvCsoProcessUnit;
    @BindView(R.id.tv_cso_maintenance_cycle)
    TextView   tvCsoMaintenanceCycle;
    @BindView(R.id.btn_start_time_one)
    Button     btnStartTimeOne;
    @BindView(R.id.btn_start_times)
    Button     btnStartTimes;
    @BindView(R.id.tv_cso_handling_suggestuins)
    TextView   tvCsoHandlingSuggestuins;
    @BindView(R.id.tv_cso_create_time)
    TextView   tvCsoCreateTime;
    @BindView(R.id.tv_cso_repair_person)
    TextView   tvCsoRepairPerson;
    @BindView(R.id.et_remark)
    EditText   etRemark;
    @BindView(R.id.ib_equip_add_picture)
    ImageView  ivAddPicture;
    @BindView(R.id.rv_equipment_im_or_video)
    RecyclerView rvEquipmentImOrVideo;

    /**
     * Attachments in display order, where type 0 marks a photo and type 1 a video. It is handed to
     * the adapter in initView, and every change made here is followed by notifyDataSetChanged so
     * the grid is redrawn.
     */
    private List<CreateServiceOrderInfo> list;
    private CreateServiceOrderAdapter    adapter;
    private String                       mOid; // 设备id
    private String                       bindId; // 绑定Id
    /**
     * Index read from the launching intent, defaulting to 0, and sent back unchanged in the result
     * intent next to the new order id.
     */
    private int                          position;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_sercive_order;
    }

    @Override
    protected void initView() {

        getToolbarTitle().setText("报修单");

        // The repair person is always the logged-in worker from the MySelfInfo singleton, not a
        // value the user can edit.
        tvCsoRepairPerson.setText(MySelfInfo.getInstance().getWorkname());

        // Four columns, which matches the four-attachment cap enforced in onClick, so a full set
        // fits on one row.
        rvEquipmentImOrVideo.setLayoutManager(new GridLayoutManager(this, 4));
        rvEquipmentImOrVideo.setItemAnimator(new DefaultItemAnimator());
        rvEquipmentImOrVideo.addItemDecoration(new GridSpacingItemDecoration(16, 16));
        // The list and adapter are created here, and setListener uses both, so it relies on
        // initView having run first.
        list = new ArrayList<>();
        adapter = new CreateServiceOrderAdapter(this, list);
        rvEquipmentImOrVideo.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        // 开始时间
        btnStartTimes.setText(DateUtils.getCurrentDateStr());
        btnStartTimeOne.setText(DateUtils.currentTime());

        // The header is fetched only when an "id" extra is present. Without it, mOid and bindId
        // stay null, the equipment fields stay empty, and addRepair still sends those nulls.
        Intent equipIntent = getIntent();
        if (equipIntent != null) {
            if (equipIntent.getStringExtra("id") != null) {
                mOid = equipIntent.getStringExtra("id");
                bindId = equipIntent.getStringExtra("bindId");
                position = equipIntent.getIntExtra("position", 0);
                findOrderById();
            }
        }

    }

    @Override
    protected void setListener() {
        btnStartTimeOne.setOnClickListener(this);
        btnStartTimes.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivAddPicture.setOnClickListener(this);
        // A long press only reveals the delete button. The removal itself happens in the drag
        // listener on that button.
        adapter.setOnItemLongClickListener(() ->
                btnDelete.setVisibility(View.VISIBLE));

        // For a photo, only photo paths are collected, so videos are skipped, and p becomes the
        // tapped photo's index within that photo-only array. Example: for list [photo, video,
        // photo], tapping position 2 gives two paths and p = 1.
        adapter.setOnItemClickListener((position) -> {
            CreateServiceOrderInfo info = list.get(position);
            if (info.getType() == 0) {
                List<String> urlList = new ArrayList<>();
                int p = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType() == 0) {
                        urlList.add(list.get(i).getPath());
                        if (i == position) {
                            if (urlList.size() > 0)
                                p = urlList.size() - 1;
                        }
                    }
                }
                Intent intent = new Intent(CreateSerciveOrderActivity.this
                        , ImageMagnificationActivity.class);
                Bundle b = new Bundle();
                // 传递图片路径数组
                b.putStringArray("imageList", urlList.toArray(new String[urlList
                        .size()]));
                b.putInt("position", p);
                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            } else {
                Intent intentVideo = new Intent(CreateSerciveOrderActivity.this
                        , VideoActivity.class);
                intentVideo.putExtra("path", list.get(position).getPath());
                startActivity(intentVideo);
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            }
        });

        // Returning true for every event keeps this button subscribed for the whole drag, which it
        // needs in order to receive ACTION_DROP.
        btnDelete.setOnDragListener((v, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // Removes the index the adapter reports from getPos. The add button is shown
                    // again because the list has just dropped below the four-item cap.
                    list.remove(adapter.getPos());
                    adapter.notifyDataSetChanged();
                    ivAddPicture.setVisibility(View.VISIBLE);

                    break;
                // This fires when any drag ends, whether or not the drop landed here. It resets
                // the label, hides the button and calls changeShow(true), undoing what
                // ACTION_DRAG_STARTED did.
                case DragEvent.ACTION_DRAG_ENDED:
                    btnDelete.setText("拖动到此处删除");
                    btnDelete.setVisibility(View.INVISIBLE);
                    adapter.changeShow(true);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    btnDelete.setText("松手即可删除");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    btnDelete.setText("拖动到此处删除");
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    btnDelete.setText("拖动到此处删除");
                    btnDelete.setVisibility(View.VISIBLE);
                    adapter.changeShow(false);
                    break;
                default:
                    break;
            }
            return true;

        });


    }

    /**
     * The request runs in doInBackground and the views are updated in onPostExecute on the UI
     * thread. A response rejected by CN.checkRespond leaves the header untouched.
     */
    @SuppressLint("StaticFieldLeak")
    private void findOrderById() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance()
                        .findEquipById(mOid);
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onPostExecute(String respond) {
                if (!CN.checkRespond(CreateSerciveOrderActivity.this, respond)) {
                    return;
                }
                ScanEquip scanEquip = new Gson().fromJson(respond, ScanEquip
                        .class);
                if (scanEquip != null) {
                    ScanEquip.ResultBean dataBean = scanEquip.getResult();
                    if (dataBean != null) {
                        tvCsoEquipmentName.setText(dataBean.getName());
                        tvCsoAssetNumber.setText(dataBean.getZcode());
                        tvCsoEquipmentModul.setText(dataBean.getModelcode());
                        tvCsoProcessUnit.setText(dataBean.getMillsname());
                        // The repair cycle value is shown with "天" (days) appended.
                        tvCsoMaintenanceCycle.setText(dataBean.getRepaircycle() + "天");
                        try {
                            // On a ParseException the stack trace is only printed and the
                            // create-time field stays blank. The other fields have already been
                            // set by then.
                            tvCsoCreateTime.setText(DateUtils.long2String(dataBean.getCreatetime(), "yyyy/MM/dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.execute();
    }


    @SuppressLint("StaticFieldLeak")
    public void addRepair() {

        // Every attachment path is collected in list order, photos and videos alike. These same
        // paths are deleted from disk after a successful submit.
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            urlList.add(list.get(i).getPath());
        }

        String remark = etRemark.getText().toString();
        // The remark is mandatory: an empty one shows a toast and stops before any request or
        // loading dialog.
        if (TextUtils.isEmpty(remark)) {
            ToastManager.makeToast(this, "请填写维修要求");
            return;
        }

        // Despite the names, startTime is the date button's text and stopTime is the time button's
        // text. They are sent joined by two spaces as one value, for example "<date>  <time>".
        String startTime = btnStartTimes.getText().toString();
        String stopTime = btnStartTimeOne.getText().toString();

        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown before the request, and hideLoading runs in onPostExecute
                // for both outcomes.
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {

                return OkHttpHelp.getInstance()
                        .saveOrder(urlList, mOid, remark, startTime + "  " + stopTime, "维修", bindId);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only when the response passes the check are the local files deleted and the
                // result returned. On failure the files are kept and the screen stays open so the
                // user can retry.
                if (CN.checkRespond(CreateSerciveOrderActivity.this, s)) {
                    for (int i = 0; i < urlList.size(); i++) {
                        FileUtil.delete(urlList.get(i));
                    }
                    AddPepairInfo addPepairInfo = new Gson().fromJson(s, AddPepairInfo.class);

                    Intent in = new Intent();
                    in.putExtra("oid", addPepairInfo.getResult());
                    in.putExtra("position", position);
                    // 446 is the result code the caller receives, with the new order id under
                    // "oid" and the echoed position.
                    setResult(446, in);
                    finish();
                }
                hideLoading();
            }

        }.execute();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Time picker: when DateUtils.checkTime returns a positive value, a toast is shown and
            // the button keeps its previous time.
            case R.id.btn_start_time_one: //开始时间

                PopDataPicker popDataPicker = new PopDataPicker(this, true, btnStartTimeOne.getText().toString(), true);
                popDataPicker.showAsDropDown(btnStartTimeOne);
                popDataPicker.setPickerCallBack(data -> {
                    int i = DateUtils.checkTime(data);
                    if (i > 0) {
                        ToastManager.makeToast(CreateSerciveOrderActivity.this, "只能选择当前时间之后时间");
                        return;
                    }
                    btnStartTimeOne.setText(data);
                });
                break;

            // Date picker: when DateUtils.checkData returns a negative value, the pick is rejected
            // and the button keeps its previous date.
            case R.id.btn_start_times: //开始日期

                PopDataPicker startTimes = new PopDataPicker(this, false, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(data -> {
                    int i = DateUtils.checkData(data);
                    if (i < 0) {
                        ToastManager.makeToast(CreateSerciveOrderActivity.this, "只能选择当前时间之后的时间");
                        return;
                    }

                    btnStartTimes.setText(data);
                });
                break;

            // 提交报修单
            case R.id.btn_submit:
                addRepair(); // 调用添加报修接口 并 添加图片或视频
                break;


            // With four attachments already present, the picker is never opened. At that point the
            // add button is normally hidden already by onActivityResult.
            case R.id.ib_equip_add_picture: // 添加图片或视频
                if (list.size() >= 4) {
                    ToastManager.makeToast(this, "最多可以添加四个图片和视频");
                    return;
                }
                Intent intent = new Intent(CreateSerciveOrderActivity.this
                        , AddPicOrVideoActivity.class);
                // Both photo and video picks come back under this one request code, and the result
                // code distinguishes them.
                startActivityForResult(intent, AddPicOrVideoActivity.REQUEST_CODE_ASK_PHOTO);
                break;

            default:
                break;

        }

    }

    /**
     * After a photo or video is appended, the add button is hidden once the list reaches four. The
     * drop handler makes it visible again after a removal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK carries a photo path under "photo", and RESULT_CODE_ASK_VIDEO carries a video path
        // under "video". Any other result adds nothing.
        if (requestCode == AddPicOrVideoActivity.REQUEST_CODE_ASK_PHOTO && resultCode == RESULT_OK) {
            String path = data.getStringExtra("photo");
            CreateServiceOrderInfo info = new CreateServiceOrderInfo();
            info.setPath(path);
            info.setType(0);
            list.add(info);
            adapter.notifyDataSetChanged();
        } else if (requestCode == AddPicOrVideoActivity.REQUEST_CODE_ASK_PHOTO && resultCode == AddPicOrVideoActivity.RESULT_CODE_ASK_VIDEO) {
            String path = data.getStringExtra("video");
            CreateServiceOrderInfo info = new CreateServiceOrderInfo();
            info.setPath(path);
            info.setType(1);
            list.add(info);
            adapter.notifyDataSetChanged();
        }
        if (list == null) {
            return;
        }
        if (list.size() == 4 || list.size() > 4) {
            ivAddPicture.setVisibility(View.GONE);
        }
    }

}

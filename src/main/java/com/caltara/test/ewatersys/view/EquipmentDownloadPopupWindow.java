/*
 * Shows a dimmed-background popup where the user picks one of two Excel exports and, for the
 * second, a set of devices in a two-level list plus a date range, then passes the choice to
 * DownloadActivity. Although the class extends Dialog, its content is shown in a PopupWindow built
 * by showWindow, which must run first because it creates every view and list the other methods
 * use. When the info holds rows, the row and device checkbox callbacks keep shared state in step:
 * each row's exist flag and checkNum, each device's exist flag, the idList of checked device ids,
 * and checkedRowCount, which drives the master checkbox. The master checkbox handler
 * (onCheckedChanged) and setEquipmentChecked apply bulk changes to the same state. onClick handles
 * the two option toggles, both date pickers, cancel, and OK, which checks the input before
 * navigating.
 */
package com.caltara.test.ewatersys.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.ListEquipmentDownloadAdapter;
import com.caltara.test.ewatersys.adapter.ListThirdItemAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.model.EquipmentDowmloadInfo;
import com.caltara.test.ewatersys.model.alarm.Parameter;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquipmentDownloadPopupWindow extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout llOne, llTwo;
    private TextView tvOne, tvTwo;
    private Activity context;
    private Button btnCencal, btnOk;
    /**
     * Holds the popup built by showWindow; cancel, OK and the popup's own dismiss listener close
     * it.
     */
    private PopupWindow popupWindow;
    private LayoutInflater mInflater;
    /**
     * Which Excel option is selected; onClick keeps at most one of the two true.
     */
    private boolean checkOne, checkTwo;
    private View groupView;
    private Button btnStartTime, btnStopTime;
    private CheckBox checkBoxTwo;
    private EquipmentDowmloadInfo equipmentDowmloadInfo;
    private FrameLayout ffTwo;
    private String downloadType;//下载的excel选项标签
    private ListEquipmentDownloadAdapter listEquipmentDownloadAdapter;
    private ListThirdItemAdapter adapter;
    private List<EquipmentDowmloadInfo.EquipmentDownloadData> data;
    private List<String> idList;//存放被选中的第二级列的id
    private List<Parameter> equipList;//存放当前被选中的第一级列表中第二级（隶属该列）的设备数据//需要更新时清空列表
    private int checkedRowCount = 0;//存放被选中的第一级列表数量
    private int firstSelectPosition;//记录第二级列表当前点击的第一级列表的下标

    /**
     * Only stores the info and the inflater; no views exist until showWindow runs.
     */
    public EquipmentDownloadPopupWindow(Activity context, EquipmentDowmloadInfo equipmentDowmloadInfo) {
        super(context);
        this.equipmentDowmloadInfo = equipmentDowmloadInfo;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Builds and shows the popup centred over the activity window. The anchor v is kept in
     * groupView and is used only to place the date pickers.
     */
    public void showWindow(View v) {
        groupView = v;
        View view = mInflater.inflate(R.layout.equipment_download_view, null);
        llOne = (LinearLayout) view.findViewById(R.id.ll_equipment_download_one);
        tvOne = (TextView) view.findViewById(R.id.tv_equipment_download_one);
        btnCencal = (Button) view.findViewById(R.id.equipment_download_cencal);
        btnOk = (Button) view.findViewById(R.id.equipment_download_ok);
        llTwo = (LinearLayout) view.findViewById(R.id.ll_equipment_download_two);
        tvTwo = (TextView) view.findViewById(R.id.tv_equipment_download_two);
        ffTwo = (FrameLayout) view.findViewById(R.id.fl_equipment_download_two);
        RelativeLayout rvTwo = (RelativeLayout) view.findViewById(R.id.equipment_download_item_view_two);
        checkBoxTwo = (CheckBox) rvTwo.findViewById(R.id.cb_equipment_download_item);
        final ListView lvFirstLine = (ListView) rvTwo.findViewById(R.id.equipment_download_item_first);
        final ListView lvSecondLine = (ListView) rvTwo.findViewById(R.id.equipment_download_item_second);
        btnStartTime = (Button) rvTwo.findViewById(R.id.btn_start_times);
        btnStopTime = (Button) rvTwo.findViewById(R.id.btn_stop_times);
        // The range defaults to end = today's date string and start = DateUtils.laterMonth applied
        // to end with an offset of -1; both are shown on the buttons.
        String end = DateUtils.getCurrentDateStr();
        String start = DateUtils.laterMonth(end, -1);
        btnStartTime.setText(start);
        btnStopTime.setText(end);
        // Must come after the findViewById calls above, since it registers listeners on those
        // views.
        setListener();
        // The lists and adapters are built only when there is at least one row. Otherwise data,
        // idList and both adapters stay null, and the master checkbox handler and the OK button
        // both check for that.
        if(equipmentDowmloadInfo.getResult() != null && equipmentDowmloadInfo.getResult().getData() != null && equipmentDowmloadInfo.getResult().getData().size() > 0){
            idList = new ArrayList<>();
            data = equipmentDowmloadInfo.getResult().getData();
            listEquipmentDownloadAdapter = new ListEquipmentDownloadAdapter(data, context);
            lvFirstLine.setAdapter(listEquipmentDownloadAdapter);
            equipList = new ArrayList<>();
            adapter = new ListThirdItemAdapter(equipList, context);
            lvSecondLine.setAdapter(adapter);
            // Clicking a row itself, not its checkbox, records the row in firstSelectPosition,
            // highlights it, and refills equipList with that row's devices so the second list
            // shows them. A row with a null device list leaves the second list empty.
            lvFirstLine.setOnItemClickListener((parent, view1, position, id) -> {
                firstSelectPosition = position;
                listEquipmentDownloadAdapter.setCurrentItem(position);
                listEquipmentDownloadAdapter.notifyDataSetChanged();
                equipList.clear();
                if (data.get(position).getEquipList() != null)
                    equipList.addAll(data.get(position).getEquipList());
                adapter.notifyDataSetChanged();
            });
            // Checking a row checks all its devices, and unchecking it clears them. Rows with a
            // null device list are ignored and never count towards checkedRowCount.
            listEquipmentDownloadAdapter.setOnItemCheckedClickListener(((position, isChecked) -> {
                if (data.get(position).getEquipList() == null) return;
                data.get(position).setExist(isChecked);
                if (isChecked) {
                    checkedRowCount++;
                    data.get(position).setCheckNum(data.get(position).getEquipList().size());
                } else {
                    checkedRowCount--;
                    data.get(position).setCheckNum(0);
                }
                setEquipmentChecked(position, isChecked);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                listEquipmentDownloadAdapter.notifyDataSetChanged();
                if (checkedRowCount == data.size()) {
                    // The listener is detached while the box is set, so the change does not reach
                    // onCheckedChanged, which would otherwise re-check or clear every row.
                    checkBoxTwo.setOnCheckedChangeListener(null);
                    checkBoxTwo.setChecked(true);
                    checkBoxTwo.setOnCheckedChangeListener(this);
                } else {
                    checkBoxTwo.setOnCheckedChangeListener(null);
                    checkBoxTwo.setChecked(false);
                    checkBoxTwo.setOnCheckedChangeListener(this);
                }
            }));
            // Positions index equipList, which holds the selected row's Parameter objects in the
            // same order, so position also indexes parameterList. Each toggle moves the row's
            // checkNum by one and adds or removes one id in idList.
            adapter.setOnThirdListCheckClickListener(((position, isChecked) -> {
                List<Parameter> parameterList = data.get(firstSelectPosition).getEquipList();
                Parameter parameter = parameterList.get(position);
                parameter.setExist(isChecked);
                adapter.notifyDataSetChanged();
                if (isChecked) {
                    data.get(firstSelectPosition).setCheckNum(data.get(firstSelectPosition).getCheckNum() + 1);
                    idList.add(parameter.getId());
                } else {
                    data.get(firstSelectPosition).setCheckNum(data.get(firstSelectPosition).getCheckNum() - 1);
                    idList.remove(parameter.getId());
                }

                // A row becomes checked only when its count reaches its device total. For example,
                // with 3 devices, checking the third makes checkNum 3, so the row is checked and
                // checkedRowCount grows by one.
                if (isChecked) {
                    if (parameterList.size() == data.get(firstSelectPosition).getCheckNum()) {
                        data.get(firstSelectPosition).setExist(isChecked);
                        listEquipmentDownloadAdapter.notifyDataSetChanged();
                        checkedRowCount++;
                        if (checkedRowCount == data.size()) {
                            checkBoxTwo.setOnCheckedChangeListener(null);
                            checkBoxTwo.setChecked(true);
                            checkBoxTwo.setOnCheckedChangeListener(this);
                        } else {
                            checkBoxTwo.setOnCheckedChangeListener(null);
                            checkBoxTwo.setChecked(false);
                            checkBoxTwo.setOnCheckedChangeListener(this);
                        }
                    }
                } else {
                    // Unchecking one device of a fully checked row unchecks the row, lowers
                    // checkedRowCount and silently clears the master box.
                    if (data.get(firstSelectPosition).getExist() == true) {
                        checkedRowCount--;
                        data.get(firstSelectPosition).setExist(isChecked);
                        listEquipmentDownloadAdapter.notifyDataSetChanged();
                        if (checkBoxTwo.isChecked()) {
                            checkBoxTwo.setOnCheckedChangeListener(null);
                            checkBoxTwo.setChecked(false);
                            checkBoxTwo.setOnCheckedChangeListener(this);
                        }
                    }
                }
            }));
        }
        // Wrap-content size. The empty BitmapDrawable background, together with outside-touchable
        // and focusable, lets a touch outside the popup or the back key dismiss it.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Restores full window opacity on every dismissal, undoing the 0.7 dim applied below.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 1f;
            context.getWindow().setAttributes(lp);
            popupWindow.dismiss();
        });

        // Dims the activity window to 70% opacity while the popup is visible.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no rows, showWindow never built data or the adapters, so there is nothing to
        // update.
        if (data == null) return;
        if (isChecked) {
            // The counter is set directly rather than stepped, since every row is forced into the
            // same state.
            checkedRowCount = data.size();
        } else {
            checkedRowCount = 0;
        }
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setExist(isChecked);
            List<Parameter> parameterList = data.get(i).getEquipList();
            // Rows with devices get checkNum equal to their device count, or 0, and each device is
            // synced through setEquipmentChecked, which also adds or removes its id. Rows without
            // devices only get checkNum 0.
            if (parameterList != null && parameterList.size() > 0) {
                if (isChecked) {
                    data.get(i).setCheckNum(parameterList.size());
                } else {
                    data.get(i).setCheckNum(0);
                }
                setEquipmentChecked(i, isChecked);
            } else {
                data.get(i).setCheckNum(0);
            }
        }
        // Both lists are redrawn once, after the loop.
        adapter.notifyDataSetChanged();
        listEquipmentDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * Sets every device of the row to isChecked. Only devices whose state actually changes touch
     * idList. This avoids adding an id twice or removing an id that was never added.
     */
    private void setEquipmentChecked(int row, boolean isChecked) {
        // Requires a non-null device list for the row; both callers check this first. remove drops
        // the first id string equal to the device's id.
        for (Parameter parameter : data.get(row).getEquipList()) {
            if (isChecked != parameter.getExist()) {
                parameter.setExist(isChecked);
                if (isChecked) {
                    idList.add(parameter.getId());
                } else {
                    idList.remove(parameter.getId());
                }
            }
        }
    }


    /**
     * The checkbox listener is this object's onCheckedChanged. The row and device callbacks detach
     * and reattach it in the same way.
     */
    private void setListener() {
        llTwo.setOnClickListener(this);
        llOne.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCencal.setOnClickListener(this);
        btnStartTime.setOnClickListener(this);
        btnStopTime.setOnClickListener(this);
        checkBoxTwo.setOnCheckedChangeListener(this);
    }

    /**
     * Resets both options to the gray unselected style, then gives ll and tv the selected style
     * only when check is true, so at most one option ever looks selected.
     */
    private void setChecked(Boolean check, LinearLayout ll, TextView tv) {
        llOne.setBackground(context.getResources().getDrawable(R.drawable.linearlayout_shape_gray_bg));
        tvOne.setTextColor(context.getResources().getColor(R.color.type_title));
        llTwo.setBackground(context.getResources().getDrawable(R.drawable.linearlayout_shape_gray_bg));
        tvTwo.setTextColor(context.getResources().getColor(R.color.type_title));
        if (check == false) {
            ll.setBackground(context.getResources().getDrawable(R.drawable.linearlayout_shape_gray_bg));
            tv.setTextColor(context.getResources().getColor(R.color.type_title));
        } else {
            ll.setBackground(context.getResources().getDrawable(R.drawable.linearlayout_shape_bg));
            tv.setTextColor(context.getResources().getColor(R.color.top_title_bg));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_equipment_download_one:
                // Toggling option one always hides the device panel and deselects option two.
                // downloadType becomes the first label, or null when the option is turned off.
                checkOne = !checkOne;
                ffTwo.setVisibility(View.GONE);
                checkTwo = false;
                downloadType = checkOne ? "设备清单记录" : null;
                setChecked(checkOne, llOne, tvOne);
                break;
            case R.id.ll_equipment_download_two:
                // downloadType is chosen from the old value of checkTwo: if it was false, the
                // second label is set. Then checkTwo flips and the device panel is shown or hidden
                // to match.
                downloadType = checkTwo ? null : "设备维修记录";
                if (checkTwo) {
                    checkTwo = false;
                    ffTwo.setVisibility(View.GONE);
                } else {
                    checkTwo = true;
                    ffTwo.setVisibility(View.VISIBLE);
                }
                // Choosing option two also deselects option one. Device selections are kept while
                // the panel is hidden.
                checkOne = false;
                setChecked(checkTwo, llTwo, tvTwo);
                break;
            case R.id.equipment_download_cencal:
                // Cancel restores opacity before dismissing.
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
                popupWindow.dismiss();
                break;
            case R.id.equipment_download_ok:
                // OK needs a chosen option, and the second option also needs at least one checked
                // device id.
                if (downloadType == null) {
                    ToastManager.makeToast(context, "请选择要下载的Excel");
                    return;
                }
                if (downloadType.equals("设备维修记录") && (idList == null || idList.size() == 0)) {
                    ToastManager.makeToast(context, "请选择设备");
                    return;
                }
                // The ids are joined by stripping the brackets from Arrays.toString: ids 7 and 9
                // give "[7, 9]", then "7, 9". When there are no rows, idList is null and an empty
                // id string is sent. The dates are passed as the two buttons' texts.
                DownloadActivity.navToDownload(context, downloadType, idList == null ? "" : Arrays.toString(idList.toArray()).replace("]", "").replace("[", ""), btnStartTime.getText().toString(), btnStopTime.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.btn_start_times:
                // The picker opens at the button's current text and is centred on groupView.
                PopDataPicker startTimes = new PopDataPicker(context, btnStartTime.getText().toString());
                startTimes.showAtLocation(groupView, Gravity.CENTER, 0, 0);
                startTimes.setPickerCallBack((dataStr -> {
                    // A positive DateUtils.checkSize result rejects the date with a toast and
                    // leaves the button unchanged. The local data shadows the field, so the row
                    // list is untouched.
                    int data = DateUtils.checkSize(dataStr);//判断选择时间是否可选
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择今天之前时间");
                        return;
                    }
                    btnStartTime.setText(dataStr);
                    // After a date is accepted, both buttons are passed to
                    // DataCheckDialog.dataCheckStart along with 12.
                    DataCheckDialog.dataCheckStart(context, btnStartTime, btnStopTime, 12);//关联数据监测
                }));
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTime = new PopDataPicker(context, btnStopTime.getText().toString());
                stopTime.showAtLocation(groupView, Gravity.CENTER, 0, 0);
                // Same flow as the start picker, but it sets the stop button and calls
                // dataCheckEnd.
                stopTime.setPickerCallBack((dataStr -> {
                    int data = DateUtils.checkSize(dataStr);//判断选择时间是否可选
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择今天之前时间");
                        return;
                    }
                    btnStopTime.setText(dataStr);
                    DataCheckDialog.dataCheckEnd(context, btnStartTime, btnStopTime, 12);//关联数据监测
                }));
                break;
            default:

        }
    }
}

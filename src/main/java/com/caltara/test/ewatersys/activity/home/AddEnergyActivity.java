/*
 * Records one energy-consumption entry. The energy catalogue is fetched in the background. The
 * user picks an energy type, then one of that type's sources, from drop-down lists, sets a date
 * and a time, and enters a quantity and a unit price; their product is shown as the total.
 * initView starts the fetch into energyList, which both drop-downs read; picking a type stores
 * enid and resets the source label, and picking a source stores source. On submit the fields are
 * checked, collecttime is built from the two buttons, and addEnergy posts everything and returns
 * enid and source to the caller on success.
 */
package com.caltara.test.ewatersys.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.AddEnergyAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EnergySoure;
import com.caltara.test.ewatersys.model.FindEnergy;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DataFormalUtils;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：能耗--增加页面
 */

public class AddEnergyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.energy_type)
    TextView energy_type;
    @BindView(R.id.energy_source)
    TextView energySource;
    @BindView(R.id.energy_value)
    EditText energyValue;
    @BindView(R.id.energy_unit)
    TextView energyUnit;
    @BindView(R.id.btn_stop_times)
    Button btnStopTimes;
    @BindView(R.id.btn_start_times)
    Button btnStartTimes;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.energy_price)
    EditText energyPrice;
    @BindView(R.id.add_energy_unit)
    TextView addEnergyUnit;
    @BindView(R.id.energy_all_price)
    TextView energyAllPrice;
    /**
     * Popup content, inflated once by showMenu and reused for both the type and the source
     * drop-downs.
     */
    View view = null;
    /**
     * Energy catalogue; it stays empty until the fetch in initEnergy succeeds, so tapping the type
     * field earlier shows an empty list.
     */
    List<FindEnergy.ResultBean.Energy> energyList;

    private PopupWindow mPopupWindow;
    private AddEnergyAdapter adapter;
    private PopDataPicker popDataPicker;
    /**
     * Start-button text, a space, then stop-button text, built in onClick just before submitting.
     */
    private String collecttime;
    /**
     * Id of the chosen energy type, set by the type drop-down and passed first to the server call.
     */
    private String enid;
    /**
     * Id of the chosen source; it is kept when the type changes, but the submit check on the reset
     * source label forces a fresh pick.
     */
    private String source;
    //价格
    private String price;
    //总价
    private String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views through
        // AddEnergyActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_energy;
    }


    @Override
    protected void initView() {
        getToolbarTitle().setText("增加");
        // An empty list lets the type drop-down and setEnergySource run before the fetch
        // completes.
        energyList = new ArrayList<>();
        initEnergy();
    }

    @Override
    protected void initData() {
        // The stop button shows the current time and the start button the current date; submit
        // joins them into the collection time.
        String times = DateUtils.currentTime();
        btnStopTimes.setText(times);
        btnStartTimes.setText(DateUtils.getCurrentDateStr());

    }

    /**
     * 获取能耗
     */
    public void initEnergy() {
        //异步操作
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread; the raw response string is handed to onPostExecute.
                return OkHttpHelp.getInstance().findAllEnergy();
            }

            @Override
            protected void onPostExecute(String respond) {
                // The catalogue is replaced only when CN.checkRespond accepts the response and the
                // result block is present.
                if (CN.checkRespond(AddEnergyActivity.this, respond)) {
                    FindEnergy energy = new Gson().fromJson(respond, FindEnergy.class);
                    if (energy.getResult() != null) {
                        energyList = energy.getResult().getData();
                    }
                }
            }
        }.execute();
    }


    @Override
    protected void setListener() {
        energy_type.setOnClickListener(this);
        energySource.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);

        /**
         * 单价
         */
        energyPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the field below calls this watcher again with empty text, and this
                // return ends that second pass; it also leaves the old total unchanged when the
                // user deletes all input.
                if ("".equals(editable.toString())) {
                    return;
                }

                // A lone "." cannot be parsed as a number, so the field is cleared and the total
                // reset to 0.
                if (TextUtils.isEmpty(energyPrice.getText().toString()) || ".".equals(editable.toString())) {
                    energyAllPrice.setText("0");
                    energyPrice.setText("");
                    return;
                }
                // Example: price 0.5 with quantity 120 passes 60.0 to double2Point; with no
                // quantity entered the total shows 0.
                Double price = Double.valueOf(energyPrice.getText().toString());
                if (!TextUtils.isEmpty(energyValue.getText().toString())) {
                    Double energy = Double.valueOf(energyValue.getText().toString());
                    energyAllPrice.setText(DataFormalUtils.double2Point(energy * price));
                } else {

                    energyAllPrice.setText("0");
                }
            }

        });

        /**
         * 能耗
         */
        energyValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same guard as in the price watcher: clearing the field below calls this watcher
                // again with empty text.
                if ("".equals(editable.toString())) {
                    return;
                }

                if (TextUtils.isEmpty(energyValue.getText().toString()) || ".".equals(editable.toString())) {
                    energyAllPrice.setText("0");
                    energyValue.setText("");
                    return;
                }
                // This mirrors the price watcher with the roles swapped, so the total follows
                // whichever field changed last.
                Double energy = Double.valueOf(energyValue.getText().toString());

                if (!TextUtils.isEmpty(energyPrice.getText().toString())) {
                    Double price = Double.valueOf(energyPrice.getText().toString());
                    energyAllPrice.setText(DataFormalUtils.double2Point(energy * price));
                } else {
                    energyAllPrice.setText("0");
                }

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.energy_type:
                // Shows the whole catalogue; picking an entry sets enid, the type label and the
                // unit label.
                showMenu(energy_type, energyList);
                break;
            case R.id.energy_source:
                //判断能耗选择之后，展示来源
                setEnergySource();
                break;
            case R.id.btn_submit:
                // If either label still holds the "请选择" prompt, that type or source has not been
                // picked.
                if ("请选择".equals(energy_type.getText().toString()) || "请选择".equals(energySource.getText().toString())) {
                    ToastManager.makeToast(this, "能耗类型和能耗来源不允许为空");
                    return;
                }
                collecttime = btnStartTimes.getText().toString() + " " + btnStopTimes.getText().toString();
                if ("".equals(energyValue.getText().toString())) {
                    ToastManager.makeToast(this, "请输入能耗度");
                    return;
                }

                price = energyPrice.getText().toString();
                if (TextUtils.isEmpty(price)) {

                    ToastManager.makeToast(this, "请输入能耗单价");
                    return;
                }

                // The total is read from the label as the watchers last computed it, not
                // recomputed here.
                total = energyAllPrice.getText().toString();
                if (TextUtils.isEmpty(total)) {
                    ToastManager.makeToast(this, "请输入能耗总价");
                    return;
                }

                addEnergy();
                break;
            case R.id.btn_start_times:
                // Date picker seeded with the button's current text; if DateUtils.checkSize
                // returns a positive value for the choice, a toast is shown and the button keeps
                // its text.
                popDataPicker = new PopDataPicker(this, btnStartTimes.getText().toString());
                popDataPicker.setPickerCallBack(dataStr -> {

                    int data = DateUtils.checkSize(dataStr);

                    if (data > 0) {
                        ToastManager.makeToast(this, "只能选择今天之前时间");
                    } else {
                        btnStartTimes.setText(dataStr);
                    }
                });
                popDataPicker.showAsDropDown(btnStartTimes);
                break;
            case R.id.btn_stop_times:
                // Time picker; its callback is set after the popup is shown, and a choice for
                // which DateUtils.checkTime returns a negative value is rejected with a toast.
                popDataPicker = new PopDataPicker(this, true, btnStopTimes.getText().toString(), true);
                popDataPicker.showAsDropDown(btnStopTimes);
                popDataPicker.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkTime(dataStr);
                    if (data < 0) {
                        ToastManager.makeToast(this, "只能选择当前时间之前的时间");
                    } else {
                        btnStopTimes.setText(dataStr);
                    }
                });

                break;
        }
    }

    //设置能耗来源
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setEnergySource() {
        // Shows the source list of the catalogue entry whose name matches the type label; if no
        // entry matches, for example while the prompt is still shown, no menu opens.
        List<EnergySoure> energyDetailsList;
        String name = energy_type.getText().toString();
        for (int i = 0; i < energyList.size(); i++) {
            FindEnergy.ResultBean.Energy energy = energyList.get(i);
            if (energy != null && energy.getName().equals(name)) {
                energyDetailsList = energy.getEnersouList();
                showMenu(energySource, energyDetailsList);
                break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showMenu(TextView tv_name, List list) {
        // The content view is inflated only once, but each call builds a new PopupWindow around
        // it.
        if (null == view) {
            view = getLayoutInflater().inflate(R.layout.energy_adapter, null);
        }

        // A focusable popup as wide as the tapped field, so the list lines up under it; taps
        // outside it dismiss it.
        mPopupWindow = new PopupWindow(view, tv_name.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(this.getDrawable(R.drawable.btn_selecter_times_shape_bg));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(tv_name);
        ListView listView = (ListView) view.findViewById(R.id.list_factory);
        // A new adapter is made on each call because the list switches between types and sources.
        adapter = new AddEnergyAdapter(AddEnergyActivity.this, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object object = list.get(i);
                // The element's class decides which menu this is: catalogue entries update the
                // type fields, and any other element is cast to EnergySoure.
                if (object instanceof FindEnergy.ResultBean.Energy) {
                    FindEnergy.ResultBean.Energy energy = (FindEnergy.ResultBean.Energy) object;
                    enid = energy.getId();
                    energy_type.setText(energy.getName());
                    // Changing the type resets the source label to the prompt, so submit refuses
                    // until a source is picked again.
                    energySource.setText("请选择");
                    addEnergyUnit.setText(TextUtils.isEmpty(energy.getUnit()) ? "" : energy.getUnit());
                } else {
                    EnergySoure energyDetails = (EnergySoure) object;
                    source = energyDetails.getId();
                    energySource.setText(energyDetails.getName());
                    // The unit label uses the source's mills name when present, otherwise the
                    // source's own name.
                    if (energyDetails.getMills() != null) {
                        energyUnit.setText(energyDetails.getMills().getName());
                    } else {
                        energyUnit.setText(energyDetails.getName());
                    }
                }
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 请求网络  能耗的增加
     */
    public void addEnergy() {
        String number = energyValue.getText().toString();
        // A lone "." is sent as "0"; the quantity watcher normally clears it before this point.
        if (number.length() == 1 && ".".equals(number)) {
            number = "0";
        }
        final String finalNumber = number;
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                if (CN.checkRespond(AddEnergyActivity.this, respond)) {

                    ToastManager.showShortText(AddEnergyActivity.this, "数据提交成功！");
                    Intent intent = new Intent();
                    // On success the caller receives the chosen type and source ids.
                    intent.putExtra("enid", enid);
                    intent.putExtra("source", source);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Runs whether or not the response is accepted, so the loading shown in
                // onPreExecute also ends on failure.
                hideLoading();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // The six values arrive in the order passed to execute: enid, source, collecttime,
                // quantity, price, total.
                return OkHttpHelp.getInstance().addEnergy(strings);
            }
        }.execute(enid, source, collecttime, finalNumber, price, total);

    }
}

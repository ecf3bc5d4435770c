/*
 * Shows one water plant operation record fetched from the server and lets the current user pass or
 * reject it at their approval level. initView binds the views and works out the user's position
 * from APIUtils.info. initData starts initHttp, whose background task fetches the record as JSON,
 * parses it into approveInfo and hands it to initInfo. initInfo fills the online and lab readings,
 * dosing values and stored opinions, then uses the record state, the position and the record type
 * to decide which opinion rows, buttons and inputs stay visible or editable. The reject and pass
 * buttons confirm through a dialog and pick a message; agressOrReject then sends it with yId, sId
 * and the lab values, and on success calls initData to load the record again.
 */
package com.caltara.test.ewatersys.activity.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.ApproveRecjectItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.approve.ApproveInfo;
import com.caltara.test.ewatersys.model.approve.ApproveRecord;
import com.caltara.test.ewatersys.model.approve.ApproveResult;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.caltara.test.ewatersys.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the click listener and the text watcher so that one instance handles every
 * button, section header and the toolbar text, and also watches every reading field for length.
 */
public class ApproveActivity extends BaseAppCompatActivity implements View.OnClickListener, TextWatcher {

    /**
     * Shared by the fetch and the submit task. initInfo dismisses it at its end, so the fetch
     * dismisses it directly only when the response check fails.
     */
    private LoadingDialog loadingDialog;

    /**
     * Header rows for the lab, online and dosing sections. onClick toggles the matching group
     * below and swaps the arrow image.
     */
    private RelativeLayout approveHyItem, approveOltestItem, approveDrugItem;
    private ImageView approveHyImage, approveOltestImage, approveDrugImage;
    /**
     * Collapsible containers for the three sections. Visibility is read back with isShown when a
     * header is tapped.
     */
    private LinearLayout approveHyItemGroup, approveOltestItemGroup, approveDrugItemGroup;

    //驳回意见
    private MyExpandableListView approve_reject;
    /**
     * Every record except the newest, keyed by list index from 0 up to size minus 2. It is handed
     * to the adapter together with recordTimeHistory.
     */
    private Map<Integer, ApproveRecord> recordHistory;
    /**
     * Creation times of the same records in the same index order, so entry i here belongs to key i
     * in recordHistory.
     */
    private List<Date> recordTimeHistory;
    /**
     * Full record list from the result. Its last element is the current round and becomes
     * recordNew.
     */
    private List<ApproveRecord> recordInfo;
    /**
     * Newest record. Its chief, fclearlove and clearlove values fill the level 3, level 2 and
     * level 1 opinion fields, and its id becomes sId.
     */
    private ApproveRecord recordNew;

    /**
     * approval shows the state text and colour, and data shows the collect time. inWater and
     * outWater show numbers from the result only when they are non-null.
     */
    private TextView approval, data, inWater, outWater;
    private EditText mire,//污泥浓度
            drugOneValue,
            drugTwoValue,
            drugThreeValue,
            drugFourValue,
            drugFiveValue,//盐酸
            drugSixValue,
            drugSevenValue;//氯化钠

    //审核意见
    private EditText approve_level_1_opinion, approve_level_2_opinion, approve_level_3_opinion;
    /**
     * Rows that hold the level 1, 2 and 3 opinion fields. initInfo shows or hides each row
     * depending on state and position.
     */
    private RelativeLayout approve_level_1, approve_level_2, approve_level_3;

    //COD
    private TextView approveCodInletOnline, approveCodEffluentOnline;
    /**
     * Lab counterparts of the COD readings. These are editable only for position 0 when the record
     * type is not 1, and are otherwise locked through setView.
     */
    private EditText approveCodInletAssay, approveCodEffluentAssay;

    //氨氮
    private TextView approveNhInletOnline, approveNhEffluentOnline;
    private EditText approveNhInletAssay, approveNhEffluentAssay;
    //PH
    private TextView approvePhInletOnline, approvePhEffluentOnline;
    private EditText approvePhInletAssay, approvePhEffluentAssay;
    //TP
    private TextView approveTpInletOnline, approveTpEffluentOnline;
    private EditText approveTpInletAssay, approveTpEffluentAssay;

    //SS
    private TextView approveSsInletOnline, approveSsEffluentOnline;
    private EditText approveSsInletAssay, approveSsEffluentAssay;

    //水温
    private TextView approveWaterInletOnline, approveWaterEffluentOnline;
    private EditText approveWaterInletAssay, approveWaterEffluentAssay;

    //BOD化验
    private EditText approveBodInletAssay, approveBodEffluentAssay;
    //TN化验
    private EditText approveTnInletAssay, approveTnEffluentAssay;
    //MLSS化验
    private EditText approveMlssOne, approveMlssTwo, approveMlssThree, approveMlssFour;

    /**
     * Parsed response and its result. Both stay null until a fetch passes CN.checkRespond, and
     * onClick ignores the action buttons while result is null.
     */
    private ApproveInfo approveInfo;
    private ApproveResult result;

    /**
     * Role level of the current user, set once in initView. Positions 0, 1 and 2 may act on the
     * record, while the fallback value 3 hides both action buttons.
     */
    private int position;

    //提交所有化验内容
    private String postMire, rinbod, routbod, rincod, routcod, rinnhtn, routnhth,
            rinph, routph, rintp, routtp, rinss, routss, rintn, routtn, ronemlss,
            rtwomlss, rthreemlss, rfourmlss, rintem, routtem;

    /**
     * message is chosen in the confirm dialog just before agressOrReject runs. sId and yId are set
     * only when the record list is non-empty, and otherwise stay null when sent.
     */
    private String  message, sId, yId;
    /**
     * Adapter for the history list. It is rebuilt with fresh lists on every initInfo run.
     */
    private ApproveRecjectItemAdapter approveRecjectItemAdapter;
    /**
     * Reject and pass buttons. Both are handled in onClick behind position and state checks.
     */
    private Button approve_reject_btn, approve_agress_btn;
    /**
     * Container for both buttons. Hiding it removes every action for the current user.
     */
    private LinearLayout approve_reject_and_agress;
    private String recordTimeNew;

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_approve;
    }

    @Override
    protected void initView() {
        MessageHandler.handlerApproveMessage(this, false);

        approval = (TextView) findViewById(R.id.approval);
        data = (TextView) findViewById(R.id.data);
        inWater = (TextView) findViewById(R.id.water);
        outWater = (TextView) findViewById(R.id.approve_out_water);
        mire = (EditText) findViewById(R.id.mire);
        //化验
        approveHyItem = (RelativeLayout) findViewById(R.id.approve_hy_item);
        approveHyImage = (ImageView) findViewById(R.id.approve_hy_image);
        approveHyItemGroup = (LinearLayout) findViewById(R.id.approve_hy_item_group);
        //在线检测
        approveOltestItem = (RelativeLayout) findViewById(R.id.approve_oltest_item);
        approveOltestImage = (ImageView) findViewById(R.id.approve_oltest_image);
        approveOltestItemGroup = (LinearLayout) findViewById(R.id.approve_oltest_item_group);
        //药剂
        approveDrugItem = (RelativeLayout) findViewById(R.id.approve_drug_item);
        approveDrugImage = (ImageView) findViewById(R.id.approve_drug_image);
        approveDrugItemGroup = (LinearLayout) findViewById(R.id.approve_drug_item_group);

        approve_reject = (MyExpandableListView) findViewById(R.id.approve_reject);
        approve_level_1 = (RelativeLayout) findViewById(R.id.approve_level_1);
        approve_level_1_opinion = (EditText) findViewById(R.id.approve_level_1_opinion);
        approve_level_2 = (RelativeLayout) findViewById(R.id.approve_level_2);
        approve_level_2_opinion = (EditText) findViewById(R.id.approve_level_2_opinion);
        approve_level_3 = (RelativeLayout) findViewById(R.id.approve_level_3);
        approve_level_3_opinion = (EditText) findViewById(R.id.approve_level_3_opinion);
        approve_reject_and_agress = (LinearLayout) findViewById(R.id.approve_reject_and_agress);
        approve_reject_btn = (Button) findViewById(R.id.approve_reject_btn);
        approve_agress_btn = (Button) findViewById(R.id.approve_agress_btn);

        approveCodInletOnline = (TextView) findViewById(R.id.approve_cod_inlet_online);
        approveCodEffluentOnline = (TextView) findViewById(R.id.approve_cod_effluent_online);
        approveCodInletAssay = (EditText) findViewById(R.id.approve_cod_inlet_assay);
        approveCodEffluentAssay = (EditText) findViewById(R.id.approve_cod_effluent_assay);

        approveNhInletOnline = (TextView) findViewById(R.id.approve_nh_inlet_online);
        approveNhEffluentOnline = (TextView) findViewById(R.id.approve_nh_effluent_online);
        approveNhInletAssay = (EditText) findViewById(R.id.approve_nh_inlet_assay);
        approveNhEffluentAssay = (EditText) findViewById(R.id.approve_nh_effluent_assay);

        approvePhInletOnline = (TextView) findViewById(R.id.approve_ph_inlet_online);
        approvePhEffluentOnline = (TextView) findViewById(R.id.approve_ph_effluent_online);
        approvePhInletAssay = (EditText) findViewById(R.id.approve_ph_inlet_assay);
        approvePhEffluentAssay = (EditText) findViewById(R.id.approve_ph_effluent_assay);

        approveTpInletOnline = (TextView) findViewById(R.id.approve_tp_inlet_online);
        approveTpEffluentOnline = (TextView) findViewById(R.id.approve_tp_effluent_online);
        approveTpInletAssay = (EditText) findViewById(R.id.approve_tp_inlet_assay);
        approveTpEffluentAssay = (EditText) findViewById(R.id.approve_tp_effluent_assay);

        approveSsInletOnline = (TextView) findViewById(R.id.approve_ss_inlet_online);
        approveSsEffluentOnline = (TextView) findViewById(R.id.approve_ss_effluent_online);
        approveSsInletAssay = (EditText) findViewById(R.id.approve_ss_inlet_assay);
        approveSsEffluentAssay = (EditText) findViewById(R.id.approve_ss_effluent_assay);

        approveWaterInletOnline = (TextView) findViewById(R.id.approve_water_inlet_online);
        approveWaterEffluentOnline = (TextView) findViewById(R.id.approve_water_effluent_online);
        approveWaterInletAssay = (EditText) findViewById(R.id.approve_water_inlet_assay);
        approveWaterEffluentAssay = (EditText) findViewById(R.id.approve_water_effluent_assay);

        approveBodInletAssay = (EditText) findViewById(R.id.approve_bod_inlet_assay);
        approveBodEffluentAssay = (EditText) findViewById(R.id.approve_bod_effluent_assay);

        approveTnInletAssay = (EditText) findViewById(R.id.approve_tn_inlet_assay);
        approveTnEffluentAssay = (EditText) findViewById(R.id.approve_tn_effluent_assay);

        approveMlssOne = (EditText) findViewById(R.id.approve_mlss_one);
        approveMlssTwo = (EditText) findViewById(R.id.approve_mlss_two);
        approveMlssThree = (EditText) findViewById(R.id.approve_mlss_three);
        approveMlssFour = (EditText) findViewById(R.id.approve_mlss_four);

        drugOneValue = (EditText) findViewById(R.id.drug_one_value);
        drugTwoValue = (EditText) findViewById(R.id.drug_two_value);
        drugThreeValue = (EditText) findViewById(R.id.drug_three_value);
        drugFourValue = (EditText) findViewById(R.id.drug_four_value);
        drugFiveValue = (EditText) findViewById(R.id.drug_five_value);
        drugSixValue = (EditText) findViewById(R.id.drug_six_value);
        drugSevenValue = (EditText) findViewById(R.id.drug_seven_value);

        // The loading dialog must exist before initHttp runs, because onPreExecute reads isShowing
        // on it.
        loadingDialog = new LoadingDialog.Builder(this).create();
        getToolbarTitle().setText("水厂运行情况");
        getRightTextView().setText("历史记录");
        getRightTextView().setTextSize(14);
        getRightTextView().setGravity(Gravity.RIGHT);
        // Taps on the right toolbar text go to this activity's onClick, like those on every other
        // clickable view here.
        getRightTextView().setOnClickListener(this);
        // Stays null when APIUtils.info has no position, so that case falls to the default below.
        Integer		myPosition = null;
        if (APIUtils.info.getPosition() != null) {
            myPosition = APIUtils.info.getPosition();
        }
        // The position is taken from the info only when it is present and not 99. For example, 2
        // gives position 2, while null or 99 gives 3.
        if (myPosition != null && stringIsNotEmpty(myPosition.toString()) && myPosition != 99) {
            this.position = myPosition;
        } else {
            this.position = 3;
        }
    }

    @Override
    protected void initData() {
        // Called here on first start and again from agressOrReject after a successful submit, so
        // each call replaces all displayed data.
        initHttp();
    }

    @Override
    protected void setListener() {
        approve_reject_btn.setOnClickListener(this);
        approve_agress_btn.setOnClickListener(this);
        approveHyItem.setOnClickListener(this);
        approveOltestItem.setOnClickListener(this);
        approveDrugItem.setOnClickListener(this);

        // Makes the history list act as an accordion. For example, with groups 0 to 2, expanding
        // group 1 collapses groups 0 and 2, so only one group is open at a time.
        approve_reject.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = approve_reject.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        approve_reject.collapseGroup(i);
                    }
                }
            }
        });

        // All reading fields share afterTextChanged, which only warns past 8 characters. The mire
        // and dosing fields are not watched.
        approveCodInletOnline.addTextChangedListener(this);
        approveCodEffluentOnline.addTextChangedListener(this);
        approveCodInletAssay.addTextChangedListener(this);
        approveCodEffluentAssay.addTextChangedListener(this);

        approveNhInletOnline.addTextChangedListener(this);
        approveNhEffluentOnline.addTextChangedListener(this);
        approveNhInletAssay.addTextChangedListener(this);
        approveNhEffluentAssay.addTextChangedListener(this);

        approvePhInletOnline.addTextChangedListener(this);
        approvePhEffluentOnline.addTextChangedListener(this);
        approvePhInletAssay.addTextChangedListener(this);
        approvePhEffluentAssay.addTextChangedListener(this);

        approveTpInletOnline.addTextChangedListener(this);
        approveTpEffluentOnline.addTextChangedListener(this);
        approveTpInletAssay.addTextChangedListener(this);
        approveTpEffluentAssay.addTextChangedListener(this);

        approveSsInletOnline.addTextChangedListener(this);
        approveSsEffluentOnline.addTextChangedListener(this);
        approveSsInletAssay.addTextChangedListener(this);
        approveSsEffluentAssay.addTextChangedListener(this);

        approveWaterInletOnline.addTextChangedListener(this);
        approveWaterEffluentOnline.addTextChangedListener(this);
        approveWaterInletAssay.addTextChangedListener(this);
        approveWaterEffluentAssay.addTextChangedListener(this);

        approveBodInletAssay.addTextChangedListener(this);
        approveBodEffluentAssay.addTextChangedListener(this);

        approveTnInletAssay.addTextChangedListener(this);
        approveTnEffluentAssay.addTextChangedListener(this);

        approveMlssOne.addTextChangedListener(this);
        approveMlssTwo.addTextChangedListener(this);
        approveMlssThree.addTextChangedListener(this);
        approveMlssFour.addTextChangedListener(this);
    }

    private void initHttp() {
        // The network call runs in doInBackground, while onPreExecute and onPostExecute run on the
        // main thread and may touch views.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown only if it is not already up. After a successful submit,
                // initData runs while the submit task's dialog is still showing, and the same
                // dialog stays until initInfo dismisses it.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    loadingDialog.setTitle(getString(R.string.load));
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findApprove("");
            }

            @Override
            protected void onPostExecute(String jsonData) {
                // CN.checkRespond decides success. On success, initInfo fills the screen and
                // dismisses the dialog; otherwise the dialog is dismissed here and the old content
                // stays.
                if (CN.checkRespond(ApproveActivity.this, jsonData)) {
                    approveInfo = FastJsonTools.createJsonToBean(jsonData, ApproveInfo.class);
                    initInfo();
                } else {
                    loadingDialog.dismiss();
                }
            }
        }.execute();
    }

    /**
     * Does nothing but dismiss the dialog when the parsed info or its result is null. Otherwise it
     * rebuilds the history, fills every field, then applies the visibility rules in order, so
     * later blocks override earlier ones.
     */
    private void initInfo() {
        if (approveInfo != null && approveInfo.getResult() != null) {
            this.result = approveInfo.getResult();
            this.recordTimeHistory = new ArrayList<>();
            //驳回数据：除最后一条外都是历史记录
            recordInfo = this.result.getRecord();
            recordHistory = new HashMap<>();
            // All records except the last go into history. For example, a size of 3 puts indexes 0
            // and 1 in history and keeps 2 as current; a size of 1 or 0 makes the loop run zero
            // times.
            for (int i = 0; i <recordInfo.size()-1; i++) {
                recordHistory.put(i,recordInfo.get(i));
            }
            // Built in the same order as the map above so the adapter can pair each time with its
            // record by index.
            for (int i = 0; i < recordInfo.size()-1; i++) {
                recordTimeHistory.add(recordInfo.get(i).getCreatetime());
            }

            approveRecjectItemAdapter = new ApproveRecjectItemAdapter(this, recordTimeHistory, recordHistory);
            approve_reject.setAdapter(approveRecjectItemAdapter);

            // Each reading is written only when it is non-empty and not the text "null"; otherwise
            // the field keeps whatever text it had. Because the watchers may already be attached,
            // these setText calls also pass through afterTextChanged.
            if (stringIsNotEmpty(result.getAssay_inbod())) {
                approveBodInletAssay.setText(result.getAssay_inbod());
            }
            if (stringIsNotEmpty(result.getAssay_outbod())) {
                approveBodEffluentAssay.setText(result.getAssay_outbod());
            }
            if (stringIsNotEmpty(result.getOnline_incod())) {
                approveCodInletOnline.setText(result.getOnline_incod());
            }
            if (stringIsNotEmpty(result.getOnline_outcod())) {
                approveCodEffluentOnline.setText(result.getOnline_outcod());
            }
            if (stringIsNotEmpty(result.getAssay_incod())) {
                approveCodInletAssay.setText(result.getAssay_incod());
            }
            if (stringIsNotEmpty(result.getAssay_outcod())) {
                approveCodEffluentAssay.setText(result.getAssay_outcod());
            }

            if (stringIsNotEmpty(result.getOnline_innhtn())) {
                approveNhInletOnline.setText(result.getOnline_innhtn());
            }
            if (stringIsNotEmpty(result.getOnline_outnhtn())) {
                approveNhEffluentOnline.setText(result.getOnline_outnhtn());
            }
            if (stringIsNotEmpty(result.getAssay_innhtn())) {
                approveNhInletAssay.setText(result.getAssay_innhtn());
            }
            if (stringIsNotEmpty(result.getAssay_outnhth())) {
                approveNhEffluentAssay.setText(result.getAssay_outnhth());
            }

            if (stringIsNotEmpty(result.getOnline_inph())) {
                approvePhInletOnline.setText(result.getOnline_inph());
            }
            if (stringIsNotEmpty(result.getOnline_outph())) {
                approvePhEffluentOnline.setText(result.getOnline_outph());
            }
            if (stringIsNotEmpty(result.getAssay_inph())) {
                approvePhInletAssay.setText(result.getAssay_inph());
            }
            if (stringIsNotEmpty(result.getAssay_outph())) {
                approvePhEffluentAssay.setText(result.getAssay_outph());
            }

            if (stringIsNotEmpty(result.getOnline_intp())) {
                approveTpInletOnline.setText(result.getOnline_intp());
            }
            if (stringIsNotEmpty(result.getOnline_outtp())) {
                approveTpEffluentOnline.setText(result.getOnline_outtp());
            }
            if (stringIsNotEmpty(result.getAssay_intp())) {
                approveTpInletAssay.setText(result.getAssay_intp());
            }
            if (stringIsNotEmpty(result.getAssay_outtp())) {
                approveTpEffluentAssay.setText(result.getAssay_outtp());
            }

            if (stringIsNotEmpty(result.getOnline_inss())) {
                approveSsInletOnline.setText(result.getOnline_inss());
            }
            if (stringIsNotEmpty(result.getOnline_outss())) {
                approveSsEffluentOnline.setText(result.getOnline_outss());
            }
            if (stringIsNotEmpty(result.getAssay_inss())) {
                approveSsInletAssay.setText(result.getAssay_inss());
            }
            if (stringIsNotEmpty(result.getAssay_outss())) {
                approveSsEffluentAssay.setText(result.getAssay_outss());
            }

            if (stringIsNotEmpty(result.getOnline_intem())) {
                approveWaterInletOnline.setText(result.getOnline_intem());
            }
            if (stringIsNotEmpty(result.getOnline_outtem())) {
                approveWaterEffluentOnline.setText(result.getOnline_outtem());
            }
            if (stringIsNotEmpty(result.getAssay_intem())) {
                approveWaterInletAssay.setText(result.getAssay_intem());
            }
            if (stringIsNotEmpty(result.getAssay_outtem())) {
                approveWaterEffluentAssay.setText(result.getAssay_outtem());
            }

            if (stringIsNotEmpty(result.getAssay_intn())) {
                approveTnInletAssay.setText(result.getAssay_intn());
            }
            if (stringIsNotEmpty(result.getAssay_outtn())) {
                approveTnEffluentAssay.setText(result.getAssay_outtn());
            }

            if (stringIsNotEmpty(result.getAssay_onemlss())) {
                approveMlssOne.setText(result.getAssay_onemlss());
            }
            if (stringIsNotEmpty(result.getAssay_twomlss())) {
                approveMlssTwo.setText(result.getAssay_twomlss());
            }
            if (stringIsNotEmpty(result.getAssay_threemlss())) {
                approveMlssThree.setText(result.getAssay_threemlss());
            }
            if (stringIsNotEmpty(result.getAssay_fourmlss())) {
                approveMlssFour.setText(result.getAssay_fourmlss());
            }
            //药剂
            if (!TextUtils.isEmpty(result.getDrug_waterp())) {
                // Dosing values use only TextUtils.isEmpty, and an empty value clears the field
                // explicitly so stale text from an earlier load does not remain.
                drugOneValue.setText(result.getDrug_waterp());
            } else {
                drugOneValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_waterc())) {
                drugTwoValue.setText(result.getDrug_waterc());
            } else {
                drugTwoValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_pammale())) {
                drugThreeValue.setText(result.getDrug_pammale());
            } else {
                drugThreeValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_pamlunar())) {
                drugFourValue.setText(result.getDrug_pamlunar());
            } else {
                drugFourValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_hcl())) {
                drugFiveValue.setText(result.getDrug_hcl());
            } else {
                drugFiveValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_naclo())) {
                drugSixValue.setText(result.getDrug_naclo());
            } else {
                drugSixValue.setText("");
            }
            if (!TextUtils.isEmpty(result.getDrug_nacl())) {
                drugSevenValue.setText(result.getDrug_nacl());
            } else {
                drugSevenValue.setText("");
            }

            // Dosing fields are locked for every role, because these calls run unconditionally.
            setView(drugOneValue);
            setView(drugTwoValue);
            setView(drugThreeValue);
            setView(drugFourValue);
            setView(drugFiveValue);
            setView(drugSixValue);
            setView(drugSevenValue);

            // Red for timed out, green for completed, grey for pending and blue for in review.
            if (5 == result.getState()) {
                // The state is compared with 5, 4 and 1 in turn. Every other state, such as 2 or
                // 3, reaches the last branch.
                this.approval.setText("超时");
                this.approval.setTextColor(Color.RED);
            } else if (4 == result.getState()) {
                this.approval.setText("已完成");
                this.approval.setTextColor(Color.GREEN);

            } else if (1 == result.getState()) {
                this.approval.setText("待审核");
                this.approval.setTextColor(Color.GRAY);
            } else {
                this.approval.setText("审核中");
                this.approval.setTextColor(Color.BLUE);
            }

            this.data.setText(result.getCollecttime());

            // Inflow and outflow are objects that may be null, and String.valueOf turns a present
            // number into text.
            if (result.getInwater() != null) {
                this.inWater.setText(String.valueOf(result.getInwater()));
            }
            if (result.getOutwater() != null) {
                this.outWater.setText(String.valueOf(result.getOutwater()));
            }
            if (result.getMire() != null) {
                this.mire.setText(String.valueOf(result.getMire()));
                // postMire is preset from the server value. A pass by position 1 or 2 does not
                // read the mire field, so it still sends this stored value.
                postMire = String.valueOf(result.getMire());
            }

            // All role-based visibility below runs only when the record list has at least one
            // entry. Otherwise the action buttons keep their layout visibility, subject only to
            // the approve-power check further down.
            if(recordInfo.size()>0 && recordInfo != null){
                recordNew = recordInfo.get(recordInfo.size()-1);
                sId = this.recordNew.getId();
                yId = this.result.getId();

                // The fallback position 3 never gets action buttons.
                if (position == 3) {
                    approve_reject_and_agress.setVisibility(View.GONE);
                }

                //销售经理没有驳回按钮
                if (position == 0) {
                    // Position 0 keeps only the pass button.
                    approve_reject_btn.setVisibility(View.GONE);
                }

                //销售经理第一次提交审核看不到三级审核意见
                if (result.getState() != 1 && result.getState() != 5 || position != 0) {
                    // Because && binds tighter than ||, this branch runs for any position other
                    // than 0, and for position 0 only when the state is neither 1 nor 5. For
                    // example, position 0 at state 1 skips it, and its level 3 field stays
                    // editable.
                    setView(approve_level_3_opinion);
                    String chief = recordNew.getChief();
                    if (stringIsNotEmpty(chief)) {
                        approve_level_3_opinion.setText(chief);
                        approve_level_3_opinion.setGravity(Gravity.RIGHT);
                    }
                } else if (result.getState() == 1 && position != 0) {
                    approve_level_3_opinion.setText("");
                    setView(approve_level_3_opinion);
                    approve_level_2_opinion.setVisibility(View.GONE);
                    approve_level_1_opinion.setVisibility(View.GONE);
                }

                //只有处于二级审核期间，审核经理可以操作二级审核
                if (result.getState() == 2 && position == 1) {
                    // The level 2 row is editable only for position 1 while the state is 2. In
                    // every other case it is hidden here, though a later block may show it again.
                    approve_level_2.setVisibility(View.VISIBLE);
                } else {
                    approve_level_2.setVisibility(View.GONE);
                }

                if (result.getState() == 1 || result.getState() == 2 || result.getState() == 5) {
                    //
                } else {
                    // For states other than 1, 2 and 5, such as 3 or 4, this overrides the hiding
                    // above: the level 2 row is shown read-only with the stored fclearlove text.
                    approve_level_2.setVisibility(View.VISIBLE);
                    setView(approve_level_2_opinion);
                    String fcClearLove = recordNew.getFclearlove();
                    if (stringIsNotEmpty(fcClearLove)) {
                        approve_level_2_opinion.setText(fcClearLove);
                        approve_level_2_opinion.setGravity(Gravity.RIGHT);
                    }

                    if (position == 2 && result.getState() == 3) {
                        // The level 1 row stays open only for position 2 at state 3, the only
                        // combination where that user can act on it.
                        approve_level_1.setVisibility(View.VISIBLE);
                    } else {
                        approve_level_1.setVisibility(View.GONE);
                    }
                }

                //已完成时显示终审意见
                if (result.getState() == 4) {
                    // At state 4 the record is finished, so the buttons are hidden for everyone
                    // and the level 1 opinion is shown read-only, whatever earlier blocks set.
                    approve_level_1.setVisibility(View.VISIBLE);
                    approve_reject_and_agress.setVisibility(View.GONE);
                    setView(approve_level_1_opinion);
                    String clearlove = recordNew.getClearlove();
                    if (stringIsNotEmpty(clearlove)) {
                        approve_level_1_opinion.setText(clearlove);
                        approve_level_1_opinion.setGravity(Gravity.RIGHT);
                        approve_level_1.setVisibility(View.VISIBLE);
                    }
                }

                // At state 5 with a type other than 0, every opinion row is shown read-only with
                // its stored text and the buttons are hidden. At state 5 with type 0, only the
                // earlier blocks apply.
                if (result.getState() == 5 && approveInfo.getResult().getType() != 0) {
                    approve_reject_and_agress.setVisibility(View.GONE);
                    setView(approve_level_3_opinion);
                    String chief = recordNew.getChief();
                    if (stringIsNotEmpty(chief)) {
                        approve_level_3_opinion.setText(chief);
                        approve_level_3_opinion.setGravity(Gravity.RIGHT);
                    }

                    approve_level_2.setVisibility(View.VISIBLE);
                    setView(approve_level_2_opinion);
                    String fcClearLove = recordNew.getFclearlove();
                    if (stringIsNotEmpty(fcClearLove)) {
                        approve_level_2_opinion.setText(fcClearLove);
                        approve_level_2_opinion.setGravity(Gravity.RIGHT);
                    }
                    approve_level_1.setVisibility(View.VISIBLE);
                    setView(approve_level_1_opinion);
                    String clearlove = recordNew.getClearlove();
                    if (stringIsNotEmpty(clearlove)) {
                        approve_level_1_opinion.setText(clearlove);
                        approve_level_1_opinion.setGravity(Gravity.RIGHT);
                        approve_level_1.setVisibility(View.VISIBLE);
                    }
                }
            }

            //只有销售经理在type不为1时可以编辑化验内容
            if (position == 0 && approveInfo.getResult().getType() != 1) {

            } else {
                // Lab fields and mire stay editable only for position 0 with a type other than 1.
                // For example, position 0 with type 0 can edit, while position 0 with type 1, or
                // any other position, gets every field locked.
                setView(mire);
                setView(approveCodInletAssay);
                setView(approveCodEffluentAssay);
                setView(approveNhInletAssay);
                setView(approveNhEffluentAssay);
                setView(approvePhInletAssay);
                setView(approvePhEffluentAssay);
                setView(approveTpInletAssay);
                setView(approveTpEffluentAssay);
                setView(approveSsInletAssay);
                setView(approveSsEffluentAssay);
                setView(approveWaterInletAssay);
                setView(approveWaterEffluentAssay);
                setView(approveBodInletAssay);
                setView(approveBodEffluentAssay);
                setView(approveTnInletAssay);
                setView(approveTnEffluentAssay);
                setView(approveMlssOne);
                setView(approveMlssTwo);
                setView(approveMlssThree);
                setView(approveMlssFour);
            }
            // A missing stored approve-power value, or one equal to 0, hides the buttons whatever
            // was decided above. A stored value that is not an integer makes Integer.valueOf throw
            // a NumberFormatException.
            if (SpfsUtils.readString(this, SpfsUtils.HAVE_APPROVE_POWER) == null
                    || Integer.valueOf(SpfsUtils.readString(this, SpfsUtils.HAVE_APPROVE_POWER)) == 0) {
                approve_reject_and_agress.setVisibility(View.GONE);
            }
        }
        // Dismissed here for both filled and empty results, which is why the fetch's success path
        // does not dismiss it.
        loadingDialog.dismiss();
    }

    /**
     * Turns a field into plain read-only text: it removes the underline background, focus and
     * clickability. Empty text is reset to "", and non-empty text is right-aligned and drawn in
     * black.
     */
    private void setView(EditText editText) {
        editText.setBackgroundResource(R.drawable.edittext_no_line);
        editText.setFocusable(false);
        editText.setClickable(false);
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setText("");
        } else {
            editText.setGravity(Gravity.RIGHT);
            editText.setTextColor(Color.BLACK);
        }
    }

    //任一参数不为空且不为"null"时返回true
    private boolean stringIsNotEmpty(String... values) {
        // Returns true at the first value that is neither empty, null nor the text "null". For
        // example, ("null") gives false, ("", "5") gives true, and no arguments gives false.
        for (int i = 0; i < values.length; i++) {
            if (!"null".equals(values[i]) && !TextUtils.isEmpty(values[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * tag 0 is sent by the pass dialog and 1 by the reject dialog. The lab strings are filled only
     * on the position 0, type 0 pass path; otherwise they keep earlier values, null at first.
     */
    private void agressOrReject(final int tag) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown without checking because no other request is running at this point. On
                // success, the reload's onPreExecute sees it showing and leaves it for initInfo to
                // dismiss.
                loadingDialog.show();
                loadingDialog.setTitle(getString(R.string.load));
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().putApprove(yId,sId,postMire,message,tag,position,rinbod,routbod,rincod,routcod,rinnhtn,routnhth,rinph,routph,
                        rintp,routtp,rinss,routss,rintn,routtn,ronemlss,rtwomlss,rthreemlss,rfourmlss,rintem,routtem);
            }

            @Override
            protected void onPostExecute(String s) {
                if (CN.checkRespond(ApproveActivity.this, s)) {
                    // The reload runs in the background, so the level 3 field is cleared at once.
                    // When initInfo arrives later it may refill that field from the new record.
                    initData();
                    approve_level_3_opinion.setText("");
                    ToastManager.showShortText(ApproveActivity.this,"请求成功");
                } else {
                    loadingDialog.dismiss();
                    ToastManager.showShortText(ApproveActivity.this,"请求失败");
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, covering both action buttons, the three section headers and the
        // toolbar text.
        switch (v.getId()) {
            case R.id.approve_reject_btn:
                // Clicks before the first successful load are ignored, because the state checks
                // below read result.
                if (result == null) {
                    return;
                }
                //二级经理驳回时，只可以在操作二级审核时才可以实现驳回
                if (position == 1 && result.getState() != 2) {
                    // Position 1 may reject only at state 2, and position 2 only at state 3.
                    // Position 0 may reject at any state, and any other position is blocked below.
                    ToastManager.showShortText(this, "暂无驳回权限");
                    return;
                }

                if (position == 2 && result.getState() != 3) {
                    ToastManager.showShortText(this, "暂无驳回权限");
                    return;
                }

                if (position == 0 || position == 1 || position == 2) {
                    //可以进行退回操作
                } else {
                    ToastManager.showShortText(this, "暂无提交权限");
                    return;
                }

                // Nothing is sent until the user confirms. The negative button only closes the
                // dialog.
                new CustomDialog.Builder(this).setMessage("确定驳回该条水厂运行情况记录？").setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        //驳回意见
                        if (position == 0 && !TextUtils.isEmpty(approve_level_3_opinion.getText().toString())) {
                            // The message comes from the opinion field of the caller's level:
                            // position 0 uses level 3, 1 uses level 2 and 2 uses level 1. An empty
                            // field gives the fixed default text.
                            message = approve_level_3_opinion.getText().toString();
                        } else if (position == 1 && !TextUtils.isEmpty(approve_level_2_opinion.getText().toString())) {
                            message = approve_level_2_opinion.getText().toString();
                        } else if (position == 2 && !TextUtils.isEmpty(approve_level_1_opinion.getText().toString())) {
                            message = approve_level_1_opinion.getText().toString();
                        } else {
                            message = "不同意";
                        }
                        // A reject does not re-read the lab fields, so it sends whatever lab
                        // values earlier code left in the fields.
                        agressOrReject(1);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.approve_agress_btn:
                // result and approveInfo's result are checked separately, because the type is read
                // from approveInfo below.
                if (result == null || approveInfo == null || approveInfo.getResult() == null) {
                    return;
                }
                // Position 0 cannot pass a type 1 record, matching the locked lab fields in
                // initInfo.
                if (position == 0 && approveInfo.getResult().getType() == 1) {
                    ToastManager.showShortText(this, "暂无提交权限");
                    return;
                }
                if (position == 1 && result.getState() != 2) {
                    ToastManager.showShortText(this, "暂无提交权限");
                    return;
                }
                if (position == 2 && result.getState() != 3) {
                    ToastManager.showShortText(this, "暂无提交权限");
                    return;
                }
                if (position == 0 || position == 1 || position == 2) {
                    //可以进行通过操作
                } else {
                    ToastManager.showShortText(this, "暂无提交权限");
                    return;
                }

                new CustomDialog.Builder(this).setMessage("确定提交该条水厂运行情况记录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        //通过意见
                        if (position == 0 && !TextUtils.isEmpty(approve_level_3_opinion.getText().toString())) {
                            message = approve_level_3_opinion.getText().toString();
                        } else if (position == 1 && !TextUtils.isEmpty(approve_level_2_opinion.getText().toString())) {
                            message = approve_level_2_opinion.getText().toString();
                        } else if (position == 2 && !TextUtils.isEmpty(approve_level_1_opinion.getText().toString())) {
                            message = approve_level_1_opinion.getText().toString();
                        } else {
                            message = "同意";
                        }

                        if (position == 0 && approveInfo.getResult().getType() == 0) {
                            // For position 0 and type 0, the current text of the mire and every
                            // lab field is captured just before sending. Position 0 with any other
                            // type reaches neither branch, so nothing is sent.
                            postMire = mire.getText().toString();
                            //提交化验
                            rinbod = approveBodInletAssay.getText().toString();
                            routbod = approveBodEffluentAssay.getText().toString();

                            rincod = approveCodInletAssay.getText().toString();
                            routcod = approveCodEffluentAssay.getText().toString();

                            rinnhtn = approveNhInletAssay.getText().toString();
                            routnhth = approveNhEffluentAssay.getText().toString();

                            rinph = approvePhInletAssay.getText().toString();
                            routph = approvePhEffluentAssay.getText().toString();

                            rintp = approveTpInletAssay.getText().toString();
                            routtp = approveTpEffluentAssay.getText().toString();

                            rinss = approveSsInletAssay.getText().toString();
                            routss = approveSsEffluentAssay.getText().toString();

                            rintn = approveTnInletAssay.getText().toString();
                            routtn = approveTnEffluentAssay.getText().toString();

                            ronemlss = approveMlssOne.getText().toString();
                            rtwomlss = approveMlssTwo.getText().toString();
                            rthreemlss = approveMlssThree.getText().toString();
                            rfourmlss = approveMlssFour.getText().toString();

                            rintem = approveWaterInletAssay.getText().toString();
                            routtem = approveWaterEffluentAssay.getText().toString();

                            agressOrReject(0);

                        } else if (position == 1 || position == 2) {
                            // Positions 1 and 2 send without reading the lab fields, so the mire
                            // value preset in initInfo goes with the request.
                            agressOrReject(0);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.approve_hy_item:
                // isShown also needs every ancestor to be visible. The group and its arrow image
                // always change together.
                if (approveHyItemGroup.isShown()) {
                    approveHyItemGroup.setVisibility(View.GONE);
                    approveHyImage.setBackgroundResource(R.mipmap.right_arrow);
                } else {
                    approveHyItemGroup.setVisibility(View.VISIBLE);
                    approveHyImage.setBackgroundResource(R.mipmap.down_arrow);
                }
                break;
            case R.id.approve_oltest_item:
                if (approveOltestItemGroup.isShown()) {
                    approveOltestItemGroup.setVisibility(View.GONE);
                    approveOltestImage.setBackgroundResource(R.mipmap.right_arrow);
                } else {
                    approveOltestItemGroup.setVisibility(View.VISIBLE);
                    approveOltestImage.setBackgroundResource(R.mipmap.down_arrow);
                }
                break;
            case R.id.approve_drug_item:
                if (approveDrugItemGroup.isShown()) {
                    approveDrugItemGroup.setVisibility(View.GONE);
                    approveDrugImage.setBackgroundResource(R.mipmap.right_arrow);
                } else {
                    approveDrugItemGroup.setVisibility(View.VISIBLE);
                    approveDrugImage.setBackgroundResource(R.mipmap.down_arrow);
                }
                break;
            case R.id.toolbar_right_button:
                // Opens the history screen through ActivityUtil. This screen stays underneath.
                ActivityUtil.navToActivityRight2Left(this, ApproveHistoryActivity.class);
                break;
            default:
                // Any view id not listed above ends here with a toast.
                ToastManager.showShortText(this, "未知的错误发生了");
                break;
        }
    }


    /**
     * Required by TextWatcher. Only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only warns and keeps the text. The check runs after every change, so each further edit
        // beyond 8 characters shows the toast again, and so can a long value set by initInfo.
        if (s.length() > 8) {
            ToastManager.showShortText(this, "最多输入8位");
        }
    }
}

/*
 * Hosts the monthly report screen: a month button, plus a container that holds one PdfViewFragment
 * at a time. On start it shows the current month and loads a fragment with an empty date. Picking
 * a month through the drop-down picker builds a new fragment for that month and replaces the old
 * one. Each fragment fetches its report and calls sendContent back here, which overwrites the
 * button text with the report time.
 */
package com.caltara.test.ewatersys.pdf;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.model.PdfInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PdfViewFragment.MyListener so that the fragment's onAttach cast to that interface
 * succeeds.
 */
public class PdfReportActivity extends BaseAppCompatActivity implements View.OnClickListener, TbsReaderView.ReaderCallback, PdfViewFragment.MyListener{
    private SuperFileView2 webView;
    private DialogProgress mDialogProgress;
    private Button btnStartTimes;
    private String url;
    private String reportUrl;
    private File fileN;
    private PdfInfo pdfInfo;
    private String date;
    private int tag;
    private Spinner spinner;
    private List<Integer> urlList;
    private List<String> dateList;
    private PdfViewFragment pdfViewFragment;
    private FragmentTransaction ft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initView() {
        webView = (SuperFileView2) findViewById(R.id.pdfView);
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        spinner = (Spinner) findViewById(R.id.pdf_report_spinner);
        mDialogProgress = new DialogProgress(this);
        urlList = new ArrayList<>();
        dateList = new ArrayList<>();
        findViewById(R.id.btn_stop_times).setVisibility(View.GONE);
        findViewById(R.id.tv_time_sapce_font).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("报告生成");
        btnStartTimes.setText(DateUtils.getNowYearAndMonth());

        // An empty date is passed to the first fragment, so the first request for a report carries
        // no month.
        pdfViewFragment = PdfViewFragment.newInstance("");
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.pdf_fragment_view,pdfViewFragment);
        ft.commit();
        dateList.add(DateUtils.getNowYearAndMonth());
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
    }

    @Override
    public void onCallBackAction(Integer action, Object data, Object extra) {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_start_times) {
            // The button holds a year and month only, so "/01" is added to give the picker a full
            // day as its starting value.
            PopDataPicker startTimes = new PopDataPicker(this, true, btnStartTimes.getText().toString() + "/01");
            startTimes.showAsDropDown(btnStartTimes);
            startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                @Override
                public void onSelectAndShow(String dataStr) {
                    // A positive result from checkSize rejects the choice with a toast and leaves
                    // the button and the fragment unchanged.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(PdfReportActivity.this, "只能选择本月之前时间");
                    } else {
                        // Cuts the last three characters, so a "yyyy/MM/dd" value becomes
                        // "yyyy/MM" and matches the month-only format the button shows.
                        btnStartTimes.setText(dataStr.substring(0, dataStr.length() - 3) + "");
                        DataCheckDialog.dataCheckMonth(context, DateUtils.getNowYearAndMonth(), btnStartTimes);

                        // The date is read back from the button after dataCheckMonth has run, so
                        // any change that call makes to the button text is what the new fragment
                        // receives.
                        String date = btnStartTimes.getText().toString();
                        PdfViewFragment newFragment =  PdfViewFragment.newInstance(date);
                        ft = getSupportFragmentManager().beginTransaction();
                        // Replacing rather than adding means only one report fragment sits in the
                        // container; the old one is paused, which deletes its downloaded file.
                        ft.replace(R.id.pdf_fragment_view,newFragment).commit();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void sendContent(String info) {
        // Called by the fragment with the report time from the server, so the button shows the
        // month the server actually returned.
        btnStartTimes.setText(info);
    }
}

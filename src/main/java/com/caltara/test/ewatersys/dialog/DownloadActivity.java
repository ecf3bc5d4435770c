/*
 * Drives one export download from start to finish. navToDownload packs the title, parameters and
 * time range into the intent, and initData reads them back, builds the target file and the export
 * URL from the title, and calls download. download registers for EventBus events and binds
 * DownLoadService, whose binder writes into the target file. Progress and completion events update
 * the bar on the main thread, and completion reveals the open button. onDestroy undoes the
 * registration and binding only when download ran. openFile picks a MIME type from the extension
 * and hands the file to a viewer.
 */
package com.caltara.test.ewatersys.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.eventbus.EbDownLoad;
import com.caltara.test.ewatersys.model.group.DownLoadInfo;
import com.caltara.test.ewatersys.service.DownLoadService;
import com.caltara.test.ewatersys.utils.AppUtils;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 导出下载：按标题选导出接口，把开始、结束时间和附加参数拼到地址上，下载到下载目录并显示进度，完成后可打开文件。
 * 文件名为 标题*厂名*时间戳.扩展名，和“下载内容”页的解析一致。
 */
public class DownloadActivity extends BaseAppCompatActivity {

    private TextView tvName, tvInfo, tvProgress;
    private ProgressBar pbDownload;
    private Button btnOpen;
    private String title, actionUrl, start, end, extra;
    private File file;
    private ServiceConnection connection;

    public static void navToDownload(Context context, String title, String actionUrl, String start, String end) {
        // The five-argument form passes a null extra. For "能耗管理", that null selects the start/end
        // URL form.
        navToDownload(context, title, actionUrl, start, end, null);
    }

    /**
     * actionUrl 是附加参数（设备 id、报警时间类型、水质参数 id、时间间隔），多数页面传 ""；extra 是第六个参数（月份、能耗来源、设备 id 等）。
     */
    public static void navToDownload(Context context, String title, String actionUrl, String start, String end, String extra) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("actionUrl", actionUrl);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("extra", extra);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView() {
        tvName = (TextView) findViewById(R.id.tv_download_name);
        tvInfo = (TextView) findViewById(R.id.tv_download_info);
        tvProgress = (TextView) findViewById(R.id.tv_download_progress);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        btnOpen = (Button) findViewById(R.id.btn_download_open);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("下载");
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        actionUrl = intent.getStringExtra("actionUrl");
        start = intent.getStringExtra("start");
        end = intent.getStringExtra("end");
        extra = intent.getStringExtra("extra");
        String plant = MySelfInfo.getInstance().getCompanyname();
        // The name joins title, plant and the current milliseconds with "*", for example
        // "成本分析*<plant>*<millis>.xlsx". The timestamp keeps repeated exports from overwriting each
        // other, and only "报告生成" gets ".pdf".
        String fileName = title + "*" + plant + "*" + System.currentTimeMillis() + ("报告生成".equals(title) ? ".pdf" : ".xlsx");
        file = new File(AppUtils.getStoragePath(this) + "/Caltara/DownLoad", fileName);
        tvName.setText(title + ("报告生成".equals(title) ? ".pdf" : ".xlsx"));
        // A null start is shown as nothing, and the " ~ end" part is added only when end is
        // non-empty.
        tvInfo.setText(plant + "  " + (start == null ? "" : start) + (TextUtils.isEmpty(end) ? "" : " ~ " + end));
        // The open button stays hidden until onFinish reports a finished file.
        btnOpen.setVisibility(View.GONE);
        String url = exportUrl();
        // For a title with no export, nothing is registered or bound, which leaves connection null
        // for onDestroy.
        if (url == null) {
            tvProgress.setText("不支持的下载类型");
            return;
        }
        download(url);
    }

    @Override
    protected void setListener() {
        btnOpen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download_open) {
            openFile();
        }
    }

    /**
     * 标题对应的导出地址和参数；空参数不拼。集团分析带所选水厂 eids。
     */
    private String exportUrl() {
        // The saved factory selection is read on every call but only the group analysis cases send
        // it as eids.
        String eids = SpfsUtils.readString(this, SpfsUtils.GROUP_CHOOSE_FACTORY);
        // A null title becomes "" so the switch reaches default and returns null instead of
        // throwing.
        switch (title == null ? "" : title) {
            case "电耗分析":
                return url(APIUtils.DOWN_LOAD_ENERGY_AND_LYZE, "eids", eids, "startTime", start, "endTime", end);
            case "资产分析":
                return url(APIUtils.DOWN_LOAD_EQUIP_AND_LYZE, "eids", eids, "startTime", start, "endTime", end);
            case "成本分析":
                return url(APIUtils.DOWN_LOAD_COST_AND_LYZE, "eids", eids, "startTime", start, "endTime", end);
            case "药剂分析":
                return url(APIUtils.DOWN_LOAD_DRUG_AND_LYZE, "eids", eids, "startTime", start, "endTime", end);
            case "报警分析":
                return url(APIUtils.DOWN_LOAD_AFFAIR_AND_LYZE, "eids", eids, "startTime", start, "endTime", end, "time", extra);
            case "单厂设备能耗下载":
                return url(APIUtils.DOWN_LOAD_EQUIP_ENERGY, "eqids", extra, "startTime", start, "endTime", end);
            case "报告生成":
                return url(APIUtils.DOWN_REPORT, "start", start, "end", end);
            case "药剂":
                return url(APIUtils.DOWNLOAD_DRUG, "start", start, "end", end, "type", extra);
            case "运营成本":
                return url(APIUtils.DOWNLOAD_COST, "start", start, "end", end);
            case "能耗管理":
                // 新能耗页传 月份、能耗类型、来源；旧页传起止时间
                return extra != null
                        ? url(APIUtils.DOWNLOAD_ENERGY, "start", start, "enid", end, "source", extra)
                        : url(APIUtils.DOWNLOAD_ENERGY, "start", start, "end", end);
            case "水质管理":
                // 带参数 id 为当前水质参数，否则为所有水质参数
                return TextUtils.isEmpty(actionUrl)
                        ? url(APIUtils.DOWNLOAD_WATER, "start", start, "end", end)
                        : url(APIUtils.DOWNLOAD_WATER_PIC, "acid", actionUrl, "start", start, "end", end);
            case "生产监控进出水量":
                return url(APIUtils.DOWNLOAD_PRODUCTION_TOTAL, "start", start, "end", end);
            case "生产监控水质":
                // Here actionUrl carries the time interval value sent as "time"; the device export
                // case below sends the same parameter.
                return url(APIUtils.DOWNLOAD_PRODUCTION_WATER, "start", start, "end", end, "time", actionUrl);
            case "生产监控设备":
                return url(APIUtils.DOWNLOAD_PRODUCTION_EQUIP, "start", start, "end", end, "time", actionUrl);
            case "历史报警":
                return url(APIUtils.EXPORT_AFFAIR, "type", actionUrl, "start", start, "end", end);
            case "设备清单记录":
                return url(APIUtils.EXORT_EQUIP, "ids", actionUrl, "start", start, "end", end);
            case "设备维修记录":
                return url(APIUtils.DOWN_EQUIP_REPAIR, "ids", actionUrl, "start", start, "end", end);
            default:
                return null;
        }
    }

    /**
     * Arguments are read as key, value pairs and a pair with a null or empty value is dropped. For
     * example, ("start", "a", "end", "") gives base?start=a. A trailing key without a value is
     * ignored by the i + 1 bound. appendQueryParameter URL-encodes each pair.
     */
    private static String url(String base, String... pairs) {
        Uri.Builder builder = Uri.parse(base).buildUpon();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (!TextUtils.isEmpty(pairs[i + 1])) {
                builder.appendQueryParameter(pairs[i], pairs[i + 1]);
            }
        }
        return builder.build().toString();
    }

    /**
     * 交给下载服务：绑定 DownLoadService，由 MyBinder.startDownLoad 下载，进度和完成经 EventBus 发来（“下载内容”页同样收到）。
     */
    private void download(final String url) {
        tvProgress.setText("正在下载...");
        // Registration comes before binding, so the first events the service posts already have a
        // subscriber.
        EventBus.getDefault().register(this);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((DownLoadService.MyBinder) service).startDownLoad(getApplicationContext(), url, file.getParent(), file.getName());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // onDestroy unbinds it.
        bindService(new Intent(this, DownLoadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgress(DownLoadInfo.DownLoadItemInfo info) {
        // The event's progress value is used directly as a percent on the bar and in the text.
        pbDownload.setProgress(info.getProgress());
        tvProgress.setText("正在下载 " + info.getProgress() + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(EbDownLoad done) {
        // The bar is forced to 100 on completion, whatever the last progress event said.
        pbDownload.setProgress(100);
        tvProgress.setText("下载完成：" + file.getAbsolutePath());
        btnOpen.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // connection is set only inside download, so this check pairs the unregister and unbind
        // with a real register and bind. unbindService throws for a connection that was never
        // bound.
        if (connection != null) {
            EventBus.getDefault().unregister(this);
            unbindService(connection);
        }
        super.onDestroy();
    }

    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "*/*";
        // the file's extension, matched whole (the table's last entry "" would match every ending)
        String name = file.getName().toLowerCase();
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        for (String[] mime : Constants.MIME_MapTable) {
            // Every table entry is checked, so if an extension is listed twice the last match
            // wins.
            if (extension.equals(mime[0])) {
                type = mime[1];
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.caltara.test.ewatersys.fileprovider", file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastManager.makeToast(this, "找不到打开此文件的应用！");
        }
    }
}

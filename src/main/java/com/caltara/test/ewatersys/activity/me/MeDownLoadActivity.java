/*
 * Shows the files already saved in the app's download folder, grouped into one entry per day, and
 * keeps that list current as new downloads report progress. initView builds the empty list and
 * adapter and subscribes to EventBus. initData scans the folder, turns each file name into a day
 * group and an item, and sorts the groups. upDateSize then receives progress events on the main
 * thread and adds or updates items in the newest group. Tapping an item opens the file in another
 * app chosen by MIME type, and the subscription is dropped in onDestroy.
 */
package com.caltara.test.ewatersys.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.DownLoadAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.model.group.DownLoadInfo;
import com.caltara.test.ewatersys.utils.AppUtils;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ListViewForScrollView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeDownLoadActivity  extends BaseAppCompatActivity{

    private ListViewForScrollView lvItem;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps seeing the same list object.
     */
    private List<DownLoadInfo> downLoadInfoList;
    private  DownLoadAdapter downLoadAdapter;
    /**
     * Task ids already seen by upDateSize; the list is created in initData, so progress events are
     * only handled after initData has run.
     */
    private List<String> idList ;
    /**
     * Day strings of the groups created during the scan, in the same form as DownLoadInfo.getTime,
     * used to decide whether a file joins an existing group or starts a new one.
     */
    private List<String> mDateList;
    private LinearLayout noData;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_down_load;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("下载内容");
        noData = (LinearLayout) findViewById(R.id.ll_down_load);
        lvItem = (ListViewForScrollView) findViewById(R.id.lv_down_load_item);
        downLoadInfoList = new ArrayList<>();
        downLoadAdapter = new DownLoadAdapter(this,downLoadInfoList);
        lvItem.setAdapter(downLoadAdapter);
        // Paired with unregister in onDestroy; without this registration upDateSize receives no
        // events.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void initData() {
        List<String> filesAllName = getFilesAllName(AppUtils.getStoragePath(this)+"/Caltara/DownLoad");
        idList = new ArrayList<>();
        // A null list means the folder could not be listed, for example because it does not exist;
        // both null and empty show the no-data view.
        if(filesAllName == null||filesAllName.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
            DownLoadInfo downLoadInfo;
            mDateList = new ArrayList<>();
            // File names look like name*production*timestamp.ext; group them by download date
            for (int i =0 ;i < filesAllName.size();i++) {
                String filePath = filesAllName.get(i);
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                // Example: "report*plant*1500000000000.pdf" gives timestampText = "1500000000000".
                try {
                    String timestampText = fileName.substring(fileName.lastIndexOf("*") + 1, fileName.lastIndexOf("."));
                    long timestamp = Long.valueOf(timestampText);
                    String time = DateUtils.long2String(timestamp, "yyyy-MM-dd");
                    // Known day: the file is appended to the first group with that time, and the
                    // inner loop stops there.
                    if (mDateList.contains(time)) {
                        for (int i1 = 0; i1 < downLoadInfoList.size(); i1++) {
                            downLoadInfo = downLoadInfoList.get(i1);
                            if (downLoadInfo.getTime().equals(time)) {
                                DownLoadInfo.DownLoadItemInfo downLoadItemInfo = new DownLoadInfo.DownLoadItemInfo();
                                if (fileName.endsWith("pdf")) {
                                    // The display name is everything before the last '*' with the
                                    // remaining '*' removed, plus an extension:
                                    // "report*plant*1500000000000.pdf" gives "reportplant.pdf" and
                                    // production "plant". Any name not ending in "pdf" is labelled
                                    // ".xlsx".
                                    downLoadItemInfo.setName(fileName.substring(0, fileName.lastIndexOf("*")).replace("*", "")+".pdf");
                                } else {
                                    downLoadItemInfo.setName(fileName.substring(0, fileName.lastIndexOf("*")).replace("*", "")+".xlsx");
                                }
                                downLoadItemInfo.setSaveUri(filePath);
                                // Files found on disk are listed at full progress.
                                downLoadItemInfo.setProgress(100);
                                downLoadItemInfo.setPriduction(fileName.substring(fileName.indexOf("*")+1,fileName.lastIndexOf("*")));

                                downLoadInfo.getItemInfos().add(downLoadItemInfo);
                                break;
                            }

                        }
                    } else {
                        // The first file for this day starts a new group and records the day in
                        // mDateList.
                        downLoadInfo = new DownLoadInfo();
                        downLoadInfo.setTime(time);
                        List<DownLoadInfo.DownLoadItemInfo> itemInfos = new ArrayList();
                        DownLoadInfo.DownLoadItemInfo downLoadItemInfo = new DownLoadInfo.DownLoadItemInfo();
                        if (fileName.endsWith("pdf")) {
                            downLoadItemInfo.setName(fileName.substring(0, fileName.lastIndexOf("*")).replace("*", "")+".pdf");
                        } else {
                            downLoadItemInfo.setName(fileName.substring(0, fileName.lastIndexOf("*")).replace("*", "")+".xlsx");
                        }
                        downLoadItemInfo.setPriduction(fileName.substring(fileName.indexOf("*")+1,fileName.lastIndexOf("*")));
                        downLoadItemInfo.setSaveUri(filePath);
                        downLoadItemInfo.setProgress(100);
                        itemInfos.add(downLoadItemInfo);
                        downLoadInfo.setItemInfos(itemInfos);
                        downLoadInfoList.add(downLoadInfo);
                        mDateList.add(time);
                    }
                } catch (ParseException | NumberFormatException | StringIndexOutOfBoundsException e) {
                    // A name without a '.', a text after the last '*' that is not a number, or a
                    // date that fails to format ends up here; that file is logged and skipped
                    // while the others are still listed.
                    e.printStackTrace();
                }
            }
            // Newest day first, so today's group, if present, is at index 0.
            Collections.sort(downLoadInfoList, (a, b) -> b.getTime().compareTo(a.getTime()));
            // The string sort works because zero-padded yyyy-MM-dd text orders the same way as the
            // dates it names.
            downLoadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread for each progress event: a tid seen before only updates progress,
     * while a new tid inserts the item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateSize(DownLoadInfo.DownLoadItemInfo downLoadItemInfo){

        if(idList.contains(downLoadItemInfo.getTid())&&downLoadInfoList.size()>0){
            // Progress updates search only group 0, where new items are inserted; if no item there
            // has the tid, nothing changes.
            DownLoadInfo downLoadInfo = downLoadInfoList.get(0);
            if(downLoadInfo == null ){
                return;
            }
            if(downLoadInfo.getItemInfos() ==null){
                return;
            }
            for (int i =0;i<downLoadInfo.getItemInfos().size();i++){
                if (downLoadItemInfo.getTid().equals(downLoadInfo.getItemInfos().get(i).getTid())){
                    downLoadInfo.getItemInfos().get(i).setProgress(downLoadItemInfo.getProgress());
                    break;
                }
            }
        }else {
            idList.add(downLoadItemInfo.getTid());
            if (downLoadInfoList.isEmpty() || downLoadInfoList.get(0) != null) {
                // Today's date, with '/' turned into '-', is compared with group 0's time. If
                // there are no groups or the day differs, a new today group goes to index 0;
                // otherwise the item goes to the front of group 0.
                if (downLoadInfoList.isEmpty() || !downLoadInfoList.get(0).getTime().equals(DateUtils.getCurrentDateStr().replaceAll("/","-"))){
                    DownLoadInfo downLoadInfo = new DownLoadInfo();
                    downLoadInfo.setTime(DateUtils.getCurrentDateStr().replaceAll("/", "-"));
                    List<DownLoadInfo.DownLoadItemInfo> itemInfos = new ArrayList<>();
                    itemInfos.add(downLoadItemInfo);
                    downLoadInfo.setItemInfos(itemInfos);
                    downLoadInfoList.add(0,downLoadInfo);
                }else {
                    downLoadInfoList.get(0).getItemInfos().add(0,downLoadItemInfo);
                }

            }
        }
        downLoadAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // The adapter hands back the file path of the tapped item; a null path is ignored.
        downLoadAdapter.setOnItemClickListener(dirPath -> {
            if (dirPath != null) {
                File f = new File(dirPath);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(context, "com.caltara.test.ewatersys.fileprovider", f);
                    intent.setDataAndType(contentUri, getMIMEType(f));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(f), getMIMEType(f));
                }
                // addFlags comes after setFlags, so the read grant is kept; a second setFlags
                // would overwrite it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("FileUtil", e.toString());
                    ToastManager.makeToast(context, "找不到打开此文件的应用！");
                }
            }
        });
    }


    private static String getMIMEType(File file) {
        String type = "*/*";
        String fName = file.getName();

        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "") {
            return type;
        }
        for (int i = 0; i < Constants.MIME_MapTable.length; i++) {
            if (end.equals(Constants.MIME_MapTable[i][0])) {
                type = Constants.MIME_MapTable[i][1];
            }
        }
        return type;
    }

    /**
     * Returns the absolute path of every entry directly in the folder, subfolders included, in
     * File.listFiles order, which is not guaranteed. It returns null when the path cannot be
     * listed and an empty list for an empty folder.
     */
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        } else {
            List<String> s = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                s.add(files[i].getAbsolutePath());
            }
            return s;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

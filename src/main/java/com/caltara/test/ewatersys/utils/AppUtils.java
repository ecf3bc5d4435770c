/*
 * Static helpers for storage paths and app version lookups, plus an in-app update flow.
 * checkAPKUpdate fetches the server's version reply on a background task and passes the parsed
 * text to isUpdateApk. isUpdateApk compares the reply's version codes with the installed one and
 * either ends the check or opens the update dialog. From that dialog, startDownloadApk shows a
 * progress dialog, downloads the APK to the storage path, checks that the archive's package name
 * and signatures match this app, then launches the installer. The static isUpdate flag is set when
 * a check starts and is reset at several of the flow's exits, while downloadAPK is a separate
 * blocking download routine.
 */
package com.caltara.test.ewatersys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.AppDownloadDialog;
import com.caltara.test.ewatersys.download.DownLoadListener;
import com.caltara.test.ewatersys.download.DownLoadManager;
import com.caltara.test.ewatersys.download.model.SQLDownLoadInfo;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 工具类
 */


public class AppUtils {

    /**
     * SDCard是否存在
     */
    public static boolean sdCardExists() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount
        // (MEDIA_MOUNTED_READ_ONLY) is treated as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取本软件路径
     */
    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取存储卡路径
     *
     * @return 优先获取存储卡路径, 如果不存在则获取手机内部存储路径
     */
    public static String getStoragePath(Context context) {
        // Without a mounted card this falls back to the internal files directory; startDownloadApk
        // builds the APK's target file from this path.
        return sdCardExists() ? Environment.getExternalStorageDirectory()
                .getAbsolutePath() : getAppPath(context);
    }

    /**
     * 根据type类型获取公共目录路径，不存在则返回本软件路径
     */
    public static String getTypePath(Context context, String type) {
        final File file = Environment.getExternalStoragePublicDirectory(type);
        // The public directory is only checked, never created, so a missing one yields the
        // internal files path instead.
        if (file.exists()) return file.getAbsolutePath();
        return getAppPath(context);
    }

    /**
     * 获取文件夹File对象
     */
    public static File getPathDir(String path) {
        final File dirFile = new File(path);
        // mkdirs also creates missing parent directories; its result is not checked, and the File
        // is returned either way.
        if (!dirFile.exists()) dirFile.mkdirs();
        return dirFile;
    }

    /**
     * Shared by the update flow: set true when checkAPKUpdate starts and reset when no update is
     * needed, the user declines an optional update, the signature check fails, or the installer is
     * launched.
     */
    public static boolean isUpdate;

    /**
     * 检查更新
     * @param context context
     *
     */
    public static void checkAPKUpdate(Context context) {
        // Passes false, so an up-to-date result stays silent.
        checkAPKUpdate(context, false);
    }

    /**
     * 检查更新版本
     *
     * @param context context
     * @param showLatestToast  是否提示
     */
    public static void checkAPKUpdate(final Context context, final boolean showLatestToast) {
        // Set before the task is queued, so the flag is already true while the request is in
        // flight.
        isUpdate = true;
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread and sends the installed versionName; the raw reply
                // string goes to onPostExecute.
                return OkHttpHelp.getInstance().checkVersion(getAPKVersion(context));
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the UI thread, which lets isUpdateApk show dialogs and
                // toasts directly.
                String apkResMsg = CN.getResult(context,s);
                // An empty parse result ends the check without any message, even when
                // showLatestToast is true.
                if (!TextUtils.isEmpty(apkResMsg)) {
                    //版本信息
                    isUpdateApk(context, apkResMsg, showLatestToast);
                }
            }
        }.execute();
    }

    /**
     * 获取本应用的版本名
     */
    public static String getAPKVersion(Context context) {
        // Returned when the package lookup fails.
        String version = "1.0.0";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Concatenation turns a null versionName into the text "null" instead of returning null.
        return "" + version;
    }

    /**
     * 获取本应用的版本号
     */
    public static int getAPKVersionCode(Context context) {
        // This is the number that isUpdateApk compares with the reply's versioncode and
        // needversion fields.
        int versionCode = 1;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //是否升级
    public static void isUpdateApk(final Context context, String apkResMsg, boolean showLatestToast) {
        String versionCode = CN.getValue(apkResMsg, "versioncode");
        String needVersion = CN.getValue(apkResMsg, "needversion");
        String versionName = CN.getValue(apkResMsg, "versionname");
        String downloadUrl = CN.getValue(apkResMsg, "download");
        // If the reply has no download address, a fixed default URL is used.
        if (TextUtils.isEmpty(downloadUrl))
            downloadUrl = "https://updates.example/app/manage/downApk.do";
        final String apkUrl = downloadUrl;
        // Example with an installed versionCode of 5: versioncode 6 and needversion 4 give state
        // 2. If needversion is 6, the second check overrides this and gives state 1. An empty
        // field leaves the state unchanged.
        int state = 3;  //1必须更新 2选择性更新 3不需要更新
        if (!TextUtils.isEmpty(versionCode) && Integer.parseInt(versionCode) > getAPKVersionCode(context))
            state = 2;
        if (!TextUtils.isEmpty(needVersion) && Integer.parseInt(needVersion) > getAPKVersionCode(context))
            state = 1;

        // Cases 1 and 2 make the same call; the state is passed along so the dialog decides
        // whether "not now" may close it.
        switch (state) {
            case 1:
                showUpdateDialog(context, apkUrl, versionName, state);
                break;
            case 2:
                showUpdateDialog(context, apkUrl, versionName, state);
                break;
            case 3:
                isUpdate = false;
                // showLatestToast only controls this toast. Update dialogs appear either way.
                if (showLatestToast)
                    ToastManager.makeToast(context, "当前已经最新版本：" + getAPKVersion(context));
                break;
        }
    }

    private static void showUpdateDialog(Context context, String downloadUrl, String versionName, int state) {
        // The network condition is read once when the dialog opens. Later Wi-Fi changes do not
        // affect the "update now" button.
        boolean connected = isConnected(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chack_update_view, null);
        TextView tvVersion = view.findViewById(R.id.up_date_version);
        Button btNotNow = view.findViewById(R.id.update_not_now);
        Button btNow = view.findViewById(R.id.update_now);

        tvVersion.setText(versionName);
        // show() displays the dialog at once. Making it non-cancelable means Back and outside
        // touches do nothing, so only the two buttons can close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog).setView(view).show();
        alertDialog.setCancelable(false);

        btNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a forced update the dialog stays open and isUpdate stays true.
                if (state == 1) {    //必须升级  点取消只提示升级，不关闭对话框
                    ToastManager.makeToast(context,"当前版本过低，请升级");
                } else {
                    isUpdate = false;
                    alertDialog.dismiss();
                }
            }
        });
        btNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the Wi-Fi-only setting is on and Wi-Fi is not connected, the tap does
                // nothing and the dialog stays open.
                if (connected) {
                    startDownloadApk(context, downloadUrl);
                    alertDialog.dismiss();
                }
            }
        });
    }

    //设置项isWifi(仅WI-FI网络)为true时返回是否连接wifi，否则返回true
    private static boolean isConnected(Context context) {
        // Reads the stored "isWifi" setting. It defaults to false, so any network is accepted
        // unless the user has turned it on.
        Boolean wifiOnly = (Boolean) SPUtils.get(context, "isWifi", false);
        if (wifiOnly)
            return NetUtils.isWifiConnected(context);
        else
            return true;
    }

    //下载APK
    private static void startDownloadApk(final Context context, String downloadUrl) {
        // The progress bar grows by the byte counts reported through onProgress.
        final AppDownloadDialog mPb = new AppDownloadDialog(context);
        mPb.setCanceledOnTouchOutside(false);
        mPb.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first Back event of a press is consumed, with a notice, so the progress
                // dialog cannot be closed during the download. Other keys and repeat events fall
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    ToastManager.makeToast(context, "后台更新中，请稍后操作…");
                    return true;
                } else {
                    return false;
                }
            }
        });
        mPb.show();
        //存储apk文件
        final File apkFile = new File(AppUtils.getStoragePath(context) + File.separator + "CaltaRaSys.apk");

        DownLoadManager down = new DownLoadManager(context);
        // The same apkFile is the download target given to addTask and the file that onSuccess
        // verifies and installs.
        down.addTask(downloadUrl, new DownLoadListener() {
            @Override
            public void onStart(SQLDownLoadInfo sqlDownLoadInfo) {

            }

            @Override
            public void onProgress(int lenght) {
                // The reported value is added to the progress bar as an increment, not set as a
                // total.
                mPb.incrementProgressBy(lenght);
            }

            @Override
            public void onStop(SQLDownLoadInfo sqlDownLoadInfo) {

            }

            @Override
            public void onError(String error) {
                // Closes the progress dialog and shows the download manager's error text
                // unchanged.
                mPb.dismiss();
                ToastManager.makeToast(context, error);
            }

            @Override
            public void onSuccess(SQLDownLoadInfo sqlDownLoadInfo) {
                mPb.dismiss();
                // Installs only when the archive has this app's package name and identical signing
                // certificates. Otherwise the file is deleted so the next attempt starts from a
                // fresh download.
                if (!isSignedBySameKey(context, apkFile)) {
                    apkFile.delete();
                    isUpdate = false;
                    ToastManager.makeToast(context, "安装包校验失败，请重新下载");
                    return;
                }
                installApk(context, apkFile);
            }
        }, apkFile, "CaltaRaSys.apk", mPb, new Handler());
    }

    /**
     * @param context 上下文
     * @param mPb     进度条
     * @param file    文件
     * @param apkUrl  路径
     * @return 是否下载成功
     */
    public static boolean downloadAPK(Context context, AppDownloadDialog mPb, File file, String apkUrl) {
        // Does blocking network I/O, so it must be called off the main thread; Android rejects
        // network calls on the UI thread.
        boolean isSuc = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // The given URL is passed through OkHttpHelp.resolve before the connection is opened.
            URL url = new URL(OkHttpHelp.resolve(apkUrl));
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read time out after 5 seconds; a timeout throws into the catch
            // block, and the method returns false.
            conn.setConnectTimeout(5000);
            // 设置获取数据超时
            conn.setReadTimeout(5000);
            // 连接网络
            conn.connect();
            // Only HTTP 200 proceeds; any other code throws into the catch block and gives false.
            if (conn.getResponseCode() == 200) {
                int length = conn.getContentLength();
                // 取不到长度时使用默认值
                if (length <= 0) length = 50000000;
                Log.e("TAG", "length" + length);
                // 获取下载的数据输入流是
                is = conn.getInputStream();
                // 获取下载输出流

                os = new FileOutputStream(file);
                // 设置进度条最大值
                mPb.setMax(length);
                // 循环，读取下载内容
                int len = 0;
                byte[] buffer = new byte[2048];
                while ((len = is.read(buffer)) != -1) {
                    // Becomes true once any bytes are read, so an empty response body returns
                    // false.
                    isSuc = true;
                    os.write(buffer, 0, len);
                    // 设置当前进度
                    mPb.incrementProgressBy(len);
                }
                // Forces the bar to full after the last read, including when the default length
                // was used.
                mPb.setProgress(length);
            } else {
                throw new RuntimeException("请求网络失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns false; a partly written file is left in place.
            isSuc = false;
        } finally {
            // The output stream is closed in its own try block, so a failure there does not skip
            // disconnecting and closing the input stream. A failure in that second step also marks
            // the download as failed.
            try {
                if (os != null) os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (conn != null) conn.disconnect();
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            }
        }
        return isSuc;
    }

    //校验安装包与本应用的包名和签名是否一致
    private static boolean isSignedBySameKey(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        // Returns null for a file that cannot be parsed as an APK, and that case is rejected on
        // the next line.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) return false;
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so a
            // different count or order of certificates gives false.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    //安装Apk
    private static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "com.caltara.test.ewatersys.fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        // Ends this app's own process right after handing the APK to the installer.
        android.os.Process.killProcess(android.os.Process.myPid());
        isUpdate = false;
    }
}

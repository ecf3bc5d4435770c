/*
 * Drives the Me tab's rows and the app's background work through Robolectric screens, each test
 * running inside the serverPerTest rule. Most tests log in with logInTo, open a Me tab row with
 * row, and act on that screen with the shared Screens helpers. They then check the outcome through
 * toasts, the MySelfInfo singleton, shadowed Android services, or bytes read back from the server
 * with fetch. Push, chat and network tests feed events in through the push SDK, the messaging SDK
 * and a connectivity broadcast, and read the results from notifications, sent broadcasts and the
 * app's SQLite store. The download tests seed a partial file with its DataKeeper record, or serve
 * bytes from a loopback JDK HttpServer, and compare the finished file byte for byte.
 */
package com.caltara.test.ewatersys.activity.me;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.NetWorkChangeActivity;
import com.caltara.test.ewatersys.activity.WebRefreshActivity;
import com.caltara.test.ewatersys.activity.order.MyOrderActivity;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.dialog.AppDownloadDialog;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.download.DownLoadListener;
import com.caltara.test.ewatersys.download.DownLoadManager;
import com.caltara.test.ewatersys.download.db.DataKeeper;
import com.caltara.test.ewatersys.download.model.SQLDownLoadInfo;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.manager.Foreground;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.photo.SendPhotoActivity;
import com.caltara.test.ewatersys.push.NotificationService;
import com.caltara.test.ewatersys.utils.AppUtils;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mylhyl.crlayout.SwipeRefreshWebView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Me;

/** The Me tab's jobs (O1–O8) and the background ones (Q1–Q4), each through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * The Robolectric application, used for the cache directory, the storage path, system services
     * and database paths.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit applies this Screens rule around every test method in the class.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    /**
     * Returns the Me tab's view, found by its label 我的 ("Me"); row and the name assertions look up
     * their views inside it.
     */
    private static View me(MainActivity main) throws InterruptedException {
        return tab(main, "我的");
    }

    /**
     * Clicks the view with the given id on the Me tab, then returns the screen of the given class
     * that the click brought up, so callers name both the row and the activity they expect.
     */
    private static <T extends Activity> T row(MainActivity main, int id, Class<T> screen) throws Exception {
        click(me(main).findViewById(id));
        return follow(screen);
    }

    /**
     * Reads the whole body at the address OkHttpHelp.resolve builds from url, so tests can compare
     * what the server holds with what was sent; try-with-resources closes the stream even when
     * reading throws.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(OkHttpHelp.resolve(url)).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPhotoPickedForTheAvatarIsUploadedAndItsUrlShowsOnTheMeTab() throws Exception {
        // Tapping the head image starts SendPhotoActivity for a result; the picker itself is never
        // run, and the test answers the captured intent with a photo path instead.
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        click(me(main).findViewById(R.id.iv_head));
        Intent pick = started(SendPhotoActivity.class);
        File photo = new File(app.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 ARGB bitmap compressed to JPEG at quality 90 yields a small real image file;
            // the same bytes are later compared with what the server returns.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo", photo.getPath()));
        // The upload runs off the main thread, so the test waits for the 图片上传成功 (picture uploaded)
        // toast rather than asserting at once.
        await("the upload", () -> "图片上传成功".equals(toast()));

        String url = MySelfInfo.getInstance().getEportrait();
        // The new portrait URL must point at APIUtils.HOST; the URL doubles as the failure
        // message.
        assertTrue(url, url.startsWith(APIUtils.HOST));
        // Byte equality shows the server stores the photo exactly as sent.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(url));
        // the server keeps it: the next login brings the same portrait
        logInTo(MANAGER, "123456", EAST);
        assertEquals(url, MySelfInfo.getInstance().getEportrait());
    }

    @Test
    public void aNewNicknameShowsOnTheMeTabAndAfterTheNextLogin() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // The seeded nickname is checked first, so the later assertions show a change rather than
        // a coincidence.
        assertEquals("张厂长", ((TextView) me(main).findViewById(R.id.tv_my_name)).getText().toString());
        UpdateNameActivity rename = row(main, R.id.tv_my_name, UpdateNameActivity.class);
        type(rename, R.id.et_name, "老张");
        click(rename, R.id.btnOk);
        // The rename screen finishes once the server accepts the name; waiting on isFinishing
        // keeps the test from racing the request.
        await("the rename", rename::isFinishing);
        back(main);
        assertEquals("老张", ((TextView) me(main).findViewById(R.id.tv_my_name)).getText().toString());
        // The 水圈 (water circle) tab shows content loaded from the server, so finding the new name
        // there shows it reached more than the Me tab label.
        View circle = tab(main, "水圈");
        await("the water circle's columns under the new name", () -> find(circle, "老张") != null);

        // A fresh login reloads the profile, so the new name here shows it was persisted.
        MainActivity again = logInTo(MANAGER, "123456", EAST);
        assertEquals("老张", ((TextView) me(again).findViewById(R.id.tv_my_name)).getText().toString());
    }

    @Test
    public void pushSettingsAreKeptByTheServerAndOnTheDevice() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        MessageManagerActivity settings = row(main, R.id.rl_message_manager, MessageManagerActivity.class);
        ToggleButton notices = settings.findViewById(R.id.switch_announcement_message_notify);
        ToggleButton alarms = settings.findViewById(R.id.switch_alarm_message_notify);
        // In the seeded settings the alarm switch starts checked and the announcement switch
        // unchecked; waiting on the alarm switch makes sure the loaded values are on screen before
        // either is read.
        await("the settings", alarms::isChecked);
        assertFalse(notices.isChecked());
        click(notices);
        click(alarms);
        // Right after the clicks, the device-side flags read through MessageHandler have already
        // changed, without waiting for the server.
        assertTrue(MessageHandler.isCallMessage(app));
        assertFalse(MessageHandler.isPollingMessage(app));

        // Reopening the screen loads the switches again, so the flipped states seen here show the
        // server kept them.
        MessageManagerActivity reopened = row(main, R.id.rl_message_manager, MessageManagerActivity.class);
        ToggleButton noticesAgain = reopened.findViewById(R.id.switch_announcement_message_notify);
        await("the saved settings", noticesAgain::isChecked);
        assertFalse(((ToggleButton) reopened.findViewById(R.id.switch_alarm_message_notify)).isChecked());
    }

    @Test
    public void generalSettingsShowAndClearTheCacheAndKeepWifiOnly() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        try (RandomAccessFile cached = new RandomAccessFile(new File(app.getCacheDir(), "page.cache"), "rw")) {
            // 3 * 1024 * 1024 = 3,145,728 bytes puts the cache in the megabyte range, so the size
            // label must end with MB.
            cached.setLength(3 * 1024 * 1024);
        }
        GeneralSettingActivity general = row(main, R.id.rl_general, GeneralSettingActivity.class);
        TextView size = general.findViewById(R.id.iv_cache_size);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("MB"));
        click(general, R.id.ry_clear_cache);
        // Confirms the clearing dialog with 确认清除 (confirm clear); the size label then reads 0.00B.
        click(ShadowDialog.getLatestDialog(), "确认清除");
        assertEquals("已清除缓存！", toast());
        assertEquals("0.00B", size.getText().toString());

        click(general, R.id.ry_update);
        // Picks 仅WI-FI网络 (Wi-Fi only) in the update dialog; opening general settings again from
        // the Me tab checks the choice outlasts the screen.
        click(ShadowDialog.getLatestDialog(), "仅WI-FI网络");
        assertEquals("仅WI-FI网络", ((TextView) general.findViewById(R.id.iv_wifi_connection)).getText().toString());
        TextView wifi = row(main, R.id.rl_general, GeneralSettingActivity.class).findViewById(R.id.iv_wifi_connection);
        assertEquals("仅WI-FI网络", wifi.getText().toString());
    }

    // logs in and sends the feedback from the Me tab
    private static FeedBackActivity feedBack(String title, String content) throws Exception {
        FeedBackActivity feedback = row(logInTo(MANAGER, "123456", EAST), R.id.rl_feedback, FeedBackActivity.class);
        type(feedback, R.id.ed_issue_title, title);
        type(feedback, R.id.et_content, content);
        // The form is returned right after the submit click, without waiting, so callers can check
        // either a success or a refusal.
        click(feedback, R.id.btn_commit);
        return feedback;
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        FeedBackActivity feedback = feedBack("报表导出", "月报导出后打不开");
        // After the screen finishes, the first kept entry must carry the sender's uid 1001 and the
        // exact title and content typed.
        await("the feedback is sent", feedback::isFinishing);
        assertEquals("意见反馈提交成功！", toast());
        JsonObject kept = Me.feedback().get(0);
        assertEquals("1001", kept.get("uid").getAsString());
        assertEquals("报表导出", kept.get("title").getAsString());
        assertEquals("月报导出后打不开", kept.get("content").getAsString());
    }

    @Test
    public void aboutShowsTheVersionTheServedPagesAndChecksForUpdates() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        AboutActivity about = row(main, R.id.rl_about, AboutActivity.class);
        // The about page shows version 2.10.9; the version check at the end expects that same
        // number to be the newest.
        assertTrue(shows(about, "2.10.9"));

        click(about, R.id.tv_yiwote_website);
        WebSiteActivity site = follow(WebSiteActivity.class);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the test reads
        // the URL instead of rendering the page.
        String page = shadowOf((WebView) site.findViewById(R.id.web_page_view)).getLastLoadedUrl();
        assertEquals(APIUtils.WEB_EWATERSYS, page);
        // The page fetched from that URL must contain 官网 (official site), showing the server
        // really serves it.
        assertTrue(new String(fetch(page), StandardCharsets.UTF_8).contains("官网"));

        click(about, R.id.tv_legal_notice);
        WebRefreshActivity terms = follow(WebRefreshActivity.class);
        assertTrue(shows(terms, "条款声明"));
        // SwipeRefreshWebView wraps its WebView, reached through getScrollView, so the shadow is
        // taken on that inner view.
        String termsPage = shadowOf(((SwipeRefreshWebView) terms.findViewById(R.id.webView)).getScrollView()).getLastLoadedUrl();
        assertTrue(new String(fetch(termsPage), StandardCharsets.UTF_8).contains("条款声明"));
        // The toolbar's left image works as back and finishes the terms screen.
        click(terms, R.id.toolbar_left_image);
        assertTrue(terms.isFinishing());

        click(about, R.id.tv_examine_versions);
        // With no newer version offered, the check toasts that 2.10.9 is already the latest.
        await("the version check", () -> "当前已经最新版本：2.10.9".equals(toast()));
    }

    @Test
    public void theAccountPageShowsTheProfileAndTheQrCard() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        AccountManagerActivity account = row(main, R.id.rl_account_manager, AccountManagerActivity.class);
        // The profile must show the account, its plant and the role 厂长 (plant manager).
        assertTrue(shows(account, MANAGER));
        assertTrue(shows(account, EAST));
        assertTrue(shows(account, "厂长"));
        click(account, R.id.ry_scanner_code);
        // CodePhotoActivity is opened from the captured intent, whose Eqrcode extra carries the QR
        // image URL that is fetched below.
        Intent card = started(CodePhotoActivity.class);
        ImageView picture = open(CodePhotoActivity.class, card).findViewById(R.id.scan_photo);
        await("the QR card's picture", () -> picture.getDrawable() != null);
        // Decodes the served image with ZXing: its ARGB pixels go through an RGB luminance source
        // and a hybrid binarizer before QRCodeReader reads the text.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(fetch(card.getStringExtra("Eqrcode"))));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The scanned text must begin with the SCAN_FRIEND endpoint URL and end with "=" followed
        // by the account.
        assertTrue(scanned, scanned.startsWith(OkHttpHelp.Api.SCAN_FRIEND.url.get()) && scanned.endsWith("=" + MANAGER));
    }

    @Test
    public void theDownloadsPageListsTheDownloadedFilesByDay() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // The files go straight into the download folder under the storage path; the page reads
        // names of the form title*plant*millis.ext.
        File folder = new File(AppUtils.getStoragePath(app) + "/Caltara/DownLoad");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        // A fixed millisecond timestamp placed in the first file's name, which the page groups by
        // day.
        long day = 1_700_000_000_000L;
        new File(folder, "水质日报*" + EAST + "*" + day + ".pdf").createNewFile();
        new File(folder, "说明").createNewFile();   // files the app didn't name are passed over
        // This name's third part is not a number, and the list still has one day group, so the
        // file gets no day of its own.
        new File(folder, "月报*" + EAST + "*草稿.pdf").createNewFile();
        MeDownLoadActivity downloads = row(main, R.id.rl_down_load, MeDownLoadActivity.class);
        ListView days = downloads.findViewById(R.id.lv_down_load_item);
        assertEquals(1, days.getAdapter().getCount());
        View first = days.getAdapter().getView(0, null, days);
        // Each day row holds its own inner list under the same id lv_down_load_item; the file
        // shown is the title and plant joined with .pdf, without the asterisks or timestamp.
        ListView files = first.findViewById(R.id.lv_down_load_item);
        View file = files.getAdapter().getView(0, null, files);
        assertNotNull(find(file, "水质日报" + EAST + ".pdf"));
        assertNotNull(find(file, EAST));
    }

    // the singleton starts again, as in a new process, in this test's application
    private static void newProcess(Class<?> singleton) throws ReflectiveOperationException {
        // Clears the static field named exactly instance through reflection, so the next access
        // builds a new object; a class without that field makes getDeclaredField throw.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // the host's task list: PushUtil asks it which screens run
    private void running(Class<? extends Activity> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, screen);
        // Robolectric's ActivityManager shadow then reports this one task, with screen as both its
        // base and top activity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private Notification latestNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Takes the last posted notification; with none posted, get(-1) throws an
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    @Test
    public void aPushIsSavedAnnouncedAndItsClickOpensTheOrders() throws Exception {
        // NotificationService is reset so this test's push is handled by a new instance.
        newProcess(NotificationService.class);
        logInTo(MANAGER, "123456", EAST);
        running(MainActivity.class);
        // Push id 7 carries a title, text and a JSON payload whose case is 工单 (order); run(100)
        // lets the main looper handle it.
        XGPushManager.deliver(app, 7, "新工单", "有一个新的维修工单", "{\"case\":\"工单\"}");
        run(100);
        assertTrue(MessageHandler.hasOrderMessage(app));
        // The broadcast whose type extra is the payload must have the pushupdate action;
        // findFirst().get() throws if no such broadcast went out.
        assertEquals("com.caltara.test.ewatersys.pushupdate", shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "{\"case\":\"工单\"}".equals(i.getStringExtra("type"))).findFirst().get().getAction());
        // Opens notification.db with flags 0, which is OPEN_READWRITE; the first saved row must be
        // id 7 with its title.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("notification.db").getPath(), null, 0);
             Cursor saved = db.rawQuery("SELECT msg_id, title FROM notification", null)) {
            assertTrue(saved.moveToFirst());
            assertEquals(7, saved.getInt(0));
            assertEquals("新工单", saved.getString(1));
        }
        // Sending the PendingIntent plays the user's tap; with a session and MainActivity running,
        // it leads to MyOrderActivity.
        latestNotification().contentIntent.send();
        follow(MyOrderActivity.class);
    }

    @Test
    public void withoutASessionAPushClickLeadsToTheLogin() throws Exception {
        // Only the login screen is open and listed as running, so tapping the same kind of push
        // leads back to LoginActivity.
        open(LoginActivity.class);
        running(LoginActivity.class);
        XGPushManager.deliver(app, 8, "新工单", "有一个新的维修工单", "{\"case\":\"工单\"}");
        latestNotification().contentIntent.send();
        follow(LoginActivity.class);
    }

    @Test
    public void aChatMessageArrivingInTheForegroundCountsAndIsAnnounced() throws Exception {
        // Foreground is reset and then built again through get before any login screen opens.
        newProcess(Foreground.class);
        Foreground.get();
        logInTo(OPERATOR, "654321", EAST);
        TIMMessage hello = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("明早八点交接班");
        hello.addElement(text);
        // The operator sends a one-to-one (C2C) text to the manager's account; an SDK error fails
        // the test through the AssertionError.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, MANAGER).sendMessage(hello, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMMessage message) {
            }
        });
        // The count is read before the manager logs in; afterwards it must be exactly one higher,
        // and a pushmessage broadcast must have been sent.
        long before = MySelfInfo.getInstance().getFriend();
        logInTo(MANAGER, "123456", EAST);
        assertEquals(before + 1, MySelfInfo.getInstance().getFriend());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.caltara.test.ewatersys.pushmessage".equals(i.getAction())));
    }

    @Test
    public void onAXiaomiPhoneTheLoginRegistersForXiaomiPush() throws Exception {
        // A Xiaomi manufacturer and a running-process entry for this package under the current
        // pid; after login a Xiaomi push registration id must exist.
        ShadowBuild.setManufacturer("Xiaomi");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        logInTo(MANAGER, "123456", EAST);
        assertNotNull(MiPushClient.getRegId(app));
    }

    @Test
    public void losingTheNetworkOpensItsPageAndItsReturnRebuildsTheTabs() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // Keeps the current tab host so the end can check a different one was built.
        View tabs = main.findViewById(android.R.id.tabhost);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected network can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi info plus a CONNECTIVITY_CHANGE broadcast must bring up
        // NetWorkChangeActivity.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        NetWorkChangeActivity page = follow(NetWorkChangeActivity.class);
        click(page, R.id.tv_net_work_change);
        // While still offline, tapping the retry text leaves the page open.
        assertFalse(page.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(page, R.id.tv_net_work_change);
        assertTrue(page.isFinishing());
        // Once the network is back the page finishes and sets Constants.netWorkChange; returning
        // to MainActivity clears the flag and replaces the tab host.
        assertTrue(Constants.netWorkChange);
        back(main);
        assertFalse(Constants.netWorkChange);
        assertTrue(main.findViewById(android.R.id.tabhost) != tabs);
    }

    @Test
    public void anUpdateDownloadStoppedPartWayResumesFromItsSavedPositionAndEndsWhole() throws Exception {
        server.offerVersion(2917, "2.11.0");
        // Offers version 2.11.0 with code 2917, reads its URL from result.download in the version
        // check's JSON, and fetches the full APK to compare against.
        String url = new JSONObject(OkHttpHelp.getInstance().checkVersion("2.10.9")).getJSONObject("result").getString("download");
        byte[] apk = fetch(url);
        // a download of this update that stopped part-way: half the file, and its record
        File file = new File(AppUtils.getStoragePath(app) + File.separator + "CaltaRaSys.apk");
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its full size and only the first half is written; for a
            // 10,000-byte APK that is bytes 0 to 4,999.
            part.setLength(apk.length);
            part.write(apk, 0, apk.length / 2);
        }
        SQLDownLoadInfo stopped = new SQLDownLoadInfo();
        stopped.setTaskID("stopped");
        stopped.setUrl(url);
        stopped.setFileName("CaltaRaSys.apk");
        stopped.setFileSize(apk.length);
        // The matching record names the same URL and file, with downloadSize at half of fileSize,
        // where the resumed download must pick up.
        stopped.setDownloadSize(apk.length / 2);
        DataKeeper keeper = new DataKeeper(app);
        keeper.saveDownLoadInfo(stopped);

        MainActivity main = logInTo(MANAGER, "123456", EAST);
        click(row(main, R.id.rl_about, AboutActivity.class), R.id.tv_examine_versions);
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // the download runs on its own thread; the file is looked at before the app checks the installer
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_now).performClick());
        // Polls up to 500 times at 10 ms, about 5 s, until the record is removed; the file must
        // then equal the fetched APK exactly.
        for (int i = 0; i < 500 && keeper.getDownLoadInfo() != null; i++) Thread.sleep(10);
        assertEquals(null, keeper.getDownLoadInfo());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The installer check still fails afterwards with the 安装包校验失败 (package check failed)
        // toast.
        await("the installer check", () -> "安装包校验失败，请重新下载".equals(toast()));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aDownloadServedWithoutALengthEndsWholeAndARecordOfAnotherUrlIsNotResumed() throws Exception {
        // 10,000 bytes of value 7, served at /new.apk on a loopback port picked by the system
        // because port 0 was asked for.
        byte[] apk = new byte[10000];
        Arrays.fill(apk, (byte) 7);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/new.apk", exchange -> {
            exchange.sendResponseHeaders(200, 0);   // chunked: no Content-Length
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        http.start();
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
            SQLDownLoadInfo older = new SQLDownLoadInfo();   // half of an earlier update, from another address
            older.setTaskID("older");
            older.setUrl(base + "/old.apk");
            // This record claims 20,000 bytes with 10,000 done for /old.apk; resuming it for the
            // new URL would leave a file that doesn't match the served bytes.
            older.setFileSize(20000);
            older.setDownloadSize(10000);
            new DataKeeper(app).saveDownLoadInfo(older);
            File file = new File(app.getCacheDir(), "update.apk");
            List<String> ends = new ArrayList<>();
            // Every end of the download, success or error, is added to ends; exactly one success
            // must arrive and the file must hold the served bytes.
            new DownLoadManager(app).addTask(base + "/new.apk", new DownLoadListener() {
                public void onProgress(int size) {
                }

                public void onStart(SQLDownLoadInfo info) {
                }

                public void onStop(SQLDownLoadInfo info) {
                }

                public void onError(String error) {
                    ends.add(error);
                }

                public void onSuccess(SQLDownLoadInfo info) {
                    ends.add("success");
                }
            }, file, "update.apk", new AppDownloadDialog(app), new Handler(Looper.getMainLooper()));
            await("the download's end", () -> !ends.isEmpty());
            assertEquals(Collections.singletonList("success"), ends);
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void anEmptyNicknameIsRefusedOnTheScreenAndABlankOneByTheServer() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        UpdateNameActivity rename = row(main, R.id.tv_my_name, UpdateNameActivity.class);
        // An empty name is refused on the screen itself with 昵称不允许为空; three spaces pass that check
        // and are refused by the server with 昵称不能为空.
        type(rename, R.id.et_name, "");
        click(rename, R.id.btnOk);
        assertEquals("昵称不允许为空", toast());
        type(rename, R.id.et_name, "   ");
        click(rename, R.id.btnOk);
        await("the server's answer", () -> "昵称不能为空".equals(toast()));
        // After the refusal the screen stays open and the profile still holds the seeded nickname.
        assertFalse(rename.isFinishing());
        assertEquals("张厂长", MySelfInfo.getInstance().getEnickname());
    }

    @Test
    public void feedbackWithoutATitleIsNotSent() throws Exception {
        FeedBackActivity feedback = feedBack("", "月报导出后打不开");
        assertEquals("标题不能为空！", toast());
        // The empty title is refused before sending: after run(500) the form is still open and
        // nothing was kept.
        run(500);
        assertFalse(feedback.isFinishing());
        assertTrue(Me.feedback().isEmpty());

        type(feedback, R.id.ed_issue_title, "   ");   // blank to the server: it refuses, and the form can be sent again
        click(feedback, R.id.btn_commit);
        await("the refusal", () -> "标题和内容不能为空".equals(toast()));
        // Reads the private loadingDialog field through get; after the refusal it must not be
        // showing.
        assertFalse(((Dialog) get(feedback, "loadingDialog")).isShowing());
    }

    @Test
    public void anInspectionPushOpensItsOrder() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        running(MainActivity.class);
        // Case 13 with other 42: tapping the notification must start OrderDetailsActivity with oId
        // 42.
        XGPushManager.deliver(app, 9, "巡检工单", "巡检工单待审核", "{\"case\":\"13\",\"other\":\"42\"}");
        latestNotification().contentIntent.send();
        assertEquals("42", started(OrderDetailsActivity.class).getStringExtra("oId"));
    }

    @Test
    public void withWifiOnlyAnUpdateWaitsForWifi() throws Exception {
        server.offerVersion(2917, "2.11.0");
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        GeneralSettingActivity general = row(main, R.id.rl_general, GeneralSettingActivity.class);
        click(general, R.id.ry_update);
        click(ShadowDialog.getLatestDialog(), "仅WI-FI网络");
        click(row(main, R.id.rl_about, AboutActivity.class), R.id.tv_examine_versions);
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_now) != null);
        Dialog update = ShadowAlertDialog.getLatestAlertDialog();
        // With Wi-Fi only chosen and no Wi-Fi, tapping update now leaves the update dialog showing
        // and no AppDownloadDialog opens.
        click(update.findViewById(R.id.update_now));
        assertTrue("no Wi-Fi: the dialog stays", update.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AppDownloadDialog);
    }
}

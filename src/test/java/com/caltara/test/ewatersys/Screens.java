package com.caltara.test.ewatersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.activity.splash.SelectFactoryActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.service.DownLoadService;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;

import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The server stand-in and the screen driving shared by every area's tests. */
public final class Screens {
    // seeded accounts (stubs/server/seed.json)
    public static final String MANAGER = "13800138001";     // plants 101 东湖 and 102 西江
    public static final String OPERATOR = "13800138002";    // plant 101, the WeChat account
    public static final String GROUP = "13800138003";       // the group account of group 100
    public static final String EAST = "东湖污水处理厂";
    public static final String WEST = "西江污水处理厂";

    public static StubServer server;
    private static final List<Intent> started = new ArrayList<>();
    private static final Map<Activity, ActivityController<?>> opened = new HashMap<>();

    private Screens() {
    }

    /**
     * For each test: a new server stand-in with the seeded data, no activity starts pending, storage granted (else
     * the login form asks the system for it).
     */
    public static void setUp() throws Exception {
        serve();
        started.clear();
        opened.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's part of binding the download service: it creates the service, which hands its binder
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownLoadService.class),
                Robolectric.setupService(DownLoadService.class).onBind(null));
    }

    /** Use as {@code @Rule public final TestRule stub = Screens.serverPerTest();}: setUp before each test, tearDown after. */
    public static TestRule serverPerTest() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                setUp();
            }

            @Override
            protected void after() {
                tearDown();
            }
        };
    }

    public static void tearDown() {
        // the test's screens end as with the process, so that their timers, pollers and receivers (the local
        // broadcasts' singleton outlives the test) stop with the test
        stop(true);
    }

    // the test's screens leave the front (and end), the server stops
    private static void stop(boolean end) {
        for (ActivityController<?> screen : opened.values()) {
            if (screen.get().isDestroyed()) continue;
            screen.pause().stop();   // again after home() is harmless
            if (end) screen.destroy();
        }
        opened.clear();
        server.stop();
        System.clearProperty("ewatersys.server");
        System.clearProperty("ewatersys.websocket");
    }

    /** A restarted server: the seeded data again, and no session it issued before is known any more. */
    public static void restartServer() throws Exception {
        stop(false);
        serve();
    }

    private static void serve() throws Exception {
        server = StubServer.start(0);
        System.setProperty("ewatersys.server", server.url());
        System.setProperty("ewatersys.websocket", server.websocketUrl());
    }

    /** Runs the main looper and the app's background tasks for the given time of app clock. */
    public static void run(long millis) throws InterruptedException {
        for (long ms = 0; ms < millis; ms += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the app until the condition holds (at most 300 s of app clock: the stand-in may be slow on a busy machine). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("never happened: " + what + " (last toast: " + toast() + ")", i < 3000);
            run(100);
        }
    }

    /** Runs the app until it starts the screen (at most 10 s) and returns the intent. */
    public static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        return started(screen.getSimpleName(), each -> each.getComponent() != null && screen.getName().equals(each.getComponent().getClassName()));
    }

    /** Runs the app until it starts a screen for the action (one of the system's) and returns the intent. */
    public static Intent started(String action) throws InterruptedException {
        return started(action, each -> action.equals(each.getAction()));
    }

    private static Intent started(String what, Predicate<Intent> wanted) throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(what + " started", () -> {
            collect();
            for (Intent each : started) {
                if (wanted.test(each)) intent[0] = each;
            }
            return started.remove(intent[0]);
        });
        return intent[0];
    }

    /** Runs the app until it starts the screen, then opens that screen. */
    public static <T extends Activity> T follow(Class<T> screen) throws Exception {
        return open(screen, started(screen));
    }

    // CN keeps the application context of the test that loaded it first; what it starts is recorded there
    private static void collect() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        try {
            Context cn = ((ContextWrapper) field(CN.class, "mContext").get(null)).getBaseContext();
            Instrumentation instrumentation = ((ActivityThread) field(cn.getClass(), "mMainThread").get(cn)).getInstrumentation();
            Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
            next.setAccessible(true);
            for (Intent intent; (intent = (Intent) next.invoke(shadowOf(instrumentation))) != null; ) {
                started.add(intent);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // the field as the class or the nearest superclass declares it
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field;
        try {
            field = type.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (type.getSuperclass() == null) throw e;
            return field(type.getSuperclass(), name);
        }
        field.setAccessible(true);
        return field;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves the app as the Home key does: every opened screen (finished ones too, which Robolectric keeps) stops. */
    public static void home() throws InterruptedException {
        for (ActivityController<?> screen : opened.values()) screen.pause().stop();
        run(100);
    }

    /** The system ends the finished screen: its views go and its onDestroy runs. */
    public static void end(Activity finished) {
        opened.get(finished).pause().stop().destroy();
    }

    /** The user comes back to the opened screen: it was left for another one (paused, stopped) and shows again. */
    public static void back(Activity screen) throws InterruptedException {
        opened.get(screen).pause().stop().restart().start().resume();
        run(100);
    }

    /** Back from the screen on top: it finishes, and the opened screen below comes to the front again. */
    public static void back(Activity top, Activity below) throws InterruptedException {
        top.finish();
        opened.get(below).pause().resume();
        run(100);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Hands the result of the finished screen (opened with the intent) back to the screen that started it. */
    public static void back(Activity caller, Intent intent, Activity finished) throws InterruptedException {
        assertTrue(finished + " still open", finished.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        run(500);
    }

    /** Types into the first text field of the view (a popup's, say). */
    public static void type(View view, String text) {
        EditText field = first(view, EditText.class);
        if (field == null) fail("no text field in " + view);
        field.setText(text);
    }

    public static <T extends View> T first(View view, Class<T> kind) {
        if (kind.isInstance(view)) return kind.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks as a finger would: only a shown, clickable, enabled view with a size, then lets the app run a moment. */
    public static void click(View view) throws InterruptedException {
        seen(view);
        assertTrue("not clickable: " + view, view.isClickable() && view.isEnabled());
        view.performClick();
        run(100);
    }

    public static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    /** Clicks the view showing the text in the dialog, or the row of its list (a menu) that shows it. */
    public static void click(Dialog dialog, String text) throws InterruptedException {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) fail("no \"" + text + "\" in the dialog");
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int at = list.getPositionForView(row);
                list.performItemClick(row, at, list.getItemIdAtPosition(at));
                run(100);
                return;
            }
        }
        click(view);
    }

    /**
     * Fails unless a finger could reach the view: it and its parents are shown in a window, and it has a size. As a
     * user would, it waits (as long as await) for a view that a reply on its way still has to show.
     */
    private static void seen(View view) throws InterruptedException {
        if (!reachable(view)) frame();
        for (int i = 0; i < 3000 && !reachable(view); i++) run(100);
        assertTrue("not shown, no size or off the screen: " + view, reachable(view));
    }

    /** Shown with a size and, scrolled to as a finger would (up to mid-screen, unless wholly shown), inside its window. */
    private static boolean reachable(View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) return false;
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight()) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight() + view.getRootView().getHeight() / 2), true);
        }
        return view.getGlobalVisibleRect(shown);
    }

    /** A finger dragged over the view by dy pixels: down pulls to refresh, up (negative) at a list's end loads more. */
    public static void drag(View view, int dy) throws InterruptedException {
        seen(view);
        long at = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10 * step, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        run(100);
    }

    /**
     * Plays the system's album and crop screens for the picture sheet (photo.SendPhotoActivity), which must be
     * open: a solid picture of the colour is picked, and the cropped one is written where the crop was asked to.
     */
    public static void pickPicture(Activity sheet, int color) throws Exception {
        tap(sheet, "从相册选择");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + color + ".jpg");
        write(Uri.fromFile(picked), color);
        ShadowActivity shadow = shadowOf(sheet);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), color);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        run(100);
    }

    /** Follows the scanner the app starts and picks from the album a picture of the QR code holding the text. */
    public static ScannerActivity scan(String text) throws Exception {
        ScannerActivity scanner = follow(ScannerActivity.class);
        click(scanner, R.id.btn_scanner_album);
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr(text))));
        return scanner;
    }

    /** A picture of the QR code holding the text, drawn as a phone's camera roll would hold it. */
    public static File qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        File picture = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", picture);
        return picture;
    }

    private static void write(Uri uri, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The position of the list's first row that shows the text, or -1. */
    public static int index(AbsListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (find(adapter.getView(i, null, list), text) != null) return i;
        }
        return -1;
    }

    /**
     * The list's first row that shows the text (null when none does): the row on the screen, the list scrolled to it
     * first, as a finger would; the row as its adapter draws it where the list shows none.
     */
    public static View row(AbsListView list, String text) {
        int i = index(list, text);
        if (i < 0) return null;
        if (list.isShown() && (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition())) {
            list.setSelection(i);
            frame();
        }
        View shown = list.getChildAt(i - list.getFirstVisiblePosition());
        return shown != null && find(shown, text) != null ? shown : list.getAdapter().getView(i, null, list);
    }

    // the main looper runs a frame's time, so that what the app changed is laid out as the screen would show it
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Clicks the row of the list that shows the text. */
    public static void clickRow(AbsListView list, String text) throws InterruptedException {
        await("a row showing " + text, () -> index(list, text) >= 0);
        int i = index(list, text);
        if (i < 0) fail("no row \"" + text + "\" in " + texts(list, 0));
        seen(list);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        run(100);
    }

    /** Long-presses the shown row of the list that holds the text (which opens the row's context menu). */
    public static void longPress(AbsListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                longPress(list.getChildAt(i));
                return;
            }
        }
        fail("no row \"" + text + "\" shown");
    }

    /** Long-presses the view as a finger would: only a shown one with a size. */
    public static void longPress(View view) throws InterruptedException {
        seen(view);
        view.performLongClick();
        run(100);
    }

    /** Picks the entry showing the text in the latest dialog's list (a menu, a dialog's items). */
    public static void choose(String text) throws InterruptedException {
        clickRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), text);
    }

    /** Hands the result of a screen that finished back to the screen that started it with the request. */
    public static void result(Activity caller, Intent request, Activity finished) throws InterruptedException {
        assertTrue("still open: " + finished, finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        run(100);
    }

    /** The content of the popup window shown last, once it shows the text. */
    public static View popup(String text) throws InterruptedException {
        await("a popup showing " + text, () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && find(popup.getContentView(), text) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the 工作 (work) tab of the main screen and taps the module's tile. */
    public static void tile(MainActivity main, String module) throws InterruptedException {
        tab(main, "工作");
        tap(main, module);
    }

    /** Opens the Work tab of the main screen and taps the grid tile; returns the screen the tile opens. */
    public static <T extends Activity> T tile(MainActivity main, String tile, Class<T> screen) throws Exception {
        tile(main, tile);
        return follow(screen);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the text as a finger would: the nearest clickable view that holds it, looked for again while the screen
     * still rebuilds (a list replaced by a reply), until one shows.
     */
    public static void tap(View root, String text) throws InterruptedException {
        for (int i = 0; i < 3000 && target(root, text) != null && !reachable(target(root, text)); i++) run(100);
        View view = target(root, text);
        if (view == null) fail("no \"" + text + "\" shown");
        click(view);
    }

    private static View target(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    public static void tap(Activity activity, String text) throws InterruptedException {
        await(text + " shown", () -> shows(activity, text));
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Opens the main screen's tab with that title (看板, 工作, 好友, 水圈, 我的) and returns the tab's page. */
    public static View tab(MainActivity main, String title) throws InterruptedException {
        tap(main.findViewById(android.R.id.tabs), title);
        run(500);
        return main.getSupportFragmentManager().findFragmentByTag(title).getView();
    }

    /** The list's row showing the text: the one on the screen, else bound by its adapter as the list would (null when none shows it or no adapter). */
    public static View row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null) return null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (find(holder.itemView, text) == null) continue;
            // the row on the screen, the list scrolled to it first, as a finger would
            if (list.isShown()) {
                list.scrollToPosition(i);
                frame();
            }
            RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(i);
            return shown != null && find(shown.itemView, text) != null ? shown.itemView : holder.itemView;
        }
        return null;
    }

    /** The texts that the list's rows show in their view with the id (0: all their texts, joined). */
    public static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(id == 0 ? text(row) : ((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString().trim();
    }

    /** The view with the id in the pop-up window shown last. */
    public static <T extends View> T popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The surface views under the view, in layout order, each given its surface as the system does once shown. */
    public static List<SurfaceView> surfaces(View view) {
        List<SurfaceView> surfaces = new ArrayList<>();
        if (view instanceof SurfaceView) {
            surfaces.add((SurfaceView) view);
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(((SurfaceView) view).getHolder());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surfaces.addAll(surfaces(((ViewGroup) view).getChildAt(i)));
        }
        return surfaces;
    }

    /** A tap at the fractions of the view's width and height (a chart's bar), the view drawn first as a shown one is. */
    public static void tapAt(View view, float fx, float fy) throws InterruptedException {
        seen(view);
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * fx, y = view.getHeight() * fy;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        run(100);
    }

    /** Two quick taps on the view. */
    public static void doubleTap(View view) throws InterruptedException {
        seen(view);
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        run(100);
    }

    /** Scrolls the pull-to-refresh layout's content to its end and pulls it further up with a finger: load more. */
    public static void pullUp(ViewGroup layout) throws InterruptedException {
        seen(layout);
        View content = layout.getChildAt(0);
        if (content instanceof AbsListView) {
            // a list scrolls its rows by at most its height at a time, up to its last row's end
            for (int i = 0; i < 1000 && content.canScrollVertically(1); i++) ((AbsListView) content).scrollListBy(content.getHeight());
        } else {
            content.scrollBy(0, 1_000_000);
        }
        long now = SystemClock.uptimeMillis();
        int[] path = {MotionEvent.ACTION_DOWN, 400, MotionEvent.ACTION_MOVE, 350, MotionEvent.ACTION_MOVE, 0, MotionEvent.ACTION_UP, 0};
        for (int i = 0; i < path.length; i += 2) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i, path[i], 10, path[i + 1], 0));
        }
        run(100);
    }

    /** Picks the item of the screen's toolbar menu; it must be shown. */
    public static void menu(Activity activity, int id) throws InterruptedException {
        assertTrue("no menu item shown", menuShows(activity, id));
        ((Toolbar) activity.findViewById(R.id.base_toolbar)).getMenu().performIdentifierAction(id, 0);
        run(100);
    }

    public static boolean menuShows(Activity activity, int id) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.base_toolbar)).getMenu();
        return menu.findItem(id) != null && menu.findItem(id).isVisible();
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** GETs the URL from the server stand-in as the host's browser would; fails unless it answers. */
    public static String fetch(String url) throws IOException {
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(OkHttpHelp.resolve(url)).build()).execute()) {
            assertTrue(url + " answered " + reply.code(), reply.isSuccessful());
            return reply.body().string();
        }
    }

    /**
     * What the host's browser does for a WebView (Robolectric's loads nothing and runs no script): fetches the
     * page it shows from the stand-in, then tells the page's client that it finished. Returns the page. (Call it before the app
     * runs script in the view: the view then shows the javascript: URL.)
     */
    public static String load(View web) throws Exception {
        android.webkit.WebView view = webkit(web);
        String url = view.getUrl();
        String page = fetch(url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        run(100);
        return page;
    }

    /** The last URL (page or javascript:) the app gave the WebView (X5 or Android's). */
    public static String loaded(View web) {
        return shadowOf(webkit(web)).getLastLoadedUrl();
    }

    // an X5 WebView runs Android's inside
    private static android.webkit.WebView webkit(View web) {
        return (android.webkit.WebView) (web instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) web).getView() : web);
    }

    /** A field of one of the app's objects that no view shows (a hidden WebView, a client, a parsed reply). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) throws NoSuchFieldException, IllegalAccessException {
        return (T) field(owner.getClass(), name).get(owner);
    }

    /** The code of a server reply's envelope. */
    public static int code(String reply) throws JSONException {
        return new JSONObject(reply).getInt("code");
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the login form and logs in; returns the plant choice the app opens. */
    public static SelectFactoryActivity logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return follow(SelectFactoryActivity.class);
    }

    /** Taps the row showing the text in the list of the popup window shown last. */
    public static void popupRow(String text) throws InterruptedException {
        clickRow(list(popup()), text);
    }

    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Picks the plant from the drop-down and confirms it. */
    public static void pick(SelectFactoryActivity select, String plant) throws Exception {
        click(select, R.id.tv_name);
        clickRow(popup(R.id.list_factory), plant);
        assertEquals(plant, ((TextView) select.findViewById(R.id.tv_name)).getText().toString());
        click(select, R.id.btn_confirm);
    }

    /** Picks the date (shown as yyyy/MM/dd or yyyy-MM-dd) in the date picker that the button under the view opens. */
    public static void pick(View screen, int button, LocalDate date) throws InterruptedException {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        LocalDate shown = LocalDate.parse(((TextView) screen.findViewById(button)).getText().toString().replace('-', '/'), day);
        click(screen.findViewById(button));
        View picker = popup("完成");
        NumberPicker year = picker.findViewById(R.id.year_picker);
        year.setValue(year.getValue() + date.getYear() - shown.getYear());
        ((NumberPicker) picker.findViewById(R.id.month_picker)).setValue(date.getMonthValue() - 1);
        ((NumberPicker) picker.findViewById(R.id.day_picker)).setValue(date.getDayOfMonth() - 1);
        tap(picker, "完成");
        assertEquals(date.format(day), ((TextView) screen.findViewById(button)).getText().toString().replace('-', '/'));
    }

    /** Picks and confirms the plant; returns the main screen the app opens. */
    public static MainActivity choose(SelectFactoryActivity select, String plant) throws Exception {
        pick(select, plant);
        return follow(MainActivity.class);
    }

    /** Follows the export the app starts to the download screen, waits for the file and returns its text. */
    public static String export() throws Exception {
        TextView progress = follow(DownloadActivity.class).findViewById(R.id.tv_download_progress);
        await("the file", () -> progress.getText().toString().startsWith("下载完成："));
        return new String(Files.readAllBytes(Paths.get(progress.getText().toString().substring(5))), StandardCharsets.UTF_8);
    }

    /** Logs in to the plant and opens the module's tile on the Work tab; returns the screen it starts. */
    public static <T extends Activity> T module(String phone, String password, String plant, String tile, Class<T> screen)
            throws Exception {
        MainActivity main = logInTo(phone, password, plant);
        tap(main, "工作");
        await("the " + tile + " tile", () -> shows(main, tile));
        tap(main, tile);
        return follow(screen);
    }

    /** The whole password login through the screens, from a new login form to the main screen. */
    public static MainActivity logInTo(String phone, String password, String plant) throws Exception {
        return choose(logIn(open(LoginActivity.class), phone, password), plant);
    }
}

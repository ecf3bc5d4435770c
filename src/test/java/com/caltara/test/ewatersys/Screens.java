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
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.activity.splash.SelectFactoryActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The server stand-in and the screen driving shared by every area's tests. */
public final class Screens {
    // seeded accounts (stubs/server/seed.json)
    public static final String MANAGER = "13800138001";     // plants 101 东湖 and 102 西江
    public static final String OPERATOR = "13800138002";    // plant 101, the WeChat account
    public static final String EAST = "东湖污水处理厂";
    public static final String WEST = "西江污水处理厂";

    public static StubServer server;
    private static final List<Intent> started = new ArrayList<>();

    private Screens() {
    }

    /**
     * For each test: a new server stand-in with the seeded data, no activity starts pending, storage granted (else
     * the login form asks the system for it).
     */
    public static void setUp() throws Exception {
        serve();
        started.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void tearDown() {
        server.stop();
        System.clearProperty("ewatersys.server");
    }

    /** A restarted server: the seeded data again, and no session it issued before is known any more. */
    public static void restartServer() throws Exception {
        tearDown();
        serve();
    }

    private static void serve() throws Exception {
        server = StubServer.start(0);
        System.setProperty("ewatersys.server", server.url());
    }

    /** Runs the main looper and the app's background tasks for the given time of app clock. */
    public static void run(long millis) throws InterruptedException {
        for (long ms = 0; ms < millis; ms += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the app until the condition holds (at most 10 s). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("never happened: " + what + " (last toast: " + toast() + ")", i < 1000);
            run(100);
        }
    }

    /** Runs the app until it starts the screen (at most 10 s) and returns the intent. */
    public static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(screen.getSimpleName() + " started", () -> {
            collect();
            for (Intent each : started) {
                if (each.getComponent() != null && screen.getName().equals(each.getComponent().getClassName())) {
                    intent[0] = each;
                }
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

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks as a finger would: only a clickable, enabled view, then lets the app run a moment. */
    public static void click(View view) throws InterruptedException {
        assertTrue("not clickable: " + view, view.isClickable() && view.isEnabled());
        view.performClick();
        run(100);
    }

    public static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    /** Clicks the view showing the text in the dialog. */
    public static void click(Dialog dialog, String text) throws InterruptedException {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) fail("no \"" + text + "\" in the dialog");
        click(view);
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

    /** Clicks the text on the screen as a finger would: the shown, clickable view that holds it. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        View view = tappable(activity.getWindow().getDecorView(), text);
        if (view == null) fail("no \"" + text + "\" to tap on " + activity.getClass().getSimpleName());
        click(view);
    }

    private static View tappable(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) return v;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the row of the list that shows the text. */
    public static void tapRow(AdapterView<?> list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                run(100);
                return;
            }
        }
        fail("no row \"" + text + "\"");
    }

    /** Scrolls the pull-to-refresh layout's content to its end and pulls it further up with a finger: load more. */
    public static void pullUp(ViewGroup layout) throws InterruptedException {
        layout.getChildAt(0).scrollBy(0, 1_000_000);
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

    /** Picks the plant from the drop-down and confirms it. */
    public static void pick(SelectFactoryActivity select, String plant) throws Exception {
        click(select, R.id.tv_name);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_factory);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, plant) != null) list.performItemClick(row, i, list.getAdapter().getItemId(i));
        }
        assertEquals(plant, ((TextView) select.findViewById(R.id.tv_name)).getText().toString());
        click(select, R.id.btn_confirm);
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

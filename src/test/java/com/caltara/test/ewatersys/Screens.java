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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.activity.splash.SelectFactoryActivity;
import com.caltara.test.ewatersys.http.CN;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    private Screens() {
    }

    /**
     * For each test: a new server stand-in with the seeded data, no activity starts pending, storage granted (else
     * the login form asks the system for it).
     */
    public static void setUp() throws Exception {
        serve();
        started.clear();
        screens.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

    /** Runs the app until the condition holds (at most 10 s of app clock). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // and at least 30 s of real time, for the server's and the app's threads on a busy machine
        long deadline = System.nanoTime() + 30_000_000_000L;
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("never happened: " + what + " (last toast: " + toast() + ")", i < 1000 || System.nanoTime() < deadline);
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
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves the app as the Home key does: every opened screen (finished ones too, which Robolectric keeps) stops. */
    public static void home() throws InterruptedException {
        for (ActivityController<?> screen : screens.values()) screen.pause().stop();
        run(100);
    }

    /** Comes back to the opened screen as when the one above it closes: it pauses and resumes again. */
    public static void back(Activity screen) throws InterruptedException {
        screens.get(screen).pause().resume();
        run(100);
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

    /** The position of the list's first row that shows the text, or -1. */
    public static int row(AbsListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (find(adapter.getView(i, null, list), text) != null) return i;
        }
        return -1;
    }

    /** Clicks the row of the list that shows the text. */
    public static void clickRow(AbsListView list, String text) throws InterruptedException {
        int i = row(list, text);
        if (i < 0) fail("no row \"" + text + "\"");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        run(100);
    }

    /** Long-presses the shown row of the list that holds the text (which opens the row's context menu). */
    public static void longPress(AbsListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                list.getChildAt(i).performLongClick();
                run(100);
                return;
            }
        }
        fail("no row \"" + text + "\" shown");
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

    /** Taps the text as a finger would: the nearest clickable view that holds it. */
    public static void tap(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) fail("no \"" + text + "\" shown");
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    public static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Opens the main screen's tab with that title (看板, 工作, 好友, 水圈, 我的). */
    public static void tab(MainActivity main, String title) throws InterruptedException {
        tap(main.findViewById(android.R.id.tabs), title);
        run(500);
    }

    /** The list's row showing the text, bound by its adapter as the list would (null when none shows it). */
    public static View row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (find(holder.itemView, text) != null) return holder.itemView;
        }
        return null;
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

    /** The whole password login through the screens, from a new login form to the main screen. */
    public static MainActivity logInTo(String phone, String password, String plant) throws Exception {
        return choose(logIn(open(LoginActivity.class), phone, password), plant);
    }
}

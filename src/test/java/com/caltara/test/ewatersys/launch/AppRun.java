/*
 * Drives the app screen by screen under Robolectric. run starts StubServer, publishes its URLs as
 * system properties and passes the manifest's launch intent to show. show builds that activity and
 * lets runUntilNextScreen advance the main looper until the activity starts another one. It then
 * prints the visible texts gathered by texts and saves a PNG through screenshot. The intent that
 * show returns feeds the next round, so the chain ends when no activity is started in time, when
 * an intent names no component, or after app.screens rounds.
 */
package com.caltara.test.ewatersys.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * Not a test: the program that Launcher runs (its name keeps it out of Surefire's includes). It does the host's part
 * only: the stand-in server, the Application, the manifest's launcher activity, then each activity the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        // Both properties are set before the first activity is built, so anything read during
        // onCreate already sees the server's addresses.
        System.setProperty("ewatersys.server", server.url());
        System.setProperty("ewatersys.websocket", server.websocketUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Null when the manifest declares no launcher activity; the loop below then never
            // runs.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            int screens = Integer.getInteger("app.screens", 6);
            // With the default of 6, at most six screens are shown, fewer if show returns null
            // earlier.
            for (int i = 1; intent != null && i <= screens; i++) {
                intent = show(i, intent);
            }
        } finally {
            // In finally, so the server is stopped even when building or drawing a screen throws.
            server.stop();
        }
    }

    /** Starts the intent's activity, lets it run until it starts another one, and returns that intent. */
    static Intent show(int index, Intent intent) throws Exception {
        // An intent without a component names no class to load, so it is reported and the chain
        // stops here.
        if (intent.getComponent() == null) {
            System.out.println("== screen " + index + ": outside the app: " + intent);
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // The looper runs before the texts are read, so content loaded after setup is already in
        // the view tree when it is printed.
        Intent next = runUntilNextScreen(Duration.ofSeconds(Long.getLong("app.seconds", 10)));
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + index + ": " + type.getName());
        for (String text : texts(root, new ArrayList<>())) {
            System.out.println("   " + text);
        }
        // For example, round 2 showing class Foo writes target/screenshots/2-Foo.png, and a later
        // run overwrites it.
        screenshot(root, new File("target/screenshots/" + index + "-" + type.getSimpleName() + ".png"));
        return next;
    }

    /** Runs the main looper and the app's background tasks for at most the given time of app clock. */
    static Intent runUntilNextScreen(Duration limit) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each pass advances the looper clock by 100 ms, so the default 10 s limit gives 100
        // passes and about 2 s of real sleeping.
        for (long ms = 0; ms < limit.toMillis(); ms += 100) {
            // The real sleep gives the app's background threads time to post their results before
            // the looper is idled.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Taking the intent removes it from the queue, and only the first one started is
            // returned.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    static List<String> texts(View view, List<String> out) {
        // A GONE or INVISIBLE view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Lines read "SimpleName: text", in depth-first order, and TextView subclasses such as
        // buttons count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static void screenshot(View root, File out) throws Exception {
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   screenshot: " + out.getPath());
    }
}

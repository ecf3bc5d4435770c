package com.caltara.test.ewatersys.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The program's start with nothing cached: Splash asks for the unit dictionary and opens the guide, the guide opens Login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("ewatersys.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ewatersys.server");
    }

    private static Intent nextScreen(long seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started in " + seconds + " s");
    }

    @Test
    public void splashLeadsToGuideAndGuideToLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = nextScreen(10);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        Robolectric.buildActivity(GuideActivity.class, guide).setup();
        Intent login = nextScreen(10);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(activity.findViewById(com.caltara.test.ewatersys.R.id.btn_login).isShown());
    }
}

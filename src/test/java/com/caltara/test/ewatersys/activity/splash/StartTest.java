package com.caltara.test.ewatersys.activity.splash;

import static com.caltara.test.ewatersys.Screens.follow;
import static com.caltara.test.ewatersys.Screens.open;
import static org.junit.Assert.assertTrue;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start with nothing cached: Splash asks for the unit dictionary and opens the guide, the guide opens Login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    @Test
    public void splashLeadsToGuideAndGuideToLogin() throws Exception {
        open(SplashActivity.class);
        follow(GuideActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}

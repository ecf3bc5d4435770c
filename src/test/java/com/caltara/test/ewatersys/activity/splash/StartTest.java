package com.caltara.test.ewatersys.activity.splash;

import static com.caltara.test.ewatersys.Screens.follow;
import static com.caltara.test.ewatersys.Screens.open;
import static org.junit.Assert.assertTrue;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start with nothing cached: Splash asks for the unit dictionary and opens the guide, the guide opens Login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void splashLeadsToGuideAndGuideToLogin() throws Exception {
        open(SplashActivity.class);
        follow(GuideActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}

/*
 * Checks the login paths through the app's screens under a per-test server rule: the splash
 * logging in again from the cache, the splash falling back to the form, password, SMS and WeChat
 * logins, and the plant choice. Each test follows the activity a step starts, then reads the
 * outcome from MySelfInfo, SpfsUtils or StubServer.
 */
package com.caltara.test.ewatersys.activity.splash;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The login jobs (A1, A3–A5, A8), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void splashLogsInAgainWithTheCachedLoginAndOpensTheMainScreen() throws Exception {
        // logInTo caches the login and the chosen plant, so the splash opened next can log in
        // again without the form.
        logInTo(MANAGER, "123456", WEST);
        open(SplashActivity.class);
        MainActivity main = follow(MainActivity.class);
        run(1000);
        assertTrue(shows(main, WEST));
    }

    @Test
    public void splashWithOnlyTheUserNameCachedOpensTheLoginForm() throws Exception {
        // Only the user name is written to the cache, with no token, so the splash cannot log in
        // on its own.
        MySelfInfo.getInstance().setEusername(MANAGER);
        MySelfInfo.getInstance().writeToCache(RuntimeEnvironment.getApplication());
        open(SplashActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    public void passwordLoginEndsOnTheMainScreenShowingTheUsersPlantAndRemembersTheName() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // Ticking remember is what makes a later login form start with the name already filled in.
        click(login, R.id.ck_remember);
        MainActivity main = choose(logIn(login, MANAGER, "123456"), EAST);
        run(1000);
        assertTrue(shows(main, EAST));
        assertEquals("张厂长", MySelfInfo.getInstance().getEnickname());

        // A new login screen reads the remembered name back from the cache.
        LoginActivity again = open(LoginActivity.class);
        assertEquals(MANAGER, ((EditText) again.findViewById(R.id.et_user_name)).getText().toString());
    }

    @Test
    public void smsCodeLoginWithTheCountdownOnTheSendButton() throws Exception {
        click(open(LoginActivity.class), R.id.btn_phone_login);
        PhoneLoginActivity phone = follow(PhoneLoginActivity.class);
        type(phone, R.id.et_user_name, OPERATOR);
        Button send = phone.findViewById(R.id.btn_send_code);
        click(send);
        await("an SMS code", () -> StubServer.smsCode(OPERATOR) != null);
        // Right after sending, the button is disabled and shows the seconds left, such as "60s".
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+s"));
        // Sixty seconds of scheduler time run the countdown out, so the button is enabled again
        // with its first label.
        run(60_000);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        type(phone, R.id.et_code, StubServer.smsCode(OPERATOR));
        click(phone, R.id.btn_phone_login);
        follow(MainActivity.class);
        assertEquals(OPERATOR, MySelfInfo.getInstance().getEusername());
        assertEquals(EAST, MySelfInfo.getInstance().getCompanyname());
    }

    @Test
    public void weChatButtonLogsInTheAccountBoundToWeChat() throws Exception {
        // The tap alone ends on the main screen as the operator, the account the server ties to
        // WeChat.
        click(open(LoginActivity.class), R.id.btn_wechat_login);
        follow(MainActivity.class);
        assertEquals(OPERATOR, MySelfInfo.getInstance().getEusername());
        assertEquals("微信授权成功", toast());
    }

    @Test
    public void choosingThePlantSendsItWithThePushTokenAndKeepsIt() throws Exception {
        SelectFactoryActivity select = logIn(open(LoginActivity.class), MANAGER, "123456");
        choose(select, WEST);
        // The chosen plant's id is stored both in preferences and in MySelfInfo.
        assertEquals("102", SpfsUtils.readString(select, "eparent_eid"));
        assertEquals("102", MySelfInfo.getInstance().getEparent());
        // The push token the SDK reports must equal the one the server received for this user and
        // the one kept in preferences.
        String pushToken = XGPushConfig.getToken(RuntimeEnvironment.getApplication());
        assertEquals(pushToken, StubServer.deviceToken(MANAGER));
        assertEquals(pushToken, SpfsUtils.readString(select, SpfsUtils.DEVICE_TOKEN));
    }
}

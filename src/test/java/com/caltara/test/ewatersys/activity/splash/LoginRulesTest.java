/*
 * Checks the rules around login: the form's local checks, the server refusing a wrong password, a
 * remembered failed pair, an unknown session token, an IM login timing out at the splash, and an
 * IM sig bound to its user. The local checks show a toast and stay on the form. imLogin turns the
 * IM SDK's callback into a value the tests can compare.
 */
package com.caltara.test.ewatersys.activity.splash;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.im.module.DialogActivity;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the login jobs rest on: the form's own checks, the server's refusals, the IM sig. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void theFormWantsAPhoneNumberAndSixCharactersBeforeItAsks() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // Each row is user name, password and expected toast: an empty name, a ten-digit number,
        // an eleven-digit number not starting with 1, an empty password, and a five-character
        // password.
        String[][] refused = {
                {"", "123456", "用户名不能为空！"},
                {"1380013800", "123456", "请输入正确手机号！"},
                {"23800138001", "123456", "请输入正确手机号！"},
                {MANAGER, "", "密码不能为空！"},
                {MANAGER, "12345", "密码错误！"}};
        // The same form is used for every case; each case overwrites both fields, so earlier input
        // does not carry over.
        for (String[] form : refused) {
            type(login, R.id.et_user_name, form[0]);
            type(login, R.id.et_password, form[1]);
            click(login, R.id.btn_login);
            assertEquals(form[2], toast());
        }
        // A second more shows that none of the refused forms sent a request that later moved the
        // login on.
        run(1000);
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordGetsTheServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_user_name, MANAGER);
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        await("the refusal", () -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPairWhoseLoginFailedIsRefusedOnceWithoutAsking() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // what the login records when the server refuses the token step
        SpfsUtils.write(login, "error_name", MANAGER);
        // The recorded pair matches what is typed next, so the tap is refused without a request to
        // the server.
        SpfsUtils.write(login, "error_pwd", "123456");
        type(login, R.id.et_user_name, MANAGER);
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // The refusal clears the recorded name, so a pair is refused this way only once.
        assertEquals("用户名或密码错误", toast());
        assertEquals("", SpfsUtils.readString(login, "error_name"));

        run(200);   // the next tap is not taken for a double tap
        click(login, R.id.btn_login);
        // The second tap with the same pair goes to the server and reaches the plant choice.
        follow(SelectFactoryActivity.class);
    }

    @Test
    public void aSessionTokenTheServerDoesNotKnowGetsMinus100AndTheReloginDialog() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // The restarted server no longer knows the cached token, so the splash's login gets the
        // relogin dialog.
        restartServer();
        open(SplashActivity.class);
        follow(DialogActivity.class);
    }

    @Test
    public void anImLoginThatTimesOutAtTheSplashOpensTheLoginForm() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        SplashActivity splash = open(SplashActivity.class);
        // onError is called directly with the code and text the IM SDK gives for a login that
        // timed out.
        splash.onError(6200, "timeout");   // as the IM SDK reports a login that timed out
        follow(LoginActivity.class);
    }

    @Test
    public void theImLoginTakesOnlyTheSigTheServerIssuedToThatUser() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        String sig = MySelfInfo.getInstance().getUserSig();
        // The sig the server issued logs in its own user; with one character added, or given for
        // another user, it is refused with 70003.
        assertEquals(0, imLogin(MANAGER, sig));
        assertEquals(70003, imLogin(MANAGER, sig + "0"));
        assertEquals(70003, imLogin(OPERATOR, sig));
    }

    // the app's IM login (as the re-login dialog does it): 0 or the error code
    private static int imLogin(String identifier, String sig) throws InterruptedException {
        // A one-element array lets the anonymous callback set the result; -1 means no answer yet
        // and 0 means success.
        int[] result = {-1};
        LoginBusiness.loginIm(identifier, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                result[0] = code;
            }

            @Override
            public void onSuccess() {
                result[0] = 0;
            }
        });
        // The callback may arrive later in the scheduler, so await polls until it has set a value.
        await("the IM answer", () -> result[0] != -1);
        return result[0];
    }
}

/*
 * Runs each account job through the app's screens under a per-test server rule: registering a
 * number, resetting a forgotten password, changing the password, logging out, a session the server
 * no longer knows, and an update offer. SMS codes are read back from StubServer after the send
 * button is tapped, so each form must ask for its code before the code is typed. The reset test
 * hands the reset screen's result back to the login by hand, because the reset activity is opened
 * separately from the login that requested it.
 */
package com.caltara.test.ewatersys.activity.splash;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.me.AccountManagerActivity;
import com.caltara.test.ewatersys.activity.post.RegisteredActivity;
import com.caltara.test.ewatersys.dialog.AppDownloadDialog;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.module.DialogActivity;
import com.caltara.test.ewatersys.model.MySelfInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The account jobs (A6, A7, A9–A11), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A number that is not among the seeded accounts, so registering it creates a new account.
     */
    private static final String NEW_NUMBER = "13900139000";

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void registeringANumberMakesAnAccountThatLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_registered_login);
        RegisteredActivity register = follow(RegisteredActivity.class);
        type(register, R.id.et_user_name, NEW_NUMBER);
        // Half a second lets the form's check for a taken number answer before the passwords are
        // typed.
        run(500);   // the form asks whether the number is taken
        type(register, R.id.et_password, "abc12345");
        type(register, R.id.et_ok_password, "abc12345");
        click(register, R.id.btn_send_code);
        // Sending the code is asynchronous; StubServer.smsCode stays null until the server has
        // issued a code for that number.
        await("an SMS code", () -> StubServer.smsCode(NEW_NUMBER) != null);
        type(register, R.id.et_code, StubServer.smsCode(NEW_NUMBER));
        click(register, R.id.btn_registered);
        await("the form closes", register::isFinishing);

        // a new account has no plant yet
        type(login, R.id.et_user_name, NEW_NUMBER);
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.btn_login);
        // The same login screen is used again after the registration form closes; a fresh account
        // gets the add-a-plant hint instead of the plant choice.
        await("the plant hint", () -> "请添加水厂".equals(toast()));
    }

    @Test
    public void aForgottenPasswordIsResetAndTheLoginUsesTheNewOne() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // the login after the reset hands the plant choice the name in this field
        type(login, R.id.et_user_name, MANAGER);
        click(login, R.id.btn_forget_pwd);
        // started returns the intent the login issued, and the reset screen is opened with that
        // intent so its result can go back to the same request.
        Intent request = started(ForgetPasswordActivity.class);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, request);
        type(forget, R.id.et_user_name, MANAGER);
        click(forget, R.id.btn_send_code);
        await("an SMS code", () -> StubServer.smsCode(MANAGER) != null);
        type(forget, R.id.et_password, "new654321");
        type(forget, R.id.et_OkPassword, "new654321");
        type(forget, R.id.et_phone_code, StubServer.smsCode(MANAGER));
        click(forget, R.id.btn_login);
        await("the form closes", forget::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        // The login gets the reset screen's result intent directly, and that result moves it on to
        // the plant choice.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        choose(follow(SelectFactoryActivity.class), EAST);
    }

    @Test
    public void changingThePasswordOnTheAccountPageLeadsBackToTheLoginWhichTakesTheNewOne() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        click(open(AccountManagerActivity.class), R.id.ry_update_password);
        ModifyPasswordActivity modify = follow(ModifyPasswordActivity.class);
        type(modify, R.id.et_old_password, "123456");
        type(modify, R.id.et_password1, "abcdef");
        type(modify, R.id.et_password2, "abcdef");
        click(modify, R.id.btn_login);
        // Saving the new password sends the user back to the login, where only the new password is
        // then used.
        LoginActivity login = follow(LoginActivity.class);
        logIn(login, MANAGER, "abcdef");
    }

    @Test
    public void loggingOutEndsTheSessionOnTheServer() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // The token is kept before logout clears the cached one, so it can be tried against the
        // server afterwards.
        String token = MySelfInfo.getInstance().getEtoken();
        click(open(AccountManagerActivity.class), R.id.ry_drop_out_login);
        // Logout asks for confirmation first; the dialog's button with that text is pressed.
        click(ShadowDialog.getLatestDialog(), "确认退出");
        follow(LoginActivity.class);
        assertNull(MySelfInfo.getInstance().getEtoken());
        // The server answers -100 for the old token, which shows the session ended on the server
        // and not only in the app's cache.
        assertEquals(-100, code(OkHttpHelp.getInstance().loginAppUserToken(token)));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsAsksToLogInAgain() throws Exception {
        SelectFactoryActivity select = logIn(open(LoginActivity.class), MANAGER, "123456");
        // Restarting the server drops its sessions, so the plant choice that follows sends a token
        // the server no longer knows.
        restartServer();
        pick(select, EAST);
        DialogActivity dialog = follow(DialogActivity.class);
        click(dialog, R.id.btnCancel);
        follow(LoginActivity.class);
    }

    @Test
    public void aNewerVersionIsOfferedWithItsDownload() throws Exception {
        open(LoginActivity.class);
        // A second of scheduler time lets the version check answer; with no newer version offered,
        // no dialog appears.
        run(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the server offers a newer version, the check on a fresh login screen shows the
        // update dialog with that version's name.
        server.offerVersion(2917, "2.11.0");
        open(LoginActivity.class);
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(find(update.getWindow().getDecorView(), "2.11.0"));
        click(update.findViewById(R.id.update_now));
        // The newest dialog after the update button must be the download dialog.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof AppDownloadDialog);
        // the download ends and the dialog closes
        await("the download ends", () -> !download.isShowing());
    }
}

/*
 * Tests the rules the video jobs rest on, reusing the helpers and recorder names of VideoJobsTest.
 * Each refusal is checked through the toast text the app shows, and where a refused save could
 * still reach the server, the saved list is read back through OkHttpHelp with the logged-in user's
 * eparent. newRecorder fills the Dahua form and leaves the submit to the caller, so one form
 * serves both the unknown-serial case and the duplicate-name case.
 */
package com.caltara.test.ewatersys.monitor.view;

import static com.caltara.test.ewatersys.Screens.*;
import static com.caltara.test.ewatersys.monitor.view.VideoJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.monitor.fragment.PlayFourParentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the video jobs rest on: whose recorders are listed, which recorder logs in, what a save refuses. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    /**
     * Tests here delete recorders on the server, so each needs the rule's own server data.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    /** The form for a new Dahua recorder, filled in. */
    static AddVideoRecorderActivity newRecorder(VideoRecorderActivity recorders, String serial, String name) throws Exception {
        click(recorders, R.id.toolbar_right_image);
        click(follow(ChooseVideoActivity.class), R.id.to_dahua);
        AddVideoRecorderActivity add = follow(AddVideoRecorderActivity.class);
        // For a Dahua recorder the serial number is typed into the server IP field.
        type(add, R.id.editTextP2pServerIp, serial);
        type(add, R.id.editTextP2pServerPort, "37777");
        type(add, R.id.editTextP2pUsername, "admin");
        type(add, R.id.editTextP2pPassword, "admin123");
        type(add, R.id.editTextP2pServerName, name);
        return add;
    }

    @Test
    public void anotherPlantsVideoListHasNoneOfTheseRecorders() throws Exception {
        logInTo(MANAGER, "123456", WEST);
        ShowChannelActivity list = open(ShowChannelActivity.class);
        // The WEST plant has no recorders, so the list shows its empty-state view instead of rows.
        await("the empty list", () -> list.findViewById(R.id.ll_no_equitment).getVisibility() == View.VISIBLE);
        assertFalse(shows(list, PLANT_RECORDER));
    }

    @Test
    public void aHikvisionRecorderPlaysItsFourChannelsAndOffersNoLargerGrid() throws Exception {
        ShowChannelActivity list = videoList();
        await("the recorders", () -> shows(list, PLANT_RECORDER));
        // the second recorder is below the first one's sixteen channels
        ((ExpandableListView) list.findViewById(R.id.change_channel_list)).setSelectedGroup(1);
        await("the Hikvision recorder", () -> shows(list, DOSING_RECORDER));
        click(find(list.getWindow().getDecorView(), DOSING_RECORDER));
        ShowMonitorActivity monitor = follow(ShowMonitorActivity.class);
        // Four channels fit on one page of the four view, hence "1/1".
        await("the four view", () -> shown(monitor) instanceof PlayFourParentFragment && shows(monitor, "1/1"));
        // The nine and sixteen buttons are made unclickable for a recorder that has only four
        // channels.
        assertFalse(monitor.findViewById(R.id.monitor_eight).isClickable());
        assertFalse(monitor.findViewById(R.id.monitor_six_teen).isClickable());
    }

    @Test
    public void aRecorderNotOnTheNetworkIsNotAdded() throws Exception {
        VideoRecorderActivity recorders = recorders(videoList());
        AddVideoRecorderActivity add = newRecorder(recorders, "6G02A1BPAZ09999", "污泥间录像机");
        click(add, R.id.buttonP2pLogin);
        await("refused", () -> "连接失败，请检查配置信息".equals(toast()));
        // The server's list is read directly, so the check does not depend on what the screen
        // shows after the refusal.
        String saved = OkHttpHelp.getInstance().getDaHuaVideo(MySelfInfo.getInstance().getEparent(), "GET");
        assertFalse(saved.contains("污泥间录像机"));
    }

    @Test
    public void aHikvisionRecorderWhosePortIsNoNumberIsRefused() throws Exception {
        VideoRecorderActivity recorders = recorders(videoList());
        click(recorders, R.id.toolbar_right_image);
        click(follow(ChooseVideoActivity.class), R.id.to_haikang);
        AddVideoRecorderActivity add = follow(AddVideoRecorderActivity.class);
        type(add, R.id.editTextP2pServerIp, "nvr.plant101.example");
        // A port with a letter in it must be refused before anything is saved.
        type(add, R.id.editTextP2pServerPort, "80a");
        type(add, R.id.editTextP2pUsername, "admin");
        type(add, R.id.editTextP2pPassword, "admin123");
        type(add, R.id.editTextP2pServerName, "污泥间录像机");
        click(add, R.id.buttonP2pLogin);
        await("refused", () -> "连接失败，请检查配置信息".equals(toast()));
    }

    @Test
    public void aNameAnotherRecorderHasIsRefused() throws Exception {
        VideoRecorderActivity recorders = recorders(videoList());
        // The serial is valid, so the only reason left for the refusal is the name, which is
        // already taken by the dosing recorder.
        AddVideoRecorderActivity add = newRecorder(recorders, NEW_SERIAL, DOSING_RECORDER);
        click(add, R.id.buttonP2pLogin);
        await("refused", () -> "设置的名字和现有设备重复".equals(toast()));
        // The form stays open after the refusal, so the user can change the name and submit again.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aChannelNameGivenTwiceIsRefused() throws Exception {
        VideoRecorderActivity recorders = recorders(videoList());
        choose(recorders, DOSING_RECORDER, "通道设置");
        ChangeChannelActivity channels = follow(ChangeChannelActivity.class);
        rename(channels, 0, "计量泵");   // the fourth channel's name
        click(channels, R.id.change_channel_save);
        await("refused", () -> "通道名称重复".equals(toast()));
        // A refused save keeps the channel screen open with the edited names.
        assertFalse(channels.isFinishing());
    }

    @Test
    public void deletingARecorderAlreadyGoneIsAnError() throws Exception {
        VideoRecorderActivity recorders = recorders(videoList());
        String eparent = MySelfInfo.getInstance().getEparent();
        // The recorder is deleted through the API first, so the app's delete below targets a
        // recorder the server no longer has.
        assertTrue(OkHttpHelp.getInstance().deleteVideo(eparent, "HK-DS7604-0102", "DELETE", null).contains("\"ok\""));
        choose(recorders, DOSING_RECORDER, "删除");
        click(ShadowDialog.getLatestDialog(), "是");
        await("the error", () -> "请求出错".equals(toast()));
        // Counts the "vid" keys in the server's reply: with the plant recorder alone left, the
        // split gives 2 parts and the count is 1.
        assertEquals(1, OkHttpHelp.getInstance().getDaHuaVideo(eparent, "GET").split("\"vid\"").length - 1);
    }
}

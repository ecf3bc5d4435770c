package com.caltara.test.ewatersys.monitor.view;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.monitor.fragment.PlayFourParentFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlayNineParentFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlayOneViewFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlaySixTeenParentFragment;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The video monitoring jobs (M1–M5), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    static final String PLANT_RECORDER = "厂区录像机";    // Dahua over P2P, 16 channels
    static final String DOSING_RECORDER = "加药间录像机";  // Hikvision, 4 channels
    static final String NEW_SERIAL = "6G02A1BPAZ00107";  // a Dahua recorder on the network, not added yet

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    /** From login to the video list (grid tile 16). */
    static ShowChannelActivity videoList() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tap(main, "工作");
        tap(main, "视频监控");
        return follow(ShowChannelActivity.class);
    }

    /** The recorder list, from the video list's toolbar. */
    static VideoRecorderActivity recorders(ShowChannelActivity list) throws Exception {
        click(list, R.id.toolbar_right_image);
        VideoRecorderActivity recorders = follow(VideoRecorderActivity.class);
        await("the recorders", () -> shows(recorders, PLANT_RECORDER));
        return recorders;
    }

    /** Taps the recorder's row and then the button of the popup it opens. */
    static void choose(VideoRecorderActivity recorders, String recorder, String button) throws Exception {
        ListView list = recorders.findViewById(R.id.add_video_recorder_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), recorder) != null) list.performItemClick(list.getChildAt(i), i, i);
        }
        click(find(popup(), button));
    }

    static Fragment shown(ShowMonitorActivity monitor) {
        return monitor.getSupportFragmentManager().findFragmentById(R.id.monitor_viewpager);
    }

    @Test
    public void aRecorderIsWatchedInTheFourNineAndSixteenViewsAndADoubleTapGivesOneChannel() throws Exception {
        ShowChannelActivity list = videoList();
        await("the recorders with their channels", () -> shows(list, PLANT_RECORDER) && shows(list, "进水泵房"));
        click(find(list.getWindow().getDecorView(), PLANT_RECORDER));
        ShowMonitorActivity monitor = follow(ShowMonitorActivity.class);
        await("the four view", () -> shown(monitor) instanceof PlayFourParentFragment && shows(monitor, "1/4"));

        click(monitor, R.id.monitor_eight);
        await("the nine view", () -> shown(monitor) instanceof PlayNineParentFragment && shows(monitor, "1/2"));
        click(monitor, R.id.monitor_six_teen);
        await("the sixteen view", () -> shown(monitor) instanceof PlaySixTeenParentFragment && shows(monitor, "1/1"));

        click(monitor, R.id.monitor_four);
        await("the four view", () -> shown(monitor) instanceof PlayFourParentFragment);
        doubleTap(surfaces(shown(monitor).getView()).get(2));
        await("one channel", () -> shown(monitor) instanceof PlayOneViewFragment);
        assertEquals(2, shown(monitor).getArguments().getInt("channel"));
    }

    @Test
    public void theCompanysRecordersAreListedReadAndDeleted() throws Exception {
        ShowChannelActivity list = videoList();
        VideoRecorderActivity recorders = recorders(list);
        assertTrue(shows(recorders, DOSING_RECORDER));

        choose(recorders, PLANT_RECORDER, "设置");
        AddVideoRecorderActivity settings = follow(AddVideoRecorderActivity.class);
        assertTrue(shows(settings, "6G02A1BPAZ00101"));
        assertTrue(shows(settings, PLANT_RECORDER));

        choose(recorders, DOSING_RECORDER, "删除");
        click(ShadowDialog.getLatestDialog(), "是");
        await("the recorder is gone", () -> !shows(recorders, DOSING_RECORDER));
        back(recorders, list);
        await("the video list without it", () -> !shows(list, DOSING_RECORDER) && shows(list, PLANT_RECORDER));
    }
}

/*
 * Tests the video monitoring jobs by driving the app's own screens with the Screens helpers. Each
 * test starts from videoList, reaches the recorder list through recorders and opens a recorder's
 * popup actions through choose. Lists and views fill in asynchronously from the server, so every
 * wait goes through await, and toasts and on-screen texts serve as the checks. VideoRulesTest
 * imports these static helpers and recorder names as well, so changing their signatures or values
 * affects both classes.
 */
package com.caltara.test.ewatersys.monitor.view;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.monitor.fragment.PlayFourParentFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlayNineParentFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlayOneViewFragment;
import com.caltara.test.ewatersys.monitor.fragment.PlaySixTeenParentFragment;
import com.caltara.test.ewatersys.monitor.modul.LivePreviewDoubleChannelModule;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The video monitoring jobs (M1–M5), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * These names are matched against on-screen text by shows and find, so they must equal what
     * the server's data puts in the rows.
     */
    static final String PLANT_RECORDER = "厂区录像机";    // Dahua over P2P, 16 channels
    static final String DOSING_RECORDER = "加药间录像机";  // Hikvision, 4 channels
    static final String NEW_SERIAL = "6G02A1BPAZ00107";  // a Dahua recorder on the network, not added yet

    /**
     * Some tests here delete or rename these recorders while others expect the original list, so
     * each test needs the rule's own server.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    /** From login to the video list (grid tile 16). */
    static ShowChannelActivity videoList() throws Exception {
        // Logs in as the manager of the EAST plant; the recorders below belong to that plant's
        // company.
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tap(main, "工作");
        tap(main, "视频监控");
        return follow(ShowChannelActivity.class);
    }

    /** The recorder list, from the video list's toolbar. */
    static VideoRecorderActivity recorders(ShowChannelActivity list) throws Exception {
        click(list, R.id.toolbar_right_image);
        VideoRecorderActivity recorders = follow(VideoRecorderActivity.class);
        // The list arrives from the server after the screen opens, hence the wait before any row
        // is touched.
        await("the recorders", () -> shows(recorders, PLANT_RECORDER));
        return recorders;
    }

    /** Taps the recorder's row and then the button of the popup it opens. */
    static void choose(VideoRecorderActivity recorders, String recorder, String button) throws Exception {
        ListView list = recorders.findViewById(R.id.add_video_recorder_list);
        // Only attached rows are children, and child index i is passed as the position, which
        // matches the adapter position while the first row sits at the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), recorder) != null) list.performItemClick(list.getChildAt(i), i, i);
        }
        // The popup's buttons are found by their text, so the button argument must be the label
        // exactly as shown.
        click(find(popup(), button));
    }

    static Fragment shown(ShowMonitorActivity monitor) {
        // The fragment currently in the monitor_viewpager container tells which grid the monitor
        // is showing.
        return monitor.getSupportFragmentManager().findFragmentById(R.id.monitor_viewpager);
    }

    @Test
    public void aRecorderIsWatchedInTheFourNineAndSixteenViewsAndADoubleTapGivesOneChannel() throws Exception {
        ShowChannelActivity list = videoList();
        await("the recorders with their channels", () -> shows(list, PLANT_RECORDER) && shows(list, "进水泵房"));
        click(find(list.getWindow().getDecorView(), PLANT_RECORDER));
        ShowMonitorActivity monitor = follow(ShowMonitorActivity.class);
        // The plant recorder has 16 channels: the four view needs 4 pages ("1/4"), the nine view
        // ceil(16/9) = 2 ("1/2") and the sixteen view 1 ("1/1").
        await("the four view", () -> shown(monitor) instanceof PlayFourParentFragment && shows(monitor, "1/4"));

        click(monitor, R.id.monitor_eight);
        await("the nine view", () -> shown(monitor) instanceof PlayNineParentFragment && shows(monitor, "1/2"));
        click(monitor, R.id.monitor_six_teen);
        await("the sixteen view", () -> shown(monitor) instanceof PlaySixTeenParentFragment && shows(monitor, "1/1"));

        click(monitor, R.id.monitor_four);
        await("the four view", () -> shown(monitor) instanceof PlayFourParentFragment);
        // Double-tapping the third surface (index 2) opens the single view, and the assertion
        // below expects channel 2 to be passed to it.
        doubleTap(surfaces(shown(monitor).getView()).get(2));
        await("one channel", () -> shown(monitor) instanceof PlayOneViewFragment);
        assertEquals(2, shown(monitor).getArguments().getInt("channel"));
        click(shown(monitor).getView().findViewById(R.id.one_view_take_photo));   // the system is asked for the screen capture
        // A support Fragment's request code carries the fragment's index in its upper 16 bits, so
        // the mask keeps only the code that was requested.
        assertEquals(100, shadowOf(monitor).getNextStartedActivityForResult().requestCode & 0xffff);
    }

    @Test
    public void theCompanysRecordersAreListedReadAndDeleted() throws Exception {
        ShowChannelActivity list = videoList();
        VideoRecorderActivity recorders = recorders(list);
        assertTrue(shows(recorders, DOSING_RECORDER));

        choose(recorders, PLANT_RECORDER, "设置");
        AddVideoRecorderActivity settings = follow(AddVideoRecorderActivity.class);
        // The settings form opens filled with the stored recorder's serial number and name.
        assertTrue(shows(settings, "6G02A1BPAZ00101"));
        assertTrue(shows(settings, PLANT_RECORDER));
        // renamed in the settings (the password typed again: the stored one decodes to nothing here)
        type(settings, R.id.editTextP2pServerName, "厂区主录像机");
        type(settings, R.id.editTextP2pPassword, "admin123");
        click(settings, R.id.buttonP2pLogin);
        // The save ends with the settings screen finishing itself, so isFinishing is the sign that
        // the server accepted the change.
        await("saved", settings::isFinishing);
        assertEquals("设备修改成功", toast());
        back(settings, recorders);
        // Both conditions together show that the row was renamed rather than a second row added.
        await("listed under its new name", () -> shows(recorders, "厂区主录像机") && !shows(recorders, PLANT_RECORDER));

        choose(recorders, DOSING_RECORDER, "删除");
        // The delete button first asks for confirmation in a dialog, and the dialog's button is
        // chosen by its label.
        click(ShadowDialog.getLatestDialog(), "是");
        await("the recorder is gone", () -> !shows(recorders, DOSING_RECORDER));
        back(recorders, list);
        // Returning to the video list must refresh it, since the deletion happened on another
        // screen.
        await("the video list without it", () -> !shows(list, DOSING_RECORDER) && shows(list, "厂区主录像机"));
    }

    @Test
    public void theRowBelowADeletedRecorderStillOpensItsOwnRecorder() throws Exception {
        // After the first row is deleted the dosing recorder moves up a row, and choose finds it
        // again by its text, not by its old index.
        VideoRecorderActivity recorders = recorders(videoList());
        choose(recorders, PLANT_RECORDER, "删除");
        click(ShadowDialog.getLatestDialog(), "是");
        await("the recorder is gone", () -> !shows(recorders, PLANT_RECORDER));
        choose(recorders, DOSING_RECORDER, "设置");
        // The settings must show the dosing recorder's own name, not the data of the deleted row
        // that used to sit in that position.
        assertTrue(shows(follow(AddVideoRecorderActivity.class), DOSING_RECORDER));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the QR picture is read from its pixels
    public void aRecorderAddedWithItsScannedSerialNumberIsListedWithItsChannelNames() throws Exception {
        ShowChannelActivity list = videoList();
        VideoRecorderActivity recorders = recorders(list);
        click(recorders, R.id.toolbar_right_image);
        click(follow(ChooseVideoActivity.class), R.id.to_dahua);
        AddVideoRecorderActivity add = follow(AddVideoRecorderActivity.class);
        // Submitting before a serial is entered must be refused with a toast and must not leave
        // the form.
        click(add, R.id.buttonP2pLogin);
        assertEquals("请输入设备序列号", toast());

        click(add, R.id.video_recoder_zxing);
        // The scan fills the serial field asynchronously, hence the wait for the number to show.
        scan(NEW_SERIAL);
        await("the serial number", () -> shows(add, NEW_SERIAL));
        type(add, R.id.editTextP2pServerPort, "37777");
        type(add, R.id.editTextP2pUsername, "admin");
        type(add, R.id.editTextP2pPassword, "admin123");
        type(add, R.id.editTextP2pServerName, "污泥间录像机");
        click(add, R.id.buttonP2pLogin);
        ChangeChannelActivity channels = follow(ChangeChannelActivity.class);
        assertEquals("设备添加成功", toast());
        // name gives row i the text prefix+(i+1), so with 8 rows the third row reads "脱水机3", which
        // is checked in the video list at the end.
        assertEquals(8, name(channels, "脱水机"));   // the recorder's 8 channels
        click(channels, R.id.change_channel_save);
        await("saved", () -> "保存成功".equals(toast()));

        back(channels, recorders);
        await("listed", () -> shows(recorders, "污泥间录像机"));
        back(recorders, list);
        ExpandableListView groups = list.findViewById(R.id.change_channel_list);
        // Three groups: the two recorders already there plus the one just added.
        await("in the video list", () -> groups.getExpandableListAdapter().getGroupCount() == 3);
        // Selecting group 2 scrolls the new recorder's rows into view, since shows only finds
        // laid-out views.
        groups.setSelectedGroup(2);
        await("with its channel names", () -> shows(list, "污泥间录像机") && shows(list, "脱水机3"));
    }

    @Test
    public void aChannelRenamedOnTheRecorderListShowsInTheVideoList() throws Exception {
        ShowChannelActivity list = videoList();
        VideoRecorderActivity recorders = recorders(list);
        choose(recorders, DOSING_RECORDER, "通道设置");
        ChangeChannelActivity channels = follow(ChangeChannelActivity.class);
        // The channel screen opens with the names the server stores; row 1 holds this one and is
        // renamed below.
        assertTrue(shows(channels, "PAM制备"));
        rename(channels, 1, "絮凝剂制备");
        click(channels, R.id.change_channel_save);
        await("saved", () -> "保存成功".equals(toast()));

        back(channels, recorders);
        back(recorders, list);
        ExpandableListView groups = list.findViewById(R.id.change_channel_list);
        await("the video list again", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        // Group 1 is the dosing recorder; it sits below the plant recorder's 16 channel rows, so
        // it has to be scrolled into view.
        groups.setSelectedGroup(1);
        await("the new name", () -> shows(list, "絮凝剂制备") && !shows(list, "PAM制备"));
    }

    @Test
    public void theOldPreviewsPlayAChannelOfTheRecorderLoggedIn() throws Exception {
        ShowChannelActivity list = videoList();
        await("the recorders", () -> shows(list, PLANT_RECORDER));
        click(find(list.getWindow().getDecorView(), PLANT_RECORDER));
        ShowMonitorActivity monitor = follow(ShowMonitorActivity.class);
        await("logged in", () -> shown(monitor) instanceof PlayFourParentFragment);

        // The older preview screens are opened directly with their extras while the recorder login
        // from the monitor is still in place.
        MoitoringActivity preview = open(MoitoringActivity.class,
                new Intent(monitor, MoitoringActivity.class).putExtra("channelNum", 12));
        assertEquals(1, plays(preview));
        back(preview);   // covered by another screen, then shown again: it plays again
        assertEquals(1, plays(preview));
        MonitorPlayOneViewActivity one = open(MonitorPlayOneViewActivity.class,
                new Intent(monitor, MonitorPlayOneViewActivity.class).putExtra("channelSize", 15));
        assertEquals(1, plays(one));
        doubleTap(surfaces(one.getWindow().getDecorView()).get(0));
        assertTrue(one.isFinishing());
    }

    /** How many channels the screen's Dahua preview module plays. */
    static int plays(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so a screen without this field
        // throws NoSuchFieldException here.
        Field module = screen.getClass().getDeclaredField("mDoubleChannelModule");
        module.setAccessible(true);
        Field handles = LivePreviewDoubleChannelModule.class.getDeclaredField("playHandles");
        handles.setAccessible(true);
        // The size of the module's playHandles list counts the channels that are playing; the
        // tests expect 1.
        return ((List<?>) handles.get(module.get(screen))).size();
    }

    /** Names every channel row on the channel screen (prefix and number); returns how many rows there are. */
    static int name(ChangeChannelActivity screen, String prefix) {
        LinearLayout rows = screen.findViewById(R.id.change_channel_scroll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.change_channel_name_change)).setText(prefix + (i + 1));
        }
        // Returns the child count of the scroll layout, which is 8 for the recorder added above.
        return rows.getChildCount();
    }

    static void rename(ChangeChannelActivity screen, int row, String name) {
        // row is a zero-based child index of the scroll layout.
        LinearLayout rows = screen.findViewById(R.id.change_channel_scroll);
        ((EditText) rows.getChildAt(row).findViewById(R.id.change_channel_name_change)).setText(name);
    }
}

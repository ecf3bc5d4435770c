package com.caltara.test.ewatersys.fragment;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.home.AnnouncementActivity;
import com.caltara.test.ewatersys.activity.home.MessageManagerActivity;
import com.caltara.test.ewatersys.activity.home.MyAlarmActivity;
import com.caltara.test.ewatersys.activity.order.MyOrderActivity;
import com.caltara.test.ewatersys.activity.home.ScheduleActivity;
import com.caltara.test.ewatersys.activity.post.EasyWayADDetailsActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.module.DialogActivity;
import com.caltara.test.ewatersys.model.CaltaraMessage;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The main screen's jobs (B1–B7) and the re-login dialog's OK, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // tall enough for every grid row
public class MainScreenJobsTest {

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void theModulePagesAreRegisteredAndServedWithTheTokenAndPlant() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        await("the page registry", () -> SpfsUtils.readString(main, SpfsUtils.MONITIR_ADRESS) != null);
        String html = fetch(SpfsUtils.readString(main, SpfsUtils.MONITIR_ADRESS));
        assertTrue(html, html.contains("/monitoraddress/index.html</h1><p>token=" + MySelfInfo.getInstance().getEtoken()
                + " plant=://plant101.example"));
    }

    @Test
    public void theWorkGridShowsTheTilesOfTheRolesAndTheScheduleOnlyToAnAuditor() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "工作");
        await("the schedule tile", () -> shows(main, "排班表"));
        for (String tile : new String[] {"生产监控", "水质管理", "药剂管理", "报警及事件", "视频监控", "资产管理", "能耗管理", "运营成本", "GIS"}) {
            assertTrue(tile, shows(main, tile));
        }
        tap(main, "排班表");
        started(ScheduleActivity.class);

        MainActivity operator = logInTo(OPERATOR, "654321", EAST);
        tab(operator, "工作");
        await("the operator's tiles", () -> shows(operator, "报警及事件"));
        assertFalse(shows(operator, "排班表"));
        assertFalse(shows(operator, "资产管理"));
    }

    @Test
    public void aBannerOpensItsDetails() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "工作");
        ViewPager banners = main.findViewById(R.id.vp);
        await("the banners", () -> banners.getAdapter() != null && banners.getChildCount() > 0);
        assertEquals("安全生产月", ((TextView) main.findViewById(R.id.tv_sub_in_out)).getText().toString());
        click(banners.getChildAt(banners.getCurrentItem()));
        EasyWayADDetailsActivity details = follow(EasyWayADDetailsActivity.class);
        assertTrue(shows(details, "----安全生产月"));
        assertTrue(shows(details, "六月是安全生产月，请各厂做好设备巡检。"));
    }

    @Test
    public void theAnnouncementsListThePlantsNoticesAndReadingThemClearsTheirDot() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        assertEquals("1", newMessage().getHavenotice());
        tab(main, "我的");
        click(main, R.id.rl_announcement);
        AnnouncementActivity announcements = follow(AnnouncementActivity.class);
        await("the notices", () -> shows(announcements, "停电检修通知"));
        assertTrue(shows(announcements, "药剂入库"));
        assertFalse(shows(announcements, "西江厂例会"));
        assertNull(newMessage().getHavenotice());
    }

    @Test
    public void aPlantSwitchLightsTheBellForUnreadNoticesAndTheMessageCentreOpensThem() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "工作");
        View bell = main.findViewById(R.id.iv_notify_status);
        bell.setVisibility(View.GONE);
        tab(main, "看板");
        tap(main.findViewById(R.id.board_tilte), "切换");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView plants = dialog.findViewById(R.id.list_factory);
        await("the plants", () -> plants.getAdapter() != null && plants.getAdapter().getCount() == 2);
        clickRow(plants, WEST);
        await("the switch", () -> WEST.equals(MySelfInfo.getInstance().getCompanyname()));
        tab(main, "工作");
        await("the bell's dot", () -> bell.getVisibility() == View.VISIBLE);

        click(main, R.id.ry_notify);
        MessageManagerActivity centre = follow(MessageManagerActivity.class);
        assertTrue(centre.findViewById(R.id.ry_approve).isShown());
        click(centre, R.id.ry_alarm);
        started(MyAlarmActivity.class);
        click(centre, R.id.ry_my_order);
        started(MyOrderActivity.class);
        click(centre, R.id.ry_announcement);
        AnnouncementActivity announcements = follow(AnnouncementActivity.class);
        await("the west plant's notice", () -> shows(announcements, "西江厂例会"));
    }

    @Test
    public void theMessageCentreHidesTheRowsTheUsersAuthorityLacks() throws Exception {
        MainActivity main = logInTo(OPERATOR, "654321", EAST);
        tab(main, "工作");
        await("the tiles", () -> shows(main, "报警及事件"));
        click(main, R.id.ry_notify);
        MessageManagerActivity centre = follow(MessageManagerActivity.class);
        assertFalse(centre.findViewById(R.id.ry_approve).isShown());
        assertTrue(centre.findViewById(R.id.ry_alarm).isShown());
    }

    @Test
    public void theMeTabShowsCityLevelAndPoints() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "我的");
        assertEquals("武汉", ((TextView) main.findViewById(R.id.tv_location_icon)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("1280", ((TextView) main.findViewById(R.id.tv_jifen)).getText().toString());
    }

    @Test
    public void aSecondDevicesLoginEndsTheFirstSessionAndOkTakesItBack() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        // the same account on another device: the portal login, then the plant choice with that device's push token
        String other = new JSONObject(OkHttpHelp.getInstance().loginAppForNewVersion("otherdevice01", MANAGER, "123456"))
                .getJSONObject("result").getString("token");
        assertEquals(1, code(OkHttpHelp.getInstance().selectFactory("101", other, "other-device", "0,0")));

        tab(main, "工作");
        DialogActivity dialog = follow(DialogActivity.class);
        click(dialog, R.id.btnOk);
        await("the dialog closes on the main screen", dialog::isFinishing);
        assertEquals(-100, code(OkHttpHelp.getInstance().loginAppUserToken(other)));
        assertEquals(1, code(OkHttpHelp.getInstance().callMessage(1, 20)));
    }

    private static CaltaraMessage newMessage() throws Exception {
        String reply = OkHttpHelp.getInstance().getNewMassage();
        assertEquals(1, code(reply));
        return new Gson().fromJson(new JSONObject(reply).getJSONObject("result").toString(), CaltaraMessage.class);
    }
}

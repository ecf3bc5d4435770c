/*
 * Drives the app through Robolectric under a per-test server rule. Two tests scan equipment codes
 * and follow the activities each scan starts. Two tests walk an inspection with simulated GPS
 * fixes and then check the track drawn on the map screen. In the track tests walkAnInspection must
 * run first: it feeds the location manager, completes the checklist and finishes the inspection
 * whose points the map then shows. walked and polyline read the map's overlays by reflection
 * through Screens.get and compare the tail of the drawn line with WALK, converted to the map's
 * coordinates, so these checks depend on the map SDK's private field names.
 */
package com.caltara.test.ewatersys.activity.order;

import static com.caltara.test.ewatersys.Screens.*;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.item;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.myOrders;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.runningInspection;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.me.MapTrackActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;
import com.caltara.test.ewatersys.map.TrackManager;
import com.chingteach.chartlibrary.model.SelectedValue;
import com.chingteach.chartlibrary.view.ColumnChartView;
import com.caltara.test.ewatersys.zxing.DeCodeActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding equipment by its QR code (E11) and the inspector's track, recorded (N2) and shown on the map (N1). */
@RunWith(RobolectricTestRunner.class)
public class ScanAndTrackJobsTest {
    /**
     * A scanned code is this prefix plus an equipment id; the tests append ids the server knows
     * and one id it does not know.
     */
    private static final String EQUIP_URL = "https://api.scanhost.example/water/app/equip/findEquipById.do?id=";
    // where the operator walks during the inspection (WGS-84, as the device's GPS gives it)
    private static final double[][] WALK = {{30.5801, 114.3401}, {30.5806, 114.3409}, {30.5812, 114.3415}};

    /**
     * A fresh server for each test, so tracks, orders and accounts from one test do not reach the
     * next.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void aScannedCodeOpensItsEquipmentsDetailsAndACodeOfNoDeviceSaysSo() throws Exception {
        // The toolbar's scan button opens the scanner only once the camera permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        click(assets, R.id.toolbar_right_image);
        // An unknown id comes first: the scanner finishes with the "no such device" toast instead
        // of opening the details.
        scan(EQUIP_URL + "Q99");
        follow(DeCodeActivity.class);
        await("the answer", () -> "设备不存在".equals(toast()));

        // A second scan from the same assets screen, now with a known id, must chain from the
        // scanner to the details screen.
        click(assets, R.id.toolbar_right_image);
        scan(EQUIP_URL + "Q1");
        follow(DeCodeActivity.class);
        EquipmentDetailsActivity details = follow(EquipmentDetailsActivity.class);
        assertEquals("DH-SB-001", ((TextView) details.findViewById(R.id.tv_assents_number)).getText().toString());
        assertEquals("1号提升泵", ((TextView) details.findViewById(R.id.tv_equipment_name)).getText().toString());
    }

    @Test
    public void aCodeScannedFromMyOrdersOpensTheRepairFormOfItsEquipment() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyOrderActivity orders = myOrders(OPERATOR, "654321");
        click(orders, R.id.tv_menu);
        // The scanner is reached through the order list's popup menu, and from there the same kind
        // of code leads to the repair form, not the asset details.
        click(popup(R.id.menu_sanner));
        scan(EQUIP_URL + "Q4");
        follow(DeCodeActivity.class);
        EquipmentOrdersActivity repair = follow(EquipmentOrdersActivity.class);
        assertEquals("DH-FJ-001", ((TextView) repair.findViewById(R.id.tv_asset_code)).getText().toString());
        assertEquals("1号鼓风机", ((TextView) repair.findViewById(R.id.tv_equipment_name)).getText().toString());
    }

    @Test
    public void theTrackWalkedDuringAnInspectionIsStoredAndShownToTheInspector() throws Exception {
        walkAnInspection();
        // logInTo returns the main screen, and track opens the map from its "me" tab, so this map
        // shows the operator's own tracks.
        track(logInTo(OPERATOR, "654321", EAST));   // the inspector's own tracks
        await("the walked track", ScanAndTrackJobsTest::walked);
    }

    @Test
    public void theManagerSeesAStaffMembersTrackOfTheDayAndOpensItsInspection() throws Exception {
        walkAnInspection();
        MapTrackActivity map = track(logInTo(MANAGER, "123456", EAST));
        Spinner staff = map.findViewById(R.id.sp_order_to_other);
        // Waits until the staff spinner holds more than one entry. The loop below selects by
        // display name, and if no entry matches, the next wait times out.
        await("the staff", () -> staff.getAdapter().getCount() > 1);
        for (int i = 0; i < staff.getAdapter().getCount(); i++) {
            if ("李娜".equals(staff.getItemAtPosition(i))) staff.setSelection(i);
        }
        await("her walked track", ScanAndTrackJobsTest::walked);
        ((ColumnChartView) map.findViewById(R.id.column_chart_view)).selectValue(new SelectedValue(0, 0, SelectedValue.SelectedValueType.COLUMN));
        Intent opened = started(OrderDetailsActivity.class);
        assertEquals("6001", opened.getStringExtra("oId"));
    }

    // the operator runs the 东湖 line's inspection, walking past the points, and finishes it
    private static void walkAnInspection() throws Exception {
        // Fine location is granted before the order starts, so tracking can begin together with
        // the inspection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Fix times are set relative to now: the first one minute back, then 10 s apart (i=1 gives
        // now-50000, i=2 gives now-40000). All of them fall before the finish and within the 12
        // hours the app asks for.
        long now = System.currentTimeMillis();
        // The first point is fed before the inspection opens, so the trace already has a fix when
        // tracking starts.
        stand(gps, 0, now - 60000);
        OrderDetailsActivity details = runningInspection(myOrders(OPERATOR, "654321"));
        // Starting the inspection must raise the battery-optimisation request; started takes that
        // intent here before the walk goes on.
        started(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);   // asked once, as tracking starts
        for (int i = 1; i < WALK.length; i++) {
            stand(gps, i, now - 60000 + i * 10000);
            // Each point gets 5.5 s of scheduler time, just over the 5 s gather period, so each
            // fix is picked up before the next one replaces it.
            run(5500);   // the trace gathers every 5 s
        }
        ExpandableListView checklist = details.findViewById(R.id.list_details);
        // The checklist adapter is set only once the order's details have loaded; tapping items
        // before that would find none.
        await("the checklist", () -> checklist.getExpandableListAdapter() != null);
        ExpandableListAdapter items = checklist.getExpandableListAdapter();
        // Taps the group control of every checklist group before the finish button.
        for (int i = 0; i < items.getGroupCount(); i++) {
            click(item(checklist, i).findViewById(R.id.maleGroupID));
        }
        click(details, R.id.btn_finish);
        // The inspection has finished once the activity is finishing; the extra second of
        // scheduler time lets the work after the finish run before the track is read.
        await("the inspection finished", details::isFinishing);
        run(1000);
    }

    private static void stand(LocationManager gps, int point, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(WALK[point][0]);
        location.setLongitude(WALK[point][1]);
        // Each fix carries 5 m accuracy and the time the caller passes; the shadow location
        // manager hands it to the listeners registered with it.
        location.setAccuracy(5);
        location.setTime(time);
        shadowOf(gps).simulateLocation(location);
    }

    private static MapTrackActivity track(MainActivity main) throws Exception {
        click(tab(main, "我的").findViewById(R.id.btn_track_map));
        return follow(MapTrackActivity.class);
    }

    // the track's line on the map ends with the walked points, in the map's coordinates (BD-09); the trace keeps
    // the device's earlier points too, and the app asks for those of the 12 hours before the inspection's start
    private static boolean walked() {
        List<LatLng> line = polyline();
        // A line shorter than WALK means the track is not drawn yet; returning false lets await
        // poll again instead of failing.
        if (line == null || line.size() < WALK.length) return false;
        for (int i = 0; i < WALK.length; i++) {
            // Each GPS point goes through the map SDK's GPS-to-BD-09 converter, so a drawn point
            // must match its converted point within 1e-9 degrees on both axes.
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(WALK[i][0], WALK[i][1])).convert();
            // Only the last WALK.length points are compared: in a 7-point line WALK[0] meets index
            // 4 and WALK[2] meets index 6.
            LatLng drawn = line.get(line.size() - WALK.length + i);
            if (Math.abs(drawn.latitude - bd.latitude) > 1e-9 || Math.abs(drawn.longitude - bd.longitude) > 1e-9) return false;
        }
        return true;
    }

    // the points of the line drawn on the track screen's map with its numbered marker (lines are plain overlays)
    private static List<LatLng> polyline() {
        try {
            // Reads the map object's private overlay list through reflection.
            List<Overlay> overlays = get(TrackManager.getInstance().getBDMap(), "overlays");
            // A map with no marker has not drawn the track yet, so null makes walked return false.
            if (overlays.stream().noneMatch(overlay -> overlay instanceof Marker)) return null;
            for (Overlay overlay : overlays) {
                // Only an overlay whose class is exactly Overlay (not a subclass such as Marker)
                // is taken as the line; its options field holds the points.
                if (overlay.getClass() == Overlay.class) return get(get(overlay, "options"), "points");
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A reflection failure means the field names do not match, and the AssertionError
            // fails the test instead of letting await keep polling.
            throw new AssertionError(e);
        }
    }
}

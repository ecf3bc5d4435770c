/*
 * Drives the work-order screens end to end under Robolectric. Each test logs a user in through the
 * shared Screens helpers and opens the order list from the home grid. It then walks taps, typed
 * text and returned activity results through the order detail, plan, history and asset screens.
 * Finally it checks what the lists, toasts and detail views show afterwards. A screen is first
 * opened with started and open, or with follow, and run or await then gives its asynchronous loads
 * time before its views are read. The helpers myOrders, runningInspection, item and itemDetails
 * are shared between the tests.
 */
package com.caltara.test.ewatersys.activity.order;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;
import com.caltara.test.ewatersys.activity.menu.HistoryOrderActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.io.File;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The work-order jobs (E1–E6, E10), each from the login through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * The rule from Screens.serverPerTest is applied around each test. The tests depend on the
     * orders its server replies with, such as WX20261201001 or JH20261215001, and on the MANAGER
     * and OPERATOR logins.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    // the order list of the plant's user, opened from the home grid
    static MyOrderActivity myOrders(String phone, String password) throws Exception {
        // Logs in at EAST and taps the home tile labelled 我的工单, then takes the MyOrderActivity
        // that tap started. run(500) gives the list time to load before callers read it.
        tile(logInTo(phone, password, EAST), "我的工单");
        MyOrderActivity orders = follow(MyOrderActivity.class);
        run(500);
        return orders;
    }

    /**
     * Looks the view up again on each call, so a lambda passed to await sees the list's current
     * adapter after a tab change or reload.
     */
    static ListView list(MyOrderActivity orders) {
        return orders.findViewById(R.id.lv_all_order);
    }

    // the operator's running inspection of the 东湖 line, opened from the inspection tab
    static OrderDetailsActivity runningInspection(MyOrderActivity orders) throws Exception {
        // Grants location, Wi-Fi and phone-state permissions in the application's shadow before
        // the details screen's start button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        tap(orders.findViewById(R.id.tl_top_indicator), "巡检工单");
        run(500);
        clickRow(list(orders), "巡检路线：东湖泵房巡检线");
        // The intent the list launched is kept so it can be passed to back once the details screen
        // has finished.
        Intent opened = started(OrderDetailsActivity.class);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, opened);
        run(500);
        click(details, R.id.btn_start);
        // The details screen finishing signals that the start went through. The list must then
        // show the row with 正在巡检 before that row is opened a second time.
        await("the inspection started", details::isFinishing);
        back(orders, opened, details);
        await("the inspection running in the list", () -> row(list(orders), "巡检路线：东湖泵房巡检线") != null
                && find(row(list(orders), "巡检路线：东湖泵房巡检线"), "正在巡检") != null);
        clickRow(list(orders), "巡检路线：东湖泵房巡检线");
        details = follow(OrderDetailsActivity.class);
        run(500);
        return details;
    }

    // the checklist's row of the equipment (its group) as the screen shows it
    static View item(ExpandableListView checklist, int group) {
        // Group rows use a packed group position, which shown turns into the on-screen row.
        return shown(checklist, ExpandableListView.getPackedPositionForGroup(group));
    }

    // the row of the equipment's details (its group's child), shown once the group is open
    static View itemDetails(ExpandableListView checklist, int group) {
        // Child 0 of the group is its single details row, and it only exists on screen while that
        // group is expanded.
        return shown(checklist, ExpandableListView.getPackedPositionForChild(group, 0));
    }

    private static View shown(ExpandableListView checklist, long packed) {
        // getChildAt counts only the views on screen, so the flat position is shifted by the first
        // visible one. For example, with all groups collapsed and nothing scrolled, group 2 is
        // flat position 2 and child 2. If group 0 is expanded, its child takes flat 1 and group 2
        // moves to flat 3.
        View row = checklist.getChildAt(checklist.getFlatListPosition(packed) - checklist.getFirstVisiblePosition());
        // A row that is scrolled away, or the child of a collapsed group, gives an index outside
        // the shown children, so getChildAt returns null and the assert fails.
        assertTrue("no such row shown", row != null);
        return row;
    }

    @Test
    public void myOrdersShowTheTabsOfTheUsersPowersWithTheirListsAndRedDots() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        TabLayout tabs = orders.findViewById(R.id.tl_top_indicator);
        // The manager's tab bar is expected to hold four tabs.
        assertEquals(4, tabs.getTabCount());
        // the dots show orders waiting: for the manager, only orders to audit
        await("the red dots", () -> orders.findViewById(R.id.iv_mes_maintain).getVisibility() == View.INVISIBLE
                && orders.findViewById(R.id.iv_mes_audit).getVisibility() == View.VISIBLE);
        // The fourth tab's list is expected to hold six orders.
        tabs.getTabAt(3).select();
        run(500);
        await("the orders to audit", () -> list(orders).getAdapter() != null && list(orders).getAdapter().getCount() == 6);
        await("工单号：WX20261210003 listed", () -> index(list(orders), "工单号：WX20261210003") >= 0);
    }

    @Test
    public void operatorStartsAndFinishesAMaintenanceOrderWithCauseCostAndPhotoThenFindsItInTheHistory() throws Exception {
        MyOrderActivity orders = myOrders(OPERATOR, "654321");
        clickRow(list(orders), "工单号：WX20261201001");
        Intent opened = started(OrderDetailsActivity.class);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, opened);
        run(500);
        click(details, R.id.btn_start);
        // Only the toast 开始执行工单 tells that the start was accepted, because the details screen
        // stays open here.
        await("the order started", () -> "开始执行工单".equals(toast()));
        back(orders, opened, details);
        await("the order running in the list", () -> row(list(orders), "工单号：WX20261201001") != null
                && find(row(list(orders), "工单号：WX20261201001"), "正在维修") != null);

        clickRow(list(orders), "工单号：WX20261201001");
        opened = started(OrderDetailsActivity.class);
        details = open(OrderDetailsActivity.class, opened);
        run(500);
        click(details, R.id.cause_popop);
        // The cause popup is found by the cause it already lists. A new cause typed there and
        // added with 添加 must then appear as the chosen cause.
        View causes = popup("轴承磨损");
        type(causes, "叶轮堵塞");
        tap(causes, "添加");
        TextView cause = details.findViewById(R.id.cause_popop);
        await("the new cause chosen", () -> "叶轮堵塞".equals(cause.getText().toString()));
        // The service cost typed as 350 comes back in the history as 350.0, while 120.5 for
        // material shows unchanged.
        type(details, R.id.et_equipment_service_cost, "350");
        type(details, R.id.et_equipment_material_cost, "120.5");
        type(details, R.id.et_remark, "清理叶轮并更换轴承");
        click(details, R.id.iv_add_after_image);
        // An empty temp file's path is returned as the photo extra of the AddPicOrVideoActivity
        // that the add-image tap started. That is why exactly one after-image is counted in the
        // history.
        File photo = File.createTempFile("impeller", ".jpg");
        shadowOf(details).receiveResult(started(AddPicOrVideoActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("photo", photo.getPath()));
        click(details, R.id.btn_finish);
        await("the order finished", details::isFinishing);
        back(orders, opened, details);
        // A finished order must drop out of the open list.
        await("工单号：WX20261201001 gone", () -> index(list(orders), "工单号：WX20261201001") < 0);

        click(orders, R.id.btn_history_order);
        HistoryOrderActivity history = follow(HistoryOrderActivity.class);
        run(500);
        clickRow(history.findViewById(R.id.gv_order_list), "工单号：WX20261201001");
        OrderDetailsActivity done = follow(OrderDetailsActivity.class);
        run(500);
        await("the cost", () -> "350.0".equals(((TextView) done.findViewById(R.id.tv_equipment_service_cost)).getText().toString()));
        assertEquals("120.5", ((TextView) done.findViewById(R.id.tv_equipment_material_cost)).getText().toString());
        assertEquals("叶轮堵塞", ((TextView) done.findViewById(R.id.cause_popop)).getText().toString());
        assertEquals(1, ((RecyclerView) done.findViewById(R.id.rv_after_im_or_video)).getAdapter().getItemCount());

        // Opening another order's cause popup and finding 叶轮堵塞 in it checks that the added cause
        // is offered for other orders too.
        clickRow(list(orders), "工单号：WX20261203002");
        click(follow(OrderDetailsActivity.class), R.id.cause_popop);
        popup("叶轮堵塞");
    }

    @Test
    public void operatorRunsAnInspectionCheckingEachEquipmentAndUploadsItsTrack() throws Exception {
        MyOrderActivity orders = myOrders(OPERATOR, "654321");
        OrderDetailsActivity details = runningInspection(orders);
        ExpandableListView checklist = details.findViewById(R.id.list_details);
        await("the checklist", () -> checklist.getExpandableListAdapter() != null);
        ExpandableListAdapter items = checklist.getExpandableListAdapter();
        assertEquals(3, items.getGroupCount());
        // Finishing before any equipment is checked must be refused with the toast 存在未巡检完成的设备.
        click(details, R.id.btn_finish);
        assertEquals("存在未巡检完成的设备", toast());
        for (int i = 0; i < 3; i++) {
            // Groups 0 and 1 get maleGroupID, and group 2 gets femaleGroupID. The history check
            // later expects femaleGroupID still checked on group 2.
            click(item(checklist, i).findViewById(i < 2 ? R.id.maleGroupID : R.id.femaleGroupID));
        }
        // Group 2's details row must be on screen after its click, and it takes the remark text.
        type(itemDetails(checklist, 2), "轴承温度偏高");
        click(details, R.id.btn_finish);
        await("the inspection finished", details::isFinishing);
        // Waits a second so the finished inspection's track can reach the server before it is read
        // directly.
        run(1000);

        // The track is read straight through OkHttpHelp for today's date. The reply must name
        // order 6001 and carry points.
        String tracks = OkHttpHelp.getInstance().findTrack(DateUtils.getCurrentDateStr(), "1002");
        assertTrue(tracks, tracks.contains("\"oid\":\"6001\"") && tracks.contains("points"));
        click(orders, R.id.btn_history_order);
        HistoryOrderActivity history = follow(HistoryOrderActivity.class);
        run(500);
        clickRow(history.findViewById(R.id.gv_order_list), "工单编号：XJ20261216001");
        OrderDetailsActivity done = follow(OrderDetailsActivity.class);
        run(500);
        ExpandableListView results = done.findViewById(R.id.list_details);
        await("the results", () -> results.getExpandableListAdapter() != null);
        // getGroupView builds the row with no recycled view, so group 2 can be checked whether or
        // not it is on screen.
        View third = results.getExpandableListAdapter().getGroupView(2, false, null, results);
        assertTrue(((RadioButton) third.findViewById(R.id.femaleGroupID)).isChecked());
    }

    @Test
    public void managerPassesAnOrderAwaitingAuditToAStaffMemberWhoThenFindsItInTheList() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        tap(orders.findViewById(R.id.tl_top_indicator), "审核工单");
        run(500);
        clickRow(list(orders), "工单号：WX20261210003");
        Intent opened = started(OrderDetailsActivity.class);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, opened);
        run(500);
        click(details, R.id.btn_agree);
        run(500);
        // Submitting an agreement with no staff chosen must be refused with 请指定维修人员.
        click(details, R.id.btn_submit);
        assertEquals("请指定维修人员", toast());
        Spinner staff = details.findViewById(R.id.spinner_employee);
        await("the staff", () -> staff.getAdapter() != null);
        // The spinner is expected to hold 李娜 at position 1, which is then selected as the staff
        // member.
        assertEquals("李娜", staff.getItemAtPosition(1));
        staff.setSelection(1);
        run(200);
        type(details, R.id.et_remark, "尽快处理");
        click(details, R.id.btn_submit);
        await("the order audited", details::isFinishing);
        back(orders, opened, details);
        await("工单号：WX20261210003 gone", () -> index(list(orders), "工单号：WX20261210003") < 0);

        // Logging in as the operator and opening the list again shows the audited order now
        // assigned there.
        MyOrderActivity staffOrders = myOrders(OPERATOR, "654321");
        await("工单号：WX20261210003 listed", () -> index(list(staffOrders), "工单号：WX20261210003") >= 0);
    }

    @Test
    public void managerPassesAnInspectionPlanWithItsLines() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        tap(orders.findViewById(R.id.tl_top_indicator), "审核工单");
        clickRow(list(orders), "工单号：JH20261215001");
        Intent opened = started(InspectionPlanOrderActivity.class);
        InspectionPlanOrderActivity plan = open(InspectionPlanOrderActivity.class, opened);
        await("the plan's lines", () -> index(plan.findViewById(R.id.list_details), "巡检路线：东湖泵房巡检线") >= 0);
        assertEquals("李娜", ((TextView) plan.findViewById(R.id.tv_equipment_person_name)).getText().toString());
        clickRow(plan.findViewById(R.id.list_details), "巡检路线：东湖泵房巡检线");
        // Tapping a line in the plan opens an OrderDetailsActivity whose checklist holds the
        // line's three equipment groups.
        ExpandableListView equipment = follow(OrderDetailsActivity.class).findViewById(R.id.list_details);
        await("the line's equipment", () -> equipment.getExpandableListAdapter() != null);
        assertEquals(3, equipment.getExpandableListAdapter().getGroupCount());
        click(plan, R.id.btn_agree);
        type(plan, R.id.et_reason, "按计划执行");
        click(plan, R.id.btn_submit);
        await("the plan audited", plan::isFinishing);
        back(orders, opened, plan);
        // The other pending order must still be listed, which shows the list reloaded rather than
        // emptied.
        await("工单号：JH20261215001 gone", () -> index(list(orders), "工单号：JH20261215001") < 0
                && index(list(orders), "工单号：WX20261210003") >= 0);
    }

    @Test
    public void managerAuditsAMaintenancePlanWithItsEquipmentARejectNeedingAReason() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        tap(orders.findViewById(R.id.tl_top_indicator), "审核工单");
        clickRow(list(orders), "工单号：BY20261216002");
        ServicePlanOrderActivity plan = follow(ServicePlanOrderActivity.class);
        ExpandableListView equipment = plan.findViewById(R.id.list_details);
        await("the plan's equipment", () -> equipment.getExpandableListAdapter() != null);
        assertEquals("李娜", ((TextView) plan.findViewById(R.id.tv_equipment_person_name)).getText().toString());
        assertEquals(2, equipment.getExpandableListAdapter().getGroupCount());
        // Group 1 is expected to be 1号鼓风机, and its child row is built off screen with
        // getChildView.
        assertTrue(find(equipment.getExpandableListAdapter().getGroupView(1, false, null, equipment), "1号鼓风机") != null);
        View detail = equipment.getExpandableListAdapter().getChildView(1, 0, true, null, equipment);
        assertTrue(find(detail, "清洗滤网") != null && find(detail, "检查皮带张紧") != null);   // its suggestion and its claim
        // Rejecting without a reason must only raise the toast and leave the plan pending.
        click(plan, R.id.btn_cancel);
        click(plan, R.id.btn_submit);
        await("the reason asked for", () -> "请填写驳回原因".equals(toast()));
        // The two-argument back is used because this plan screen was opened with follow, so there
        // is no intent to hand over.
        back(plan, orders);

        clickRow(list(orders), "工单号：BY20261216002");
        Intent opened = started(ServicePlanOrderActivity.class);
        ServicePlanOrderActivity again = open(ServicePlanOrderActivity.class, opened);
        Spinner staff = again.findViewById(R.id.sp_to_other_people);
        // Waits for the staff spinner to load before agreeing, because the submit goes out with
        // its selection.
        await("the staff", () -> staff.getAdapter() != null);
        click(again, R.id.btn_agree);
        click(again, R.id.btn_submit);
        await("the plan audited", again::isFinishing);
        back(orders, opened, again);
        await("工单号：BY20261216002 gone", () -> index(list(orders), "工单号：BY20261216002") < 0);
        click(orders, R.id.btn_history_order);
        HistoryOrderActivity history = follow(HistoryOrderActivity.class);
        AbsListView rows = history.findViewById(R.id.gv_order_list);
        await("the audit history", () -> index(rows, "工单号：BY20261216002") >= 0);
        clickRow(rows, "工单号：BY20261216002");
        ServicePlanOrderActivity audited = follow(ServicePlanOrderActivity.class);
        TextView state = audited.findViewById(R.id.tv_equipment_status);
        // After the audit the history shows the state 已下发. The person shown changes from 李娜, as
        // the pending plan showed, to 张伟.
        await("the plan's state", () -> "已下发".equals(state.getText().toString()));
        assertEquals("张伟", ((TextView) audited.findViewById(R.id.tv_equipment_person_name)).getText().toString());
    }

    @Test
    public void operatorHandsAnOrderToAnotherStaffMemberAndItMovesToTheirList() throws Exception {
        MyOrderActivity orders = myOrders(OPERATOR, "654321");
        ListView list = list(orders);
        // A one-element array holds the found row, because a lambda can only capture effectively
        // final locals.
        View[] row = new View[1];
        await("the order's row", () -> {
            // Only the rows on screen are scanned, because tap needs the actual row view that
            // holds its 转单 button.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), "工单号：WX20261201001") != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        tap(row[0], "转单");
        tap(popup("转派"), "转派");
        OrderDetailsActivity details = follow(OrderDetailsActivity.class);
        run(500);
        Spinner staff = details.findViewById(R.id.sp_order_to_other);
        // The hand-over screen must come up with 张伟 already selected, and that selection is
        // submitted unchanged.
        await("the staff", () -> "张伟".equals(staff.getSelectedItem()));
        click(details, R.id.btn_finish);
        await("the order handed over", () -> "转派成功".equals(toast()));
        // Switching to another tab and back reloads the maintenance list.
        tap(orders.findViewById(R.id.tl_top_indicator), "巡检工单");
        tap(orders.findViewById(R.id.tl_top_indicator), "维修工单");
        run(500);
        // WX20261203002 still being listed shows the list has reloaded, while the handed-over
        // order is gone.
        await("工单号：WX20261201001 gone", () -> index(list(orders), "工单号：WX20261203002") >= 0
                && index(list(orders), "工单号：WX20261201001") < 0);

        MyOrderActivity managerOrders = myOrders(MANAGER, "123456");
        await("工单号：WX20261201001 listed", () -> index(list(managerOrders), "工单号：WX20261201001") >= 0);
    }

    @Test
    public void managerReportsARepairOfEquipmentPickedFromTheAssetsAndFindsItInTheRepairList() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        tap(orders.findViewById(R.id.tl_top_indicator), "报修工单");
        run(500);
        click(orders, R.id.tv_menu);
        // The menu popup is found by its entry 新建报修, which is then tapped.
        tap(popup("新建报修"), "新建报修");
        AddRepairActivity repair = follow(AddRepairActivity.class);
        click(repair, R.id.rv_equipment_name);
        EquipmentAssetsActivity assets = follow(EquipmentAssetsActivity.class);
        await("the equipment types", () -> shows(assets, "搅拌器"));
        tap(assets.findViewById(R.id.tl_pharmacy_indicator), "水泵");
        run(500);
        clickRow(assets.findViewById(R.id.lv_equipment_name), "回流泵");   // the asset area's, not a copy of the orders'
        EquipmentDetailsActivity equipment = follow(EquipmentDetailsActivity.class);
        click(equipment, R.id.btn_determine);
        // Confirming on the equipment details screen fills the asset code back into the repair
        // screen that is still open beneath it.
        assertEquals("DH-SB-003", ((TextView) repair.findViewById(R.id.tv_equipment_code)).getText().toString());
        type(repair, R.id.et_remark, "回流泵异响");
        click(repair, R.id.btn_submit);
        await("the repair saved", repair::isFinishing);
        assertEquals("保存成功", toast());

        // Toggling to another tab and back reloads the repair list with the new report.
        tap(orders.findViewById(R.id.tl_top_indicator), "维修工单");
        tap(orders.findViewById(R.id.tl_top_indicator), "报修工单");
        run(500);
        await("the repair listed", () -> index(list(orders), "资产编号：DH-SB-003") >= 0);
        int row = index(list(orders), "资产编号：DH-SB-003");
        // getView builds the row at that adapter index, whether or not it is on screen, so its
        // status 待审核 can be checked.
        assertTrue(find(list(orders).getAdapter().getView(row, null, list(orders)), "待审核") != null);
    }

    @Test
    public void aRejectedOrderIsInTheAuditHistoryOfTheChosenDays() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        tap(orders.findViewById(R.id.tl_top_indicator), "审核工单");
        run(500);
        clickRow(list(orders), "工单号：WX20261210003");
        Intent opened = started(OrderDetailsActivity.class);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, opened);
        run(500);
        // A cancel followed by a submit with no remark must ask for a reason before any rejection
        // is sent.
        click(details, R.id.btn_cancel);
        click(details, R.id.btn_submit);
        await("the reason asked for", () -> "请填写驳回原因".equals(toast()));
        type(details, R.id.et_remark, "已由厂家保修");
        click(details, R.id.btn_submit);
        await("the order rejected", details::isFinishing);
        back(orders, opened, details);

        click(orders, R.id.btn_history_order);
        HistoryOrderActivity history = follow(HistoryOrderActivity.class);
        AbsListView rows = history.findViewById(R.id.gv_order_list);
        await("the audit history", () -> index(rows, "工单号：WX20261210003") >= 0);
        // Picks today as the history's start date. The filtered list must drop WX20261201001 but
        // keep the order rejected today.
        pick(history.getWindow().getDecorView(), R.id.btn_start_times, LocalDate.now());
        await("the audits of today", () -> index(rows, "工单号：WX20261201001") < 0);
        assertTrue(index(rows, "工单号：WX20261210003") >= 0);
    }
}

/*
 * Runs the inspection and repair order flows through the app's screens, each starting from a
 * login, with OrderJobsTest's helpers reaching the order lists and a running inspection's
 * checklist. Screens the lists reach are followed from their intents; screens that nothing reaches
 * are opened directly by old with the extras the lists would have given. Results passed between
 * screens go back through result, using the request intent that started captured. Each test checks
 * the outcome through toasts, finishing screens, list rows, or the order JSON that OkHttpHelp
 * fetches afterwards.
 */
package com.caltara.test.ewatersys.activity.order;

import static com.caltara.test.ewatersys.Screens.*;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.item;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.itemDetails;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.list;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.myOrders;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.runningInspection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.map.TrackManager;
import com.caltara.test.ewatersys.utils.Constants;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inspection jobs (E7–E9, E11, E12, N1, N2), each from the login through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InspectionJobsTest {

    /**
     * JUnit applies this Screens rule around every test method in the class.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    // an old order screen, which nothing reaches, started with the extras the order lists gave it (and more: name, value)
    private static <T extends Activity> T old(Class<T> screen, String oid, int type, int state, String stateText,
                                              String... more) throws InterruptedException {
        // oId, type, oState and oStateStr are always set; more is then read in pairs, so "eqid",
        // "Q5" becomes the extra eqid=Q5, and an odd count throws on more[i + 1].
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("oId", oid).putExtra("type", type)
                .putExtra("oState", state).putExtra("oStateStr", stateText);
        for (int i = 0; i < more.length; i += 2) intent.putExtra(more[i], more[i + 1]);
        T opened = open(screen, intent);
        // run(500) lets the screen's startup requests settle before the caller reads its views.
        run(500);
        return opened;
    }

    @Test
    public void anUncheckedItemOfAnInspectionBecomesARepairOrderThatIsListed() throws Exception {
        MyOrderActivity orders = myOrders(OPERATOR, "654321");
        OrderDetailsActivity details = runningInspection(orders);
        ExpandableListView checklist = details.findViewById(R.id.list_details);
        await("the checklist", () -> checklist.getExpandableListAdapter() != null);
        // Marks checklist item 2 with its femaleGroupID button, then asks for a repair order from
        // that item's details.
        click(item(checklist, 2).findViewById(R.id.femaleGroupID));
        click(itemDetails(checklist, 2).findViewById(R.id.btn_create_equipment_order));
        Intent request = started(CreateSerciveOrderActivity.class);
        CreateSerciveOrderActivity create = open(CreateSerciveOrderActivity.class, request);
        TextView name = create.findViewById(R.id.tv_cso_equipment_name);
        // The create screen fills in the item's equipment, 1号鼓风机 (blower no. 1); a submit without
        // a remark is refused with 请填写维修要求.
        await("the equipment", () -> "1号鼓风机".equals(name.getText().toString()));
        click(create, R.id.btn_submit);
        assertEquals("请填写维修要求", toast());
        type(create, R.id.et_remark, "鼓风机轴承温度偏高");
        click(create, R.id.btn_submit);
        await("the repair saved", create::isFinishing);
        // Hands the finished create screen's result back to details under the captured request.
        result(details, request, create);
        click(itemDetails(checklist, 2).findViewById(R.id.btn_create_equipment_order));
        // A second repair for the same equipment is refused with 该设备已有报修工单 (already has a repair
        // order).
        assertEquals("该设备已有报修工单，请核实", toast());
        click(itemDetails(checklist, 2).findViewById(R.id.tv_equipment_zcode));   // the piece's page, from its code
        EquipmentDetailsActivity piece = follow(EquipmentDetailsActivity.class);
        // The equipment page must list the new repair by its order number.
        await("its repair orders", () -> shows(piece, "工单号：WX20261203002"));
        back(piece, details);

        back(orders, details);
        // The 报修工单 (repair orders) tab must then list the new order by its asset code DH-FJ-001.
        tap(orders.findViewById(R.id.tl_top_indicator), "报修工单");
        run(500);
        await("the repair listed", () -> index(list(orders), "资产编号：DH-FJ-001") >= 0);
    }

    @Test
    public void managerMakesAnInspectionOfANewLineForAStaffMemberAndAssignsAnUnassignedOne() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        tap(orders.findViewById(R.id.tl_top_indicator), "巡检工单");
        run(500);
        // The floating button on 巡检工单 (inspection orders) opens AddNewOrderActivity, which is
        // ready once both spinners have adapters and its list shows three rows.
        click(orders, R.id.m_main_fab);
        AddNewOrderActivity add = follow(AddNewOrderActivity.class);
        Spinner lines = add.findViewById(R.id.sp_add_new_order_name);
        Spinner person = add.findViewById(R.id.sp_add_order_person_name);
        await("the lines and staff", () -> lines.getAdapter() != null && person.getAdapter() != null
                && add.<ListView>findViewById(R.id.lv_add_new_order).getAdapter().getCount() == 3);
        assertEquals("东湖泵房巡检线", lines.getSelectedItem());
        // The last line entry starts a new line that needs a typed name; saving without equipment
        // is refused with 请添加设备.
        lines.setSelection(lines.getAdapter().getCount() - 1);
        run(500);
        type(add, R.id.et_add_new_order_name, "鼓风机专项巡检线");
        click(add, R.id.add_order_ok);
        assertEquals("请添加设备", toast());
        // The private findStaticMillsDataList list fills asynchronously, and the test waits for
        // entries before adding an equipment row.
        List<?> units = get(add, "findStaticMillsDataList");
        await("the units", () -> !units.isEmpty());
        click(add, R.id.add_new_order_add_equ);
        Spinner equipment = add.findViewById(R.id.sp_add_order_equipment_name);
        await("the row's equipment", () -> equipment.getSelectedItem() != null);
        // Staff position 1 is the operator who logs in at the end.
        person.setSelection(1);
        run(200);
        assertEquals("李娜", person.getSelectedItem());
        click(add, R.id.add_order_ok);
        await("the inspection added", add::isFinishing);
        assertEquals("添加成功", toast());

        tap(orders.findViewById(R.id.tl_top_indicator), "审核工单");
        run(500);
        // Under 审核工单 (audit orders), unassigned inspection XJ20261218004 is passed to staff
        // position 1, which toasts 转派成功 (reassigned).
        clickRow(list(orders), "工单编号：XJ20261218004");
        AddNewOrderActivity assign = follow(AddNewOrderActivity.class);
        await("the unassigned inspection", () -> "XJ20261218004".equals(
                assign.<TextView>findViewById(R.id.tv_order_number).getText().toString()));
        assertEquals("东湖泵房巡检线", assign.<TextView>findViewById(R.id.tv_add_new_order_name).getText().toString());
        Spinner staff = assign.findViewById(R.id.sp_add_order_person_name);
        await("the staff", () -> staff.getAdapter() != null);
        staff.setSelection(1);
        run(200);
        click(assign, R.id.add_order_ok);
        await("the inspection assigned", () -> "转派成功".equals(toast()));

        MyOrderActivity staffOrders = myOrders(OPERATOR, "654321");
        tap(staffOrders.findViewById(R.id.tl_top_indicator), "巡检工单");
        run(500);
        await("the new line's inspection listed", () -> index(list(staffOrders), "巡检路线：鼓风机专项巡检线") >= 0);
        // Besides the new line's inspection, exactly two rows must name the seeded line 东湖泵房巡检线.
        assertEquals(2, texts(list(staffOrders), R.id.tv_order_id).stream().filter("巡检路线：东湖泵房巡检线"::equals).count());
    }

    @Test
    public void theOldRepairScreenReportsARepairAndAnAuditorRejectsAnOrderWithTheReasonScreensText() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // Reports a repair for equipment Q5 without an order id; the full repair list must then
        // contain asset DH-JB-001.
        EquipmentOrdersActivity report = old(EquipmentOrdersActivity.class, null, 0, 0, "", "eqid", "Q5");
        type(report, R.id.et_order_des, "搅拌器异响");
        click(report, R.id.btn_submit);
        await("the repair reported", report::isFinishing);
        assertTrue(OkHttpHelp.getInstance().findAllRepairsOrder().contains("DH-JB-001"));

        EquipmentOrdersActivity audit = old(EquipmentOrdersActivity.class, "5003", 1, 1, "待审核",
                "ORDER_AUTHOR_NAME", Constants.AUTHORI_NAME[0]);
        click(audit, R.id.btn_cancel);
        Intent asked = started(CancelReasonActivity.class);
        CancelReasonActivity reason = open(CancelReasonActivity.class, asked);
        type(reason, R.id.et_content, "已由厂家保修");
        click(reason, R.id.toolbar_right_button);
        result(audit, asked, reason);
        click(audit, R.id.btn_reject);
        await("the order rejected", audit::isFinishing);
        assertEquals("已驳回工单！", toast());
        // The rejected order's JSON must carry the typed reason as rejectreason.
        assertTrue(OkHttpHelp.getInstance().findOrderById("5003", "1").contains("\"rejectreason\":\"已由厂家保修\""));
    }

    @Test
    public void theOldRepairScreenStartsAndFinishesAMaintenanceOrderWithItsCost() throws Exception {
        logInTo(OPERATOR, "654321", EAST);
        // Order 5001 at state 3 (待维修) is started, then ended with a remark and cost 260; reopened
        // at state 5 the cost reads 260.0.
        EquipmentOrdersActivity order = old(EquipmentOrdersActivity.class, "5001", 1, 3, "待维修");
        click(order, R.id.btn_start);
        await("the order started", () -> "开始执行工单".equals(toast()));
        click(order, R.id.btn_end);
        type(order, R.id.et_remark, "更换轴承");
        type(order, R.id.et_cost, "260");
        click(order, R.id.btn_finish);
        await("the order finished", order::isFinishing);

        EquipmentOrdersActivity done = old(EquipmentOrdersActivity.class, "5001", 1, 5, "已完成");
        TextView cost = done.findViewById(R.id.tv_cost);
        await("the cost", () -> "260.0".equals(cost.getText().toString()));
    }

    @Test
    public void theOldRepairScreenRunsAnInspectionWithTheMaintenanceCalls() throws Exception {
        // TrackManager's permissions are granted up front so it can run once the inspection
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TrackManager.permissions);
        logInTo(OPERATOR, "654321", EAST);
        EquipmentOrdersActivity order = old(EquipmentOrdersActivity.class, "6001", 2, 3, "待巡检");
        click(order, R.id.btn_start);
        await("the inspection started", () -> "开始执行工单".equals(toast()));
        // The refresh thread is read from the private field refreshThread after the start, to
        // check it ends once the inspection finishes.
        Thread refresh = get(TrackManager.getInstance(), "refreshThread");   // the track's refresh
        click(order, R.id.btn_end);
        type(order, R.id.et_remark, "泵组运行正常");
        click(order, R.id.btn_finish);
        await("the inspection finished", order::isFinishing);
        refresh.interrupt();   // wakes it from its sleep: with the trace stopped it ends
        // Waits at most 2000 ms for the thread to end before checking it is no longer alive.
        refresh.join(2000);
        assertFalse(refresh.isAlive());
        assertTrue(OkHttpHelp.getInstance().findOrderById("6001", "2").contains("\"feedback\":\"泵组运行正常\""));
    }

    @Test
    public void theOldServiceScreenPassesAnOrderToAStaffMemberWhoStartsAndFinishesIt() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        ServiceOrderActivity audit = old(ServiceOrderActivity.class, "5003", 1, 1, "待审核");
        // Agreeing to 5003 needs a staff choice: submitting without one gives 请指定维修人员, and
        // position 1 is the operator who later starts and finishes it with service cost 150 and
        // material cost 45.
        click(audit, R.id.btn_agree);
        Spinner staff = audit.findViewById(R.id.spinner_employee);
        await("the staff", () -> staff.getAdapter() != null);
        click(audit, R.id.btn_submit);
        assertEquals("请指定维修人员", toast());
        assertEquals("李娜", staff.getItemAtPosition(1));
        staff.setSelection(1);
        run(200);
        click(audit, R.id.btn_submit);
        await("the order audited", audit::isFinishing);

        logInTo(OPERATOR, "654321", EAST);
        ServiceOrderActivity order = old(ServiceOrderActivity.class, "5003", 1, 3, "");
        click(order, R.id.btn_start);
        await("the order started", () -> "开始维修工单".equals(toast()));
        type(order, R.id.et_equipment_service_cost, "150");
        type(order, R.id.et_equipment_material_cost, "45");
        type(order, R.id.et_remark, "更换搅拌叶片");
        click(order, R.id.btn_finish);
        await("the order finished", order::isFinishing);

        ServiceOrderActivity done = old(ServiceOrderActivity.class, "5003", 1, 5, "");
        TextView state = done.findViewById(R.id.tv_equipment_status);
        // Reopened at state 5 it reads 已完成 (done) and shows the material cost as 45.0.
        await("the order done", () -> "已完成".equals(state.getText().toString()));
        assertEquals("45.0", ((TextView) done.findViewById(R.id.tv_equipment_material_cost)).getText().toString());
    }

    @Test
    public void theOldInspectionScreenStartsAnInspectionAndEndsItWithEachEquipmentChecked() throws Exception {
        logInTo(OPERATOR, "654321", EAST);
        InspectionOrdersActivity order = old(InspectionOrdersActivity.class, "6001", 2, 3, "");
        // 6001 is started at state 3, then reopened at state 4 to get a checklist of three items,
        // each marked with its maleGroupID button before ending with a remark.
        click(order, R.id.btn_start);
        await("the inspection started", () -> "开始巡检工单".equals(toast()));

        InspectionOrdersActivity running = old(InspectionOrdersActivity.class, "6001", 2, 4, "");
        ExpandableListView checklist = running.findViewById(R.id.list_details);
        await("the checklist", () -> checklist.getExpandableListAdapter() != null);
        ExpandableListAdapter items = checklist.getExpandableListAdapter();
        assertEquals(3, items.getGroupCount());
        for (int i = 0; i < 3; i++) click(item(checklist, i).findViewById(R.id.maleGroupID));
        type(running, R.id.et_reason, "泵组运行正常");
        click(running, R.id.btn_finish);
        await("the inspection ended", running::isFinishing);
        assertEquals("结束巡检工单", toast());
        // The remark must appear as feedback in the order's JSON.
        assertTrue(OkHttpHelp.getInstance().findOrderById("6001", "2").contains("\"feedback\":\"泵组运行正常\""));
    }

    @Test
    public void theOldInspectionPlanScreenShowsThePlanAndItsPerson() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // Plan 7001 with type 4 must show its plan number and its assigned person once loaded.
        EquipmentIspectionPlanActivity plan = old(EquipmentIspectionPlanActivity.class, "7001", 4, 1, "");
        TextView person = plan.findViewById(R.id.tv_equipment_person_name);
        await("the plan's person", () -> "李娜".equals(person.getText().toString()));
        assertTrue(shows(plan, "JH20261215001"));
    }
}

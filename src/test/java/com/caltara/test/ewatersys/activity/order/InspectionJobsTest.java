package com.caltara.test.ewatersys.activity.order;

import static com.caltara.test.ewatersys.Screens.*;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.list;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.myOrders;
import static com.caltara.test.ewatersys.activity.order.OrderJobsTest.runningInspection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inspection jobs (E7–E9, E11, E12, N1, N2), each from the login through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InspectionJobsTest {

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void anUncheckedItemOfAnInspectionBecomesARepairOrderThatIsListed() throws Exception {
        MyOrderActivity orders = myOrders(OPERATOR, "654321");
        OrderDetailsActivity details = runningInspection(orders);
        ExpandableListView checklist = details.findViewById(R.id.list_details);
        await("the checklist", () -> checklist.getExpandableListAdapter() != null);
        ExpandableListAdapter items = checklist.getExpandableListAdapter();
        click(items.getGroupView(2, false, null, checklist).findViewById(R.id.femaleGroupID));
        click(items.getChildView(2, 0, true, null, checklist).findViewById(R.id.btn_create_equipment_order));
        Intent request = started(CreateSerciveOrderActivity.class);
        CreateSerciveOrderActivity create = open(CreateSerciveOrderActivity.class, request);
        TextView name = create.findViewById(R.id.tv_cso_equipment_name);
        await("the equipment", () -> "1号鼓风机".equals(name.getText().toString()));
        click(create, R.id.btn_submit);
        assertEquals("请填写维修要求", toast());
        type(create, R.id.et_remark, "鼓风机轴承温度偏高");
        click(create, R.id.btn_submit);
        await("the repair saved", create::isFinishing);
        result(details, request, create);
        click(items.getChildView(2, 0, true, null, checklist).findViewById(R.id.btn_create_equipment_order));
        assertEquals("该设备已有报修工单，请核实", toast());

        back(orders, details);
        tap(orders.findViewById(R.id.tl_top_indicator), "报修工单");
        run(500);
        await("the repair listed", () -> index(list(orders), "资产编号：DH-GF-001") >= 0);
    }

    @Test
    public void managerMakesAnInspectionOfANewLineForAStaffMemberAndAssignsAnUnassignedOne() throws Exception {
        MyOrderActivity orders = myOrders(MANAGER, "123456");
        tap(orders.findViewById(R.id.tl_top_indicator), "巡检工单");
        run(500);
        click(orders, R.id.m_main_fab);
        AddNewOrderActivity add = follow(AddNewOrderActivity.class);
        Spinner lines = add.findViewById(R.id.sp_add_new_order_name);
        Spinner person = add.findViewById(R.id.sp_add_order_person_name);
        await("the lines and staff", () -> lines.getAdapter() != null && person.getAdapter() != null
                && add.<ListView>findViewById(R.id.lv_add_new_order).getAdapter().getCount() == 3);
        assertEquals("东湖泵房巡检线", lines.getSelectedItem());
        lines.setSelection(lines.getAdapter().getCount() - 1);
        run(500);
        type(add, R.id.et_add_new_order_name, "鼓风机专项巡检线");
        click(add, R.id.add_order_ok);
        assertEquals("请添加设备", toast());
        click(add, R.id.add_new_order_add_equ);
        run(500);
        person.setSelection(1);
        run(200);
        assertEquals("李娜", person.getSelectedItem());
        click(add, R.id.add_order_ok);
        await("the inspection added", add::isFinishing);
        assertEquals("添加成功", toast());

        tap(orders.findViewById(R.id.tl_top_indicator), "审核工单");
        run(500);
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
        assertEquals(2, texts(list(staffOrders), R.id.tv_order_id).stream().filter("巡检路线：东湖泵房巡检线"::equals).count());
    }
}

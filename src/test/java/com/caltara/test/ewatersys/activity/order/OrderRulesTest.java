/*
 * Checks the server's refusals directly through the OkHttpHelp client, without any screens. Each
 * case logs in as MANAGER or OPERATOR at EAST and makes one request. It then compares the reply's
 * code, or with message the refusal text, against the expected value. Requests act for whichever
 * user logged in last, so the order of login calls within a test matters.
 */
package com.caltara.test.ewatersys.activity.order;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.http.OkHttpHelp;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's rules that the order jobs rest on: who may take which step from which state, and what each step needs. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * The shared client; the manager and the operator get different replies to the same
     * startMaintain call after their logins.
     */
    private final OkHttpHelp ok = OkHttpHelp.getInstance();

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    /**
     * Asserts code -1 with the whole reply as the failure text, so a wrong reply is printed in
     * full, then reads its message field.
     */
    private static String message(String reply) throws JSONException {
        assertEquals(reply, -1, code(reply));
        return new JSONObject(reply).getString("message");
    }

    @Test
    public void aMaintenanceStepNeedsTheNamedStaffTheStateBeforeItAFeedbackAndAKnownCause() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        assertEquals("该工单不是指派给您的", message(ok.startMaintain("5001")));

        logInTo(OPERATOR, "654321", EAST);
        // Ending an order before it is started must be refused even when every other field is
        // filled in.
        assertEquals("该工单尚未开始，不能进行此操作", message(ok.endMaintain(Collections.emptyList(), "5001", "1", "1", "好了", "1")));
        assertEquals(1, code(ok.startMaintain("5001")));
        assertEquals("该工单正在执行，不能进行此操作", message(ok.startMaintain("5001")));
        assertEquals("请填写维修反馈", message(ok.endMaintain(Collections.emptyList(), "5001", "1", "1", " ", "1")));
        assertEquals("请选择故障原因", message(ok.endMaintain(Collections.emptyList(), "5001", "1", "1", "好了", "3")));
        // A cost that is not a number, here written in words, is refused before the cause or
        // feedback are stored.
        assertEquals("费用格式不正确", message(ok.endMaintain(Collections.emptyList(), "5001", "一百", "1", "好了", "1")));
        assertEquals("该故障原因已存在", message(ok.allCause("轴承磨损")));
        // An empty service cost is accepted. The material cost 80 is then stored and read back as
        // 80.0.
        assertEquals(1, code(ok.endMaintain(Collections.emptyList(), "5001", "", "80", "好了", "1")));
        assertTrue(ok.findOrderById("5001", "1").contains("\"materialcost\":80.0"));
    }

    @Test
    public void onlyAnAuditorAuditsAPendingOrderAndOnlyAnUnstartedOrderIsHandedOver() throws Exception {
        logInTo(OPERATOR, "654321", EAST);
        assertEquals("您没有审核权限", message(ok.auditOrder("5003", "1", "1", "1002", "")));

        logInTo(MANAGER, "123456", EAST);
        assertEquals("请填写驳回原因", message(ok.auditOrder("5003", "1", "2", "", " ")));
        assertEquals("请指定维修人员", message(ok.auditOrder("5003", "1", "1", "1003", "")));
        assertEquals("该工单不是待审核状态", message(ok.auditOrder("5001", "1", "1", "1002", "")));
        // Hand-over is refused for order 5002 because it has already been started.
        assertEquals("该工单已开始执行，不能转派", message(ok.setRedeployUser(1, "5002", "1001")));
        assertEquals("工单不存在", message(ok.findOrderById("5007", "1")));   // the other plant's

        assertEquals(1, code(ok.getNewPolllineByPage(1, "6001", "1001")));
        assertTrue(ok.getAllNewPollOrder().contains("\"oid\":\"6001\""));
        logInTo(OPERATOR, "654321", EAST);
        // After the manager's step on 6001, the same list is checked again as the operator, and
        // 6001 must not appear there.
        assertFalse(ok.getAllNewPollOrder().contains("\"oid\":\"6001\""));
    }

    @Test
    public void anInspectionEndsWithEveryEquipmentCheckedAndARepairNeedsEquipmentOfThePlant() throws Exception {
        logInTo(OPERATOR, "654321", EAST);
        // The check list names only two equipment entries, so finishing must be refused once the
        // inspection has started.
        String checks = "{\"id\":\"6001\",\"newlinedetailList\":[{\"equipId\":1,\"isok\":1},{\"equipId\":2,\"isok\":1}]}";
        assertEquals("该工单尚未开始，不能进行此操作", message(ok.overNewPollOrder(checks)));
        assertEquals(1, code(ok.startNewPollOrder("6001")));
        assertEquals("存在未巡检完成的设备", message(ok.overNewPollOrder(checks)));
        assertEquals("轨迹数据格式不正确", message(ok.upDateTrack("6001", "[1,2]")));

        // A null equipment is refused with 请选择设备, and a time given as a word instead of a date is
        // refused with 请选择时间.
        assertEquals("请选择设备", message(ok.saveOrder(null, "Q6", "异响", "2026/12/20 18:00:00", "维修", "", "")));
        assertEquals("请选择时间", message(ok.saveOrder(null, "Q1", "异响", "明天", "维修", "", "")));
        assertEquals("请选择正确的时间", message(ok.maintainHistory("", "2026/12/31")));
    }
}

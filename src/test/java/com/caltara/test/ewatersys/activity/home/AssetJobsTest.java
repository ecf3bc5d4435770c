/*
 * Drives the equipment-asset and drug-management screens under Robolectric and checks what they
 * show and export. Most tests log in through Screens.module as the manager or the operator and
 * open a module screen. They then poll with await until rows, chart entries, texts or toasts
 * appear, because server replies land asynchronously. Export tests press a download button and
 * read the written text through export(), matching tab-separated lines. Audit tests switch
 * accounts partway through: one login records a stock-in, use or check and a second login passes
 * or rejects it, so the order of steps matters. The last test calls OkHttpHelp directly to check
 * the server's rules on amounts, audit rights and plant scope.
 */
package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The equipment asset and drug jobs (F1–F4, G1–G7), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest {

    /**
     * Every test expects the seeded figures, such as the 1875.0 stock that one test raises and
     * another lowers. So each test relies on this per-test rule from Screens for its own server
     * state.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void assetsShowThePlantsTypesCountsAndEquipment() throws Exception {
        // Arguments are the account, its password, the plant, the module tile's label and the
        // screen class that module returns.
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        await("the first type's equipment", () -> shows(assets, "1号提升泵") && shows(assets, "回流泵"));
        // Both the type 风机 and the absent 进水泵 are fixed before any tap, so they come from the
        // first load alone.
        assertTrue(shows(assets, "风机") && !shows(assets, "进水泵"));
        // the scrapped stirrer counts as equipment but doesn't run; the two pumps of the blower and lifting run
        await("the counts", () -> shows(assets, "设备总数5台") && shows(assets, "设备运行总台数:4台"));
        // Tapping a type replaces the equipment list: the blower appears and the first type's 回流泵
        // goes.
        tap(assets, "风机");
        await("the blowers", () -> shows(assets, "1号鼓风机") && !shows(assets, "回流泵"));
        // The search filters by name across types, so both lifting pumps come back and the blower
        // drops out.
        type(assets, R.id.et_input, "提升泵");
        click(assets, R.id.btn_search);
        await("the found pumps", () -> shows(assets, "2号提升泵") && !shows(assets, "1号鼓风机"));
    }

    @Test
    public void energyRanksTheEquipmentOverTheMonthsAndExportsTheChosenPieces() throws Exception {
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        // This button opens the energy page holding both the ranking bar chart and the monthly
        // line chart.
        click(assets, R.id.alarm_history);
        HorizontalBarChart ranking = assets.findViewById(R.id.assest_horizontal_bar);
        LineChart line = assets.findViewById(R.id.rv_use_paramacy);
        // this month and the last: the blower, then the two lifting pumps (drawn from the bottom up)
        await("the ranking", () -> ranking.getData() != null && ranking.getData().getDataSetByIndex(0).getEntryCount() == 3);
        // Entry 2 is the top bar, the largest total (the blower over two months, 44900); entry 0
        // is the smallest, 5400.
        assertEquals(44900, ranking.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.01);
        assertEquals(5400, ranking.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        await("the first pump's months", () -> line.getData() != null && line.getData().getDataSetByIndex(0).getEntryCount() == 2);
        // Entry 1 is the newer of the two months; the line plots 5200 divided by 360000.
        assertEquals(5200 / 360000f, line.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 1e-6);   // the chart's scale
        // this month alone, then the second lifting pump beside the first
        View page = (View) ranking.getParent();
        // Starting the range on the first day of this month drops last month, so the blower's top
        // bar falls from 44900 to 15100.
        pick(page, R.id.btn_start_times, YearMonth.now().atDay(1));
        // Exact float comparison works here because 15100 is held exactly as a float.
        await("this month's ranking", () -> ranking.getData().getDataSetByIndex(0).getEntryForIndex(2).getY() == 15100);
        await("the first pump's month", () -> line.getData().getDataSetByIndex(0).getEntryCount() == 1);
        // Tapping the second pump in the list under the chart adds its line as a second data set,
        // giving two.
        tap(page.findViewById(R.id.energy_consumption_bottom), "2号提升泵");
        await("both pumps", () -> line.getData().getDataSets().size() == 2);
        click(assets, R.id.btn_download);
        String file = export();
        // YearMonth.toString gives the yyyy-MM form the export uses. Only the two chosen pumps for
        // this month may appear, e.g. "1号提升泵<tab><this month><tab>5200.0"; last month and the
        // blower must be absent.
        assertTrue(file, file.contains("1号提升泵\t" + YearMonth.now() + "\t5200.0") && file.contains("2号提升泵\t" + YearMonth.now() + "\t1500.0")
                && !file.contains(YearMonth.now().minusMonths(1).toString()) && !file.contains("1号鼓风机"));
    }

    @Test
    public void aPieceShowsItsDetailsRepairsAndAlarms() throws Exception {
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        await("the pumps", () -> shows(assets, "1号提升泵"));
        clickRow(assets.findViewById(R.id.lv_equipment_name), "1号提升泵");
        EquipmentDetailsActivity details = follow(EquipmentDetailsActivity.class);
        // the record tabs the user's powers give; the first one's list loads again when it is selected
        await("the record tabs", () -> ((TabLayout) details.findViewById(R.id.equipment_tab)).getTabCount() == 2);
        // Lets the reload of the first tab's list finish before its rows are read.
        run(1000);
        // its repairs are its work orders
        await("the repair orders", () -> shows(details, "工单号：WX20261201001"));
        assertEquals("DH-SB-001", ((TextView) details.findViewById(R.id.tv_assents_number)).getText().toString());
        assertEquals("启动", ((TextView) details.findViewById(R.id.tv_equipment_status)).getText().toString());
        tap(details, "报警记录");
        // The alarm tab replaces the list: both alarms show and the repair order from the first
        // tab is gone.
        await("the alarms", () -> shows(details, "出口压力低") && shows(details, "电流过载") && !shows(details, "工单号：WX20261201001"));

        back(details, assets);
        clickRow(assets.findViewById(R.id.lv_equipment_name), "2号提升泵");
        EquipmentDetailsActivity second = follow(EquipmentDetailsActivity.class);
        // The second pump has two work orders of its own, neither shared with the first pump.
        await("its repair orders", () -> shows(second, "工单号：WX20261211004") && shows(second, "工单号：WX20261120005"));

        // a row tapped while a search by name is under way still opens its piece
        back(second, assets);
        ListView pieces = assets.findViewById(R.id.lv_equipment_name);
        // The position is taken from the full list before searching, so the click below uses a
        // position that the filtered list may no longer hold.
        int first = index(pieces, "1号提升泵");
        type(assets, R.id.et_input, "鼓风机");
        // The search is pressed without awaiting its reply, so the row click lands while the
        // search is still under way.
        assets.findViewById(R.id.btn_search).performClick();
        pieces.performItemClick(Screens.row(pieces, "1号提升泵"), first, first);
        follow(EquipmentDetailsActivity.class);
    }

    @Test
    public void theLedgerAndTheRepairsOfTheChosenPiecesAreExported() throws Exception {
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        await("the pumps", () -> shows(assets, "1号提升泵"));
        // Each call opens a fresh choices window; the option views are read from that window's
        // content.
        View popup = downloadChoices(assets);
        // Option one is the ledger; it lists the scrapped piece and excludes 进水泵.
        click(popup.findViewById(R.id.ll_equipment_download_one));
        click(popup.findViewById(R.id.equipment_download_ok));
        String ledger = export();
        assertTrue(ledger, ledger.contains("DH-FJ-001\t1号鼓风机\t风机") && ledger.contains("报废") && !ledger.contains("进水泵"));

        popup = downloadChoices(assets);
        // Option two without any piece chosen is refused with a toast and writes no file.
        click(popup.findViewById(R.id.ll_equipment_download_two));
        click(popup.findViewById(R.id.equipment_download_ok));
        assertEquals("请选择设备", toast());
        // a tap on a type lists its pieces beside it
        ListView types = popup.findViewById(R.id.equipment_download_item_first);
        ListView pieces = popup.findViewById(R.id.equipment_download_item_second);
        // the row takes the tap on the name: only the check box beside it checks the type
        assertTrue(find(Screens.row(types, "风机").findViewById(R.id.alarm_item_lin), "风机") == null);
        // The pieces list fills only after the tap's reply, so the wait also checks that the
        // lifting pump is no longer listed.
        clickRow(types, "风机");
        await("the blowers", () -> Screens.row(pieces, "1号鼓风机") != null && Screens.row(pieces, "1号提升泵") == null);
        assertTrue(pieces.isShown() && find(pieces, "1号鼓风机") != null);
        // findViewById returns the first check box with this id in the popup's tree.
        click(popup.findViewById(R.id.cb_equipment_download_item));
        click(popup.findViewById(R.id.equipment_download_ok));
        // the last month's work orders of the pieces, not the other plant's
        String repairs = export();
        assertTrue(repairs, repairs.contains("1号提升泵\tWX20261201001") && repairs.contains("1号鼓风机\tWX20261203002")
                && !repairs.contains("WX20261212007"));
    }

    @Test
    public void theDrugOverviewLoadsItsPagesForTheSessionAndExportsTheRecords() throws Exception {
        PharmacyActivity pharmacy = module(MANAGER, "123456", EAST, "药剂管理", PharmacyActivity.class);
        await("the drugs", () -> shows(pharmacy, "聚合氯化铝"));
        // The drug page's web view is loaded with the session token in its query string.
        String page = shadowOf((WebView) pharmacy.findViewById(R.id.webview_price)).getLastLoadedUrl();
        assertTrue(page, page.contains("/waterpriceadress/index.html?token=" + MySelfInfo.getInstance().getEtoken()));
        // The page path is fetched straight from the server with made-up token and plant values;
        // the reply must echo both back.
        try (InputStream in = new URL(server.url() + "/h5.example/pages/waterpriceadress/index.html?token=t&plant=p").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("waterpriceadress/index.html</h1><p>token=t plant=p"));
        }
        click(pharmacy, R.id.btn_download);
        String file = export();
        // the last month's records of this plant, not the other plant's stock-in
        assertTrue(file, file.contains("乙酸钠\t入库\t500.0") && file.contains("聚合氯化铝\t盘点\t-15.0") && !file.contains("1800.0"));
    }

    @Test
    public void aDrugsRecordsAreListedByKindAndPersonAndOneOpens() throws Exception {
        PharmacyActivity pharmacy = module(MANAGER, "123456", EAST, "药剂管理", PharmacyActivity.class);
        GridView drugs = pharmacy.findViewById(R.id.gv_pharmacy);
        await("the drugs", () -> shows(pharmacy, "聚合氯化铝") && shows(pharmacy, "更多"));
        clickRow(drugs, "聚合氯化铝");
        PharmacyDetailsActivity details = follow(PharmacyDetailsActivity.class);
        ListView records = details.findViewById(R.id.lv_use_deatils);
        // 2000 in, 110 used, -15 on the check
        await("the records", () -> text(details, R.id.tv_quality_rating).equals("1875.0") && count(records) == 3);
        ((Spinner) details.findViewById(R.id.spinner_pharmacy_situation)).setSelection(2);   // 用药
        await("the uses", () -> count(records) == 1);
        clickRow(records, "用药");
        RukuDetailsActivity record = follow(RukuDetailsActivity.class);
        // The use record shows its change, 110 taken, as -110.0kg.
        assertEquals("-110.0kg", text(record, R.id.iv_really_margin));
        assertEquals("1890.0kg", text(record, R.id.iv_tz_margin));   // before the check
        ((Spinner) details.findViewById(R.id.spinner_employee)).setSelection(1);   // 张厂长, who recorded none
        // count gives -1 when no adapter is set, so 0 means the list loaded and is empty.
        await("no records of the manager", () -> count(records) == 0);

        // The 更多 cell of the grid opens the full drug list on its own screen.
        clickRow(drugs, "更多");
        PharmacyMoreActivity more = follow(PharmacyMoreActivity.class);
        await("every drug", () -> shows(more, "消泡剂"));
        clickRow(more.findViewById(R.id.gv_pharmacy), "消泡剂");
        PharmacyDetailsActivity last = follow(PharmacyDetailsActivity.class);
        // 消泡剂 has one record and a stock of 50.0.
        await("its stock", () -> text(last, R.id.tv_quality_rating).equals("50.0") && count(last.findViewById(R.id.lv_use_deatils)) == 1);
    }

    @Test
    public void aStockInByTheOperatorRaisesTheStockOnceTheManagerPassesIt() throws Exception {
        PharmacyActivity pharmacy = module(OPERATOR, "654321", EAST, "药剂管理", PharmacyActivity.class);
        await("the drugs", () -> shows(pharmacy, "聚合氯化铝"));
        menu(pharmacy, R.id.menu_put_in);
        AddOperatingDrugActivity add = follow(AddOperatingDrugActivity.class);
        // The form opens on the first drug, whose stock is the seeded 1875.0.
        await("the first drug's stock", () -> text(add, R.id.iv_system_margin).equals("1875.0"));
        type(add, R.id.ed_the_actual_margin, "250");
        // The form computes the after-value itself: 1875 + 250 = 2125.0.
        assertEquals("2125.0", text(add, R.id.put_in_value));
        click(add, R.id.btn_download);
        // The form closing is the sign that the server took the record.
        await("sent", add::isFinishing);

        // The second login, as the manager, reads the record the operator just sent.
        PharmacyActivity managed = module(MANAGER, "123456", EAST, "药剂管理", PharmacyActivity.class);
        await("the drugs", () -> shows(managed, "聚合氯化铝"));
        menu(managed, R.id.menu_audit);
        AuditPharmacyActivity audit = others(follow(AuditPharmacyActivity.class));
        await("the stock-in waits", () -> shows(audit, "药剂名称: 聚合氯化铝"));
        tap(audit, "药剂名称: 聚合氯化铝");
        AuditInventoryActivity inventory = follow(AuditInventoryActivity.class);
        // The audit screen shows the stock after the stock-in, 2125.0kg.
        await("the stock-in", () -> text(inventory, R.id.inventory_margin).equals("2125.0kg"));
        click(inventory, R.id.audit_inventory_ok);
        await("passed", inventory::isFinishing);
        back(inventory, audit);
        back(audit, managed);
        clickRow(managed.findViewById(R.id.gv_pharmacy), "聚合氯化铝");
        PharmacyDetailsActivity details = follow(PharmacyDetailsActivity.class);
        // Only after passing does the stock read 2125.0, with the record shown as +250.0.
        await("the raised stock", () -> text(details, R.id.tv_quality_rating).equals("2125.0") && shows(details, "+250.0"));

        // the seed's stock-in of 乙酸钠 is rejected, with the reason the manager types
        back(details, managed);
        menu(managed, R.id.menu_audit);
        AuditPharmacyActivity again = others(follow(AuditPharmacyActivity.class));
        await("the seed's stock-in waits", () -> shows(again, "药剂名称: 乙酸钠"));
        tap(again, "药剂名称: 乙酸钠");
        AuditInventoryActivity stockIn = follow(AuditInventoryActivity.class);
        await("the seed's stock-in", () -> text(stockIn, R.id.inventory_adjustment).equals("500.0kg"));
        // The first reject has no reason, so it is refused with a toast and the screen stays open.
        click(stockIn, R.id.audit_inventory_no);
        await("a reason asked", () -> "请填写驳回原因".equals(toast()));
        type(stockIn, R.id.et_inventory_details_reason, "与送货单不符");
        click(stockIn, R.id.audit_inventory_no);
        await("rejected", stockIn::isFinishing);
        back(stockIn, again);
        click(again.findViewById(R.id.toolbar_right_button));   // 历史
        // History opens another audit screen, so it too is switched to the stock-in and check tab
        // before it is read.
        AuditPharmacyActivity history = others(follow(AuditPharmacyActivity.class));
        RecyclerView records = history.findViewById(R.id.audit_pharmacy_rv);
        // The rejected row is found by its 驳回 status and must name the rejected drug.
        await("the rejected stock-in in the history", () -> Screens.row(records, "驳回") != null
                && find(Screens.row(records, "驳回"), "药剂名称: 乙酸钠") != null);
        tap(Screens.row(records, "驳回"), "药剂名称: 乙酸钠");
        AuditInventoryActivity rejected = follow(AuditInventoryActivity.class);
        // The reason typed at rejection is shown again in the same field on the history record.
        await("its reason", () -> text(rejected, R.id.et_inventory_details_reason).equals("与送货单不符"));
    }

    @Test
    public void aUseIsHeldToTheStockAndARejectionNeedsAReason() throws Exception {
        PharmacyActivity pharmacy = module(OPERATOR, "654321", EAST, "药剂管理", PharmacyActivity.class);
        await("the drugs", () -> shows(pharmacy, "聚合氯化铝"));
        // For the operator the audit menu item stays hidden.
        await("only the manager audits", () -> !menuShows(pharmacy, R.id.menu_audit));
        menu(pharmacy, R.id.menu_use_pharmacy);
        AddOperatingDrugActivity use = follow(AddOperatingDrugActivity.class);
        // The first process unit lists 乙酸钠 and 消泡剂 but not 聚合氯化铝.
        await("the first unit's drugs", () -> shows(use, "乙酸钠") && shows(use, "消泡剂") && !shows(use, "聚合氯化铝"));
        click(use, R.id.btn_download);
        assertEquals("请输入用药量", toast());
        // The remain text carries two spaces before the unit.
        assertEquals("2820.0  kg", text(row(use, "乙酸钠"), R.id.drug_remain));
        amount(use, "乙酸钠", "5000");
        // 5000 exceeds the remain of 2820, so a toast shows and the field is reset to the remain,
        // 2820.0.
        assertEquals("用药量不可大于当前余量", toast());
        assertEquals("2820.0", text(row(use, "乙酸钠"), R.id.ed_actual_margin));
        amount(use, "乙酸钠", "-");                 // a sign alone is not a number yet
        amount(use, "乙酸钠", "150");
        ListView rows = use.findViewById(R.id.lv_drug_group);
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();   // the rows bound again, as after a scroll
        // Gives the list time to bind its rows again before the field is read.
        run(100);
        // The rebound row must still show the amount typed before, as 150.0.
        assertEquals("150.0", text(row(use, "乙酸钠"), R.id.ed_actual_margin));
        click(use, R.id.btn_download);
        await("sent", use::isFinishing);

        PharmacyActivity managed = module(MANAGER, "123456", EAST, "药剂管理", PharmacyActivity.class);
        await("the drugs", () -> shows(managed, "聚合氯化铝"));
        menu(managed, R.id.menu_audit);
        AuditPharmacyActivity audit = follow(AuditPharmacyActivity.class);
        // the new use and the one of the seed wait; a stock-in and a check
        await("the counts", () -> text(audit, R.id.tv_audit_pharmacy_one_noty).equals("2")
                && text(audit, R.id.tv_audit_pharmacy_two_noty).equals("2"));
        // The use is found by its process unit label and opens the use details screen.
        tap(audit, "工艺单元: 生化池");
        AuditDetailsActivity details = follow(AuditDetailsActivity.class);
        await("the use", () -> shows(details, "乙酸钠") && shows(details, "150.0"));
        click(details, R.id.audit_details_no);
        await("a reason asked", () -> "请填写驳回原因".equals(toast()));
        type(details, R.id.et_audit_details_reason, "超出日用量");
        click(details, R.id.audit_details_no);
        await("rejected", details::isFinishing);

        // This audit screen was not switched by others, so its history opens on the use tab.
        click(audit.findViewById(R.id.toolbar_right_button));   // 历史
        AuditPharmacyActivity history = follow(AuditPharmacyActivity.class);
        await("the rejected use in the history", () -> shows(history, "工艺单元: 生化池") && shows(history, "驳回"));
    }

    @Test
    public void aStockCheckNeedsAnAmountAndWaitsForAudit() throws Exception {
        PharmacyActivity pharmacy = module(OPERATOR, "654321", EAST, "药剂管理", PharmacyActivity.class);
        await("the drugs", () -> shows(pharmacy, "聚合氯化铝"));
        menu(pharmacy, R.id.menu_check);
        AddOperatingDrugActivity check = follow(AddOperatingDrugActivity.class);
        await("the first drug's stock", () -> text(check, R.id.iv_system_margin).equals("1875.0"));
        click(check, R.id.btn_download);
        // An empty adjustment is refused before anything is sent.
        assertEquals("盘点调整量不能为空", toast());
        // Ticking this box makes the adjustment a decrease: 1875 - 25 = 1850.00, shown with two
        // decimals.
        click(check, R.id.addoperating_delete_cb);
        type(check, R.id.ed_the_actual_margin, "25");
        assertEquals("1850.00", text(check, R.id.put_in_value));
        click(check, R.id.btn_download);
        await("sent", check::isFinishing);
        clickRow(pharmacy.findViewById(R.id.gv_pharmacy), "聚合氯化铝");
        PharmacyDetailsActivity details = follow(PharmacyDetailsActivity.class);
        run(500);
        // A check does not change the stock until it is audited, so it stays at 1875.0.
        assertEquals("the stock waits for the audit", "1875.0", text(details, R.id.tv_quality_rating));
    }

    @Test
    public void theServerHoldsRecordsToTheStockAndAuditsToTheAuditor() throws Exception {
        logInTo(OPERATOR, "654321", EAST);
        OkHttpHelp http = OkHttpHelp.getInstance();
        // A use request: the process unit, one drug and its amount, which String.format fills in.
        String use = "{\"mid\":\"M1\",\"result\":[{\"did\":\"D3\",\"opecount\":%s}]}";
        // 2820.5 exceeds 乙酸钠's 2820.0 stock by half a unit.
        assertEquals("乙酸钠用药量超过库存", message(http.useDrug(String.format(use, "2820.5"))));
        assertEquals("请输入用药量", message(http.useDrug(String.format(use, "0"))));
        assertEquals("须填写工艺单元", message(http.useDrug(String.format(use, "1").replace("M1", "M4"))));   // the other plant's
        assertEquals("请输入入库量", message(http.addOperatingDrug("D1", 1, null, "", "-5")));
        // For a check (type 3), -1875.5 would leave -0.5, so it is refused; -1875 leaves exactly 0
        // and is accepted.
        assertEquals("盘点后余量不能小于0", message(http.addOperatingDrug("D1", 3, null, "", "-1875.5")));
        assertEquals(1, code(http.addOperatingDrug("D1", 3, null, "", "-1875")));
        assertEquals("没有审核权限", message(http.auditUseDrug(4, 2, "")));

        logInTo(MANAGER, "123456", EAST);
        // A second argument of 1 rejects and needs a reason that is not blank; 2 passes.
        assertEquals("请填写驳回原因", message(http.auditUseDrug(4, 1, " ")));
        assertEquals(1, code(http.auditUseDrug(4, 2, "")));
        assertEquals("该记录已审核", message(http.auditUseDrug(4, 1, "再审")));
        // the stock check to zero waits; passing it leaves nothing for another use
        String check = new JSONObject(http.getAuditSaveAndCheck(0, 1)).getJSONObject("result").getJSONArray("list")
                .getJSONObject(0).getString("oid");
        // The passed use took 100, leaving 1775, so the check's -1875 would go below zero and is
        // refused.
        assertEquals("聚合氯化铝库存不足", message(http.auditSaveOrCheck(check, 2, "")));   // the passed use took 100
        assertEquals(1, code(http.auditSaveOrCheck("R14", 2, "")));
        assertEquals("1520.0", new JSONObject(http.findOperatingDrug("D4", "", "", null, "1")).getJSONObject("result")
                .getJSONArray("operatdrugList").getJSONObject(0).getString("remain"));
        assertEquals("设备不存在", message(http.findEquipById("Q6")));   // the other plant's
        // Looking Q6 up by id is refused, yet scanning a link that carries id=Q6 returns its
        // record.
        String scanned = http.scanEquipment("https://api.scanhost.example/water/app/equip/findEquipById.do?id=Q6");
        assertEquals("XJ-SB-001", new JSONObject(scanned).getJSONObject("result").getString("zcode"));
    }

    /**
     * Throws JSONException when the reply has no message key, which fails the calling test.
     */
    private static String message(String reply) throws JSONException {
        return new JSONObject(reply).getString("message");
    }

    // the export choices that the download button opens (the second time, a new window)
    private static View downloadChoices(Activity assets) throws InterruptedException {
        // The popup shown before the click is kept, so the wait only ends on a new window and
        // never on the earlier one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(assets, R.id.btn_equipment_assets_download);
        await("the choices", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        // Returns -1 when no adapter is set, so an unloaded list is never taken as empty.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    // the row of the drug on the use form
    private static View row(Activity use, String drug) {
        // Only attached child rows are searched, so a drug scrolled out of view is not found.
        ListView rows = use.findViewById(R.id.lv_drug_group);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), drug) != null) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + drug);
    }

    // types the amount into the drug's row, touching the field first as a finger would (that gives it the focus)
    private static void amount(Activity use, String drug, String amount) {
        EditText field = row(use, drug).findViewById(R.id.ed_actual_margin);
        // Both events share one timestamp and touch inside the field at (1, 1), giving it focus
        // before the text is set.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        field.setText(amount);
    }

    // the audit screen's stock-in and check tab, chosen once the first tab's list is in (the screen appends a late
    // reply to the list of the tab chosen meanwhile)
    private static AuditPharmacyActivity others(AuditPharmacyActivity audit) throws InterruptedException {
        // Waits for the first tab's list to hold rows before switching tabs, so a late reply
        // cannot land in the other tab's list.
        await("the drug uses", () -> ((RecyclerView) audit.findViewById(R.id.audit_pharmacy_rv)).getAdapter().getItemCount() > 0);
        click(audit, R.id.rb_audit_other);
        return audit;
    }
}

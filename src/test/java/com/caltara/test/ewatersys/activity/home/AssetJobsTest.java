package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.time.YearMonth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The equipment asset and drug jobs (F1–F4, G1–G7), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    @Test
    public void assetsShowThePlantsTypesCountsAndEquipment() throws Exception {
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        await("the first type's equipment", () -> shows(assets, "1号提升泵") && shows(assets, "回流泵"));
        assertTrue(shows(assets, "风机") && !shows(assets, "进水泵"));
        // the scrapped stirrer counts as equipment but doesn't run; the two pumps of the blower and lifting run
        await("the counts", () -> shows(assets, "设备总数5台") && shows(assets, "设备运行总台数:4台"));
        tap(assets, "风机");
        await("the blowers", () -> shows(assets, "1号鼓风机") && !shows(assets, "回流泵"));
        type(assets, R.id.et_input, "提升泵");
        click(assets, R.id.btn_search);
        await("the found pumps", () -> shows(assets, "2号提升泵") && !shows(assets, "1号鼓风机"));
    }

    @Test
    public void energyRanksTheEquipmentOverTheMonthsAndExportsTheChosenPieces() throws Exception {
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        click(assets, R.id.alarm_history);
        HorizontalBarChart ranking = assets.findViewById(R.id.assest_horizontal_bar);
        LineChart line = assets.findViewById(R.id.rv_use_paramacy);
        // this month and the last: the blower, then the two lifting pumps (drawn from the bottom up)
        await("the ranking", () -> ranking.getData() != null && ranking.getData().getDataSetByIndex(0).getEntryCount() == 3);
        assertEquals(44900, ranking.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.01);
        assertEquals(5400, ranking.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        await("the first pump's months", () -> line.getData() != null && line.getData().getDataSetByIndex(0).getEntryCount() == 2);
        assertEquals(5200 / 360000f, line.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 1e-6);   // the chart's scale
        assertTrue(shows(assets, "风机") && shows(assets, "2号提升泵"));
        click(assets, R.id.btn_download);
        String file = export();
        assertTrue(file, file.contains("1号提升泵\t" + YearMonth.now() + "\t5200.0") && !file.contains("1号鼓风机"));
    }

    @Test
    public void aPieceShowsItsDetailsRepairsAndAlarms() throws Exception {
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        await("the pumps", () -> shows(assets, "1号提升泵"));
        tapRow(assets.findViewById(R.id.lv_equipment_name), "1号提升泵");
        EquipmentDetailsActivity details = follow(EquipmentDetailsActivity.class);
        await("the repair orders", () -> shows(details, "工单号：WX-101-0801") && shows(details, "工单号：WX-101-0803"));
        assertEquals("DH-SB-001", ((TextView) details.findViewById(R.id.tv_assents_number)).getText().toString());
        assertEquals("启动", ((TextView) details.findViewById(R.id.tv_equipment_status)).getText().toString());
        tap(details, "报警记录");
        await("the alarms", () -> shows(details, "出口压力低") && shows(details, "电流过载") && !shows(details, "工单号：WX-101-0801"));
    }

    @Test
    public void theLedgerAndTheRepairsOfTheChosenPiecesAreExported() throws Exception {
        EquipmentAssetsActivity assets = module(MANAGER, "123456", EAST, "资产管理", EquipmentAssetsActivity.class);
        await("the pumps", () -> shows(assets, "1号提升泵"));
        click(assets, R.id.btn_equipment_assets_download);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.ll_equipment_download_one));
        click(popup.findViewById(R.id.equipment_download_ok));
        String ledger = export();
        assertTrue(ledger, ledger.contains("DH-FJ-001\t1号鼓风机\t风机") && ledger.contains("报废") && !ledger.contains("进水泵"));

        click(assets, R.id.btn_equipment_assets_download);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.ll_equipment_download_two));
        click(popup.findViewById(R.id.equipment_download_ok));
        assertEquals("请选择设备", toast());
        click(popup.findViewById(R.id.cb_equipment_download_item));
        click(popup.findViewById(R.id.equipment_download_ok));
        // the last month's orders: not the one opened 40 days ago
        String repairs = export();
        assertTrue(repairs, repairs.contains("WX-101-0802") && repairs.contains("WX-101-0804") && !repairs.contains("WX-101-0801"));
    }
}

package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.menu.EquipmentAssetsActivity;
import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}

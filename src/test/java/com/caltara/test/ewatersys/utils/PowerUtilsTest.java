package com.caltara.test.ewatersys.utils;

import static org.junit.Assert.assertEquals;

import com.caltara.test.ewatersys.model.GenerateModel;
import com.caltara.test.ewatersys.model.MySelfInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The Work tab's module grid: one tile per role power id, badges from MySelfInfo, a fixed set for visitors. */
public class PowerUtilsTest {

    private static List<String> tiles(List<GenerateModel> models) {
        List<String> tiles = new ArrayList<>();
        for (GenerateModel model : models) {
            tiles.add(model.getId() + " " + model.getName() + " " + model.getNewsNum());
        }
        return tiles;
    }

    @Test
    public void powersGiveTilesInOrderWithOneWorkOrderTile() {
        MySelfInfo.getInstance().setOrder(4);
        MySelfInfo.getInstance().setWater(2);
        MySelfInfo.getInstance().setAffair(5);
        // 7 and 8 (maintenance and inspection orders) share one tile; 11 has none
        List<Integer> powers = Arrays.asList(8, 2, 7, 11, 10, -1);
        List<String> expected = Arrays.asList("7 我的工单 4", "2 水质管理 2", "10 报警及事件 5", "-1 GIS 0");
        assertEquals(expected, tiles(PowerUtils.chooseBackground(powers)));
        // the merge does not carry over to the next build of the grid
        assertEquals(expected, tiles(PowerUtils.chooseBackground(powers)));
    }

    @Test
    public void visitorsSeeAFixedSetAndAnalysisTilesInFixedOrder() {
        assertEquals(Arrays.asList(1, 2, 3, 7, 10), PowerUtils.getVisitorPower());
        assertEquals(Arrays.asList(-1, 15), PowerUtils.getVisitorOtherPower());
        // whatever order the server sends, analysis tiles come as costs, energy, reports, assets
        assertEquals(Arrays.asList(6, 5, 9, 4), PowerUtils.reverVisitorHomePower(Arrays.asList(4, 1, 9, 5, 6)));
        assertEquals(Collections.emptyList(), PowerUtils.reverVisitorHomePower(null));
    }
}

/*
 * Runs the two pinyin sorts under Robolectric. GIS plants go through SortFactoryList.filledData,
 * which turns each plant into a GisPinyinData row with an initial, coordinates and readings, and
 * the rows are then sorted by PinyinComparator. Contacts with a preset first letter are sorted by
 * the im.quick PinyinComparator. Both tests assert the resulting order, and the plant test also
 * checks the fields copied from the source.
 */
package com.caltara.test.ewatersys.utils;

import static org.junit.Assert.assertEquals;

import com.caltara.test.ewatersys.im.quick.Contact;
import com.caltara.test.ewatersys.model.GisModel;
import com.caltara.test.ewatersys.model.GisPinyinData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GIS plant list and the friend search list are grouped by pinyin initial, A to Z, with "#" last. */
@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

    /**
     * Sets only the name, the trapeze text (such as "121.47,31.23") and the effluent readings,
     * which are the three inputs the assertions below depend on.
     */
    private static GisModel.ResultBean.ListBean plant(String name, String trapeze, GisModel.ResultBean.ListBean.EffluentParms parms) {
        GisModel.ResultBean.ListBean plant = new GisModel.ResultBean.ListBean();
        plant.setName(name);
        plant.setTrapeze(trapeze);
        plant.setEffluentParms(parms);
        return plant;
    }

    /** GisActivity: SortFactoryList.filledData, then PinyinComparator. */
    @Test
    public void plantsAreGroupedByInitialWithCoordinatesAndReadings() {
        GisModel.ResultBean.ListBean.EffluentParms parms = new GisModel.ResultBean.ListBean.EffluentParms();
        parms.setCOD("21.5");
        // The names mix a Chinese first character, a Latin letter and digits. The digit-led names
        // are expected under "#" after every letter, 3 before 5, as listed here.
        List<GisModel.ResultBean.ListBean> plants = Arrays.asList(
                plant("上海水厂", "121.47,31.23", parms),
                plant("3号水厂", null, null),
                plant("北京水厂", "116.4", null),
                plant("ABC水厂", null, null),
                plant("5号水厂", null, null));
        // The trapeze text is expected to be read as longitude then latitude: "121.47,31.23" gives
        // 121.47 and 31.23, as asserted below.
        List<GisPinyinData> rows = new SortFactoryList(CharacterParser.getInstance()).filledData(plants);
        Collections.sort(rows, new PinyinComparator());

        List<String> initials = new ArrayList<>();
        for (GisPinyinData row : rows) {
            // Joining the initial and the name lets one list comparison check both the grouping
            // and the order.
            initials.add(row.getInitial() + row.getName());
        }
        // two plants under one initial keep their order
        assertEquals(Arrays.asList("AABC水厂", "B北京水厂", "S上海水厂", "#3号水厂", "#5号水厂"), initials);
        // Index 2 is the Shanghai plant after the sort (A, B, S). It is the only plant with both
        // coordinates and a COD reading.
        GisPinyinData shanghai = rows.get(2);
        assertEquals(121.47, shanghai.getLongitude(), 1e-9);
        assertEquals(31.23, shanghai.getLatitude(), 1e-9);
        assertEquals("21.5", shanghai.getCod());
        // no effluent readings: every reading shows "--"; a lone coordinate is left unset
        assertEquals("--", rows.get(1).getCod());
        assertEquals(0.0, rows.get(1).getLongitude(), 0);
    }

    /** SearchFriendsActivity: "@" first, "#" last, letters in between. */
    @Test
    public void contactsPutAtFirstAndHashLast() {
        List<Contact> contacts = new ArrayList<>();
        // The two "#" entries go in at positions 0 and 4. Each name records its insertion index,
        // so they are "#0" and "#4".
        for (String letter : new String[]{"#", "Z", "@", "B", "#"}) {
            Contact contact = new Contact();
            contact.setFirstLetter(letter);
            contact.setName(letter + contacts.size());
            contacts.add(contact);
        }
        Collections.sort(contacts, new com.caltara.test.ewatersys.im.quick.PinyinComparator());
        List<String> letters = new ArrayList<>();
        for (Contact contact : contacts) {
            letters.add(contact.getFirstLetter());
        }
        assertEquals(Arrays.asList("@", "B", "Z", "#", "#"), letters);
        // The "#" entry added first ("#0") is still the first of the two after sorting.
        assertEquals("#0", contacts.get(3).getName());
    }
}

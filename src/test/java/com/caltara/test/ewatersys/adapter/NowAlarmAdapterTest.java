/*
 * Builds a real-time alarm adapter with one open and one solved alarm and reads back the row view
 * it makes for each. Each row is checked for its state text and colour and the warning or alarm
 * tag. The severity tag shows only on the open alarm. The time is the report time while open and
 * the solve time once solved.
 */
package com.caltara.test.ewatersys.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.alarm.NowAlarmResultInfo;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A real-time alarm row: state in red (open) or green (solved), warning or alarm tag, severity tag, latest time. */
@RunWith(RobolectricTestRunner.class)
public class NowAlarmAdapterTest {

    /**
     * One pattern both parses the test times and gives the text the row must show.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Builds one alarm with fixed text; state, level, clevel and the two times vary per row, and a
     * null solve time belongs to the open alarm.
     */
    private static NowAlarmResultInfo alarm(int state, int level, int clevel, Long reported, Long solved) {
        NowAlarmResultInfo info = new NowAlarmResultInfo();
        info.setState(state);
        info.setLevel(level);
        info.setClevel(clevel);
        info.setContent("出水COD超标");
        info.setParamname("COD");
        info.setMillsname("二沉池");
        info.setReporttime(reported);
        info.setSolvetime(solved);
        return info;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowStateTagsAndTheLatestTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The report and solve times are 90 minutes apart, so the row's time shows which of the
        // two the adapter chose.
        long reported = DateUtils.string2Long("2019-06-01 08:00:00", FORMAT);
        long solved = DateUtils.string2Long("2019-06-01 09:30:00", FORMAT);
        // Row 0: state 0, level 0, clevel 2, not solved. Row 1: state 1, level 1, clevel 0,
        // solved.
        NowAlarmAdapter adapter = new NowAlarmAdapter(context, Arrays.asList(
                alarm(0, 0, 2, reported, null), alarm(1, 1, 0, reported, solved)));

        // A null convert view makes the adapter inflate a new row.
        View open = adapter.getView(0, null, null);
        int openColor = ((TextView) open.findViewById(R.id.now_alarm_isfinish)).getCurrentTextColor();
        assertEquals("未解决", text(open, R.id.now_alarm_isfinish));
        // Compares colour channels rather than one exact colour, so any reddish shade passes.
        assertTrue("open alarms are red", Color.red(openColor) > Color.green(openColor));
        assertEquals("出水COD超标[警告]", text(open, R.id.now_alarm_tv));
        // clevel 2 appears as the second severity grade in the tag.
        assertEquals("COD [严重等级:二级]", text(open, R.id.now_alarm_gradle_name));
        assertEquals("二沉池", text(open, R.id.now_alarm_gradle));
        assertEquals("2019-06-01 08:00:00", text(open, R.id.now_alarm_time));

        View solvedRow = adapter.getView(1, null, null);
        int solvedColor = ((TextView) solvedRow.findViewById(R.id.now_alarm_isfinish)).getCurrentTextColor();
        assertEquals("已解决", text(solvedRow, R.id.now_alarm_isfinish));
        assertTrue("solved alarms are green", Color.green(solvedColor) > Color.red(solvedColor));
        assertEquals("出水COD超标[报警]", text(solvedRow, R.id.now_alarm_tv));
        // clevel 0 gives no severity tag at all.
        assertFalse(text(solvedRow, R.id.now_alarm_gradle_name).contains("严重等级"));
        assertEquals("2019-06-01 09:30:00", text(solvedRow, R.id.now_alarm_time));
    }
}

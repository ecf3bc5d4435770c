/*
 * Saves download progress records through DataKeeper and reads them back. A second save for the
 * same task must replace its row, and the latest saved task is the one resumed. Deleting that task
 * makes the older unfinished one the next to resume. SQLiteHelper's table is queried directly to
 * count the rows.
 */
package com.caltara.test.ewatersys.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.caltara.test.ewatersys.download.model.SQLDownLoadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resumable downloads: DownLoader saves progress per task after each chunk, DownLoadManager resumes the latest record. */
@RunWith(RobolectricTestRunner.class)
public class DataKeeperTest {

    private static SQLDownLoadInfo record(String taskID, long size, long done) {
        SQLDownLoadInfo info = new SQLDownLoadInfo();
        info.setTaskID(taskID);
        info.setUrl("https://updates.example/app-" + taskID + ".apk");
        info.setFileName("app-" + taskID + ".apk");
        info.setFileSize(size);
        info.setDownloadSize(done);
        return info;
    }

    @Test
    public void progressIsSavedPerTaskAndTheLatestTaskIsResumed() {
        // The keeper starts on an empty database, so there is nothing to resume.
        DataKeeper keeper = new DataKeeper(RuntimeEnvironment.getApplication());
        assertNull(keeper.getDownLoadInfo());

        keeper.saveDownLoadInfo(record("a", 5_000_000L, 4096));
        keeper.saveDownLoadInfo(record("b", 3_000_000L, 0));
        // Saving task b again with 8192 bytes done updates its row instead of adding a new one.
        keeper.saveDownLoadInfo(record("b", 3_000_000L, 8192));
        SQLDownLoadInfo resumed = keeper.getDownLoadInfo();
        assertEquals("b", resumed.getTaskID());
        assertEquals("https://updates.example/app-b.apk", resumed.getUrl());
        assertEquals("app-b.apk", resumed.getFileName());
        assertEquals(3_000_000L, resumed.getFileSize());
        assertEquals(8192L, resumed.getDownloadSize());
        // The cursor is closed by try-with-resources after the count is read.
        try (Cursor rows = new SQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT taskID FROM " + SQLiteHelper.TABLE_NAME, null)) {
            assertEquals("an update does not add a row", 2, rows.getCount());
        }

        // a finished download is removed; the older unfinished one is resumed next
        keeper.deleteDownLoadInfo("b");
        assertEquals("a", keeper.getDownLoadInfo().getTaskID());
    }
}

/*
 * Persists download records in SQLiteHelper's table. saveDownLoadInfo updates or inserts by
 * taskID, getDownLoadInfo reads back the single row with the highest id, and deleteDownLoadInfo
 * removes rows by taskID. Each method gets its database from the helper at call time, and the read
 * closes its cursor before returning.
 */
package com.caltara.test.ewatersys.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltara.test.ewatersys.download.model.SQLDownLoadInfo;

/**
 * 下载记录的读写 (table downloadinfo of SQLiteHelper), keyed by taskID.
 */
public class DataKeeper {

    private final SQLiteHelper dbhelper;

    public DataKeeper(Context context) {
        dbhelper = new SQLiteHelper(context);
    }

    /**
     * Inserts the record, or updates the one with the same taskID.
     */
    public void saveDownLoadInfo(SQLDownLoadInfo info) {
        ContentValues values = new ContentValues();
        values.put("taskID", info.getTaskID());
        values.put("url", info.getUrl());
        values.put("fileName", info.getFileName());
        values.put("fileSize", info.getFileSize());
        values.put("downLoadSize", info.getDownloadSize());
        values.put("messge", info.getMessge());
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Updating first and inserting only when no row matched makes repeated saves of one taskID
        // rewrite its row instead of adding new ones.
        int updated = db.update(SQLiteHelper.TABLE_NAME, values, "taskID = ?", new String[]{info.getTaskID()});
        if (updated == 0) {
            db.insert(SQLiteHelper.TABLE_NAME, null, values);
        }
    }

    /**
     * The most recently added record, or null when there is none.
     */
    public SQLDownLoadInfo getDownLoadInfo() {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        // Rows are ordered by id descending with a limit of "1", so at most the highest-id row is
        // read.
        Cursor cursor = db.query(SQLiteHelper.TABLE_NAME, null, null, null, null, null, "id DESC", "1");
        SQLDownLoadInfo info = null;
        // On an empty table moveToFirst is false and the method returns null.
        if (cursor.moveToFirst()) {
            info = new SQLDownLoadInfo();
            info.setTaskID(cursor.getString(cursor.getColumnIndex("taskID")));
            info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            info.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            info.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
            info.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
            info.setMessge(cursor.getString(cursor.getColumnIndex("messge")));
        }
        // The cursor is closed on both the found and the empty path.
        cursor.close();
        return info;
    }

    public void deleteDownLoadInfo(String taskID) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // A taskID with no row deletes nothing and raises no error.
        db.delete(SQLiteHelper.TABLE_NAME, "taskID = ?", new String[]{taskID});
    }
}

/*
 * Records received notifications as rows in a local SQLite table, one row per save call. A single
 * lazily created instance owns the open helper, which creates the table the first time the
 * database file is opened. save copies each XGNotification field into the column of the same name
 * and inserts the row.
 */
package com.caltara.test.ewatersys.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送通知记录，saved in their own database.
 */
public class NotificationService {

    private static final String TABLE_NAME = "notification";
    /**
     * Created under the class lock in getInstance. The helper is given the application context, so
     * this static field holds no Activity.
     */
    private static NotificationService instance;
    private final DBOpenHelper dbOpenHelper;

    private NotificationService(Context context) {
        dbOpenHelper = new DBOpenHelper(context.getApplicationContext());
    }

    public static synchronized NotificationService getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationService(context);
        }
        return instance;
    }

    /**
     * Insert errors are not thrown: SQLiteDatabase.insert returns -1 and the result is ignored.
     * Saving the same msg_id twice gives two rows, because only the autoincrement id is a key.
     */
    public void save(XGNotification notification) {
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsg_id());
        values.put("title", notification.getTitle());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdate_time());
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.insert(TABLE_NAME, null, values);
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        DBOpenHelper(Context context) {
            super(context, "notification.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only onCreate defines the schema. A new column here reaches existing installs only
            // through a higher version number and code in onUpgrade.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", msg_id INTEGER, title VARCHAR, content TEXT, activity VARCHAR"
                    + ", notificationActionType INTEGER, update_time VARCHAR)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

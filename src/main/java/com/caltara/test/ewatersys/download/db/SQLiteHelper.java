/*
 * Creates the download table and the two order tables when the database is first opened. It then
 * calls onUpgrade from version 1 to 3, so a new database gets the same added columns as an
 * upgraded one. Each upgrade step adds a single column, and only when checkColumnExist reports
 * that the column is missing. Because of that check, running a step again never hits SQLite's
 * duplicate-column error. The loop includes oldVersion itself, so steps that already ran are run
 * again, and the checks let that pass.
 */
package com.caltara.test.ewatersys.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "Caltara" database at version 3 with the download table and the two order tables.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    // 数据库的名称
    private static final String DATABASENAME = "Caltara";
    // 数据库老版本
    private static final int MVERSION = 1;

    /**
     * This version is passed to SQLiteOpenHelper. Any stored version below 3 triggers onUpgrade
     * with the stored value as oldVersion.
     */
    private static final int MNEWVERSION = 3;
    // 下载表单
    public static final String TABLE_NAME = "downloadinfo";
    //在制订单表
    public static final String TABLE_NAME_ORDERS = "Orders";
    //我的工单
    public static final String TABLE_NAME_MY_ORDERS = "myOrders";

    public SQLiteHelper(Context context) {
        // 传递数据库名与版本号给父类
        super(context, DATABASENAME, null, MNEWVERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // fileSize and downLoadSize are declared VARCHAR, so byte counts are stored with text
        // affinity.
        String downloadsql = "CREATE TABLE IF NOT EXISTS downloadinfo (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
                ", userID VARCHAR" +
                ", taskID VARCHAR" +
                ", url VARCHAR" +
                ", filePath VARCHAR" +
                ", fileName VARCHAR" +
                ", fileSize VARCHAR" +
                ", downLoadSize VARCHAR" +
                ", messge VARCHAR)";

        String order = "create table if not exists Orders (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
                "oid VARCHAR ," +
                " type VARCHAR," +
                " site VARCHAR," +
                "name VARCHAR," +
                "zcode VARCHAR," +
                "createtime VARCHAR," +
                "finishtime VARCHAR," +
                "oktime VARCHAR," +
                "usetime VARCHAR," +
                "repaircycle INTEGER," +
                "suggest VARCHAR)";

        String myOrder = "create table if not exists myOrders (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
                "oid VARCHAR ," +
                " type INTEGER," +
                " state INTEGER," +
                " personId INTEGER," +
                " lineId VARCHAR," +
                "name VARCHAR," +
                "ordercode VARCHAR," +
                "zcode VARCHAR," +
                "inspectiontime VARCHAR," +
                "inspectiontimeOne VARCHAR," +
                "inspectiontimeTwo VARCHAR," +
                "persionName VARCHAR," +
                "createtime VARCHAR," +
                "finishtime Long," +
                "starttime Long," +
                "usetime VARCHAR," +
                "jsonList VARCHAR," +
                "linecode VARCHAR," +
                "lineType INTEGER," +
                "planendtime Long," +
                "planstarttime Long," +
                "lineName VARCHAR" +
                ")";

        // 执行建表语句
        db.execSQL(downloadsql);
        db.execSQL(order);
        db.execSQL(myOrder);
        // The CREATE statements leave out equipId and eparent. This call adds them. For example,
        // passing (1, 3) runs cases 1, 2 and 3.
        this.onUpgrade(db, MVERSION, MNEWVERSION);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The loop is inclusive at both ends. An upgrade from 2 to 3 therefore runs case 2 again
        // before case 3.
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                case 1:
                    if (!checkColumnExist(db, "Orders", "equipId")) {
                        String add1 = "ALTER TABLE Orders ADD equipId VARCHAR";
                        db.execSQL(add1);
                    }

                    break;

                case 2:
                    if (!checkColumnExist(db, "myOrders", "equipId")) {
                        String add2 = "ALTER TABLE myOrders ADD equipId VARCHAR";
                        db.execSQL(add2);
                    }

                    break;

                case 3:
                    if (!checkColumnExist(db, "myOrders", "eparent")) {
                        // eparent is added to myOrders only, not to Orders.
                        String add2 = "ALTER TABLE myOrders ADD eparent VARCHAR";
                        db.execSQL(add2);
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Reports whether tableName has a column named columnName. The table name is joined straight
     * into the SQL; the callers here only pass the fixed names Orders and myOrders.
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Query no rows, only the column names
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

            // getColumnIndex() will return the index of the column
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                // getColumnIndex returns -1 for an absent column; any other index means the column
                // exists.
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            // 查询失败时视为列不存在
        } finally {
            // The cursor is closed on every path, including after a failed query.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
}

/*
 * Opens the app's local SQLite database and creates its tables from Constants.DBConstants when the
 * file is first made.
 */
package com.talbelix.disaster.mobile.province.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbelix.disaster.mobile.province.constant.Constants;

/**
 * 本地数据库: creates the tables of Constants.DBConstants.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs the create statements in list order, only when the database file is first created.
        for (String sql : Constants.DBConstants.getCreateTableSqls()) {
            db.execSQL(sql);
        }
    }

    /**
     * Left empty, so raising the version keeps the existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One schema so far: nothing to change.
    }

}

/*
 * Shared base for the table-specific DAOs. Subclasses name their table through getTableName and
 * inherit generic insert, delete and update methods. The constructor reads the database name and
 * version once from string resources. Every operation then builds a fresh DBHelper with them,
 * opens a database, runs one statement and closes it again, so no connection is held between
 * calls. Subclass read methods use getQueryDB in the same way.
 */
package com.talbelix.disaster.mobile.province.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.utils.DBHelper;

/**
 * 基本数据库访问Dao抽象类
 */
public abstract class BaseDao<T> implements IBaseDao<T> {
    protected String mDatabaseName;
    protected int mVersion;
    protected Context mContext;

    protected BaseDao(Context mContext) {
        this.mContext = mContext;
        mDatabaseName = this.mContext.getString(R.string.database_name);
        // The version resource is a string and must parse as an integer; otherwise Integer.valueOf
        // throws NumberFormatException and no DAO can be built.
        mVersion = Integer.valueOf(this.mContext.getString(R.string.database_version));
    }

    /**
     * 获取 SQLiteDatabase 实例
     *
     * @return SQLiteDatabase 实例
     */
    protected SQLiteDatabase getQueryDB() {
        DBHelper helper = new DBHelper(mContext, mDatabaseName, mVersion);
        return helper.getReadableDatabase();
    }

    /**
     * 获取 SQLiteDatabase 实例
     *
     * @return SQLiteDatabase 实例
     */
    protected SQLiteDatabase getWriteDB() {
        DBHelper helper = new DBHelper(mContext, mDatabaseName, mVersion);
        return helper.getWritableDatabase();
    }

    @Override
    public long add(ContentValues contentValues) {
        SQLiteDatabase writableDatabase = getWriteDB();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value goes straight back to the caller.
        long pkId = writableDatabase.insert(getTableName(), null,
                contentValues);
        writableDatabase.close();
        return pkId;
    }

    @Override
    public int del() {
        SQLiteDatabase writableDatabase = getWriteDB();
        // A null WHERE clause removes every row of the subclass's table.
        int delResult = writableDatabase.delete(getTableName(),
                null, null);
        writableDatabase.close();
        return delResult;
    }

    @Override
    public int del(String whereClause, String[] whereArgs) {
        SQLiteDatabase writableDatabase = getWriteDB();
        int delResult = writableDatabase.delete(getTableName(),
                whereClause, whereArgs);
        writableDatabase.close();
        return delResult;
    }

    @Override
    public int upd(ContentValues contentValues, String whereClause,
                   String[] whereArgs) {
        SQLiteDatabase writableDatabase = getWriteDB();
        int updResult = writableDatabase.update(getTableName(),
                contentValues, whereClause, whereArgs);
        writableDatabase.close();
        return updResult;
    }

    /**
     * 获取 表名
     *
     * @return 表名
     */
    protected abstract String getTableName();

}

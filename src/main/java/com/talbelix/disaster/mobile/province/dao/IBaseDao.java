package com.talbelix.disaster.mobile.province.dao;

import android.content.ContentValues;

/**
 * 基本数据库访问的Dao接口类
 */
public interface IBaseDao<T> {

    /**
     * 添加数据。
     *
     * @param contentValues ContentValues
     *
     * @return 主键
     */
    public long add(ContentValues contentValues);

    /**
     * 删除数据(所有数据).
     *
     * @return 影响记录数
     */
    public int del();

    /**
     * 删除数据
     *
     * @param whereClause WHERE子句
     * @param whereArgs   子句所包含的参数
     *
     * @return 影响记录数
     */
    public int del(String whereClause, String[] whereArgs);

    /**
     * 更新数据
     *
     * @param contentValues ContentValues
     * @param whereClause   WHERE子句
     * @param whereArgs     子句所包含的参数
     *
     * @return 影响记录数
     */
    public int upd(ContentValues contentValues, String whereClause,
                   String[] whereArgs);

}

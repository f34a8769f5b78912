/*
 * Stores and loads disaster kinds in the table named by
 * Constants.DBConstants.TABLE_NAME_DISASTERKIND. Writes turn a DisasterKind into a ContentValues
 * row and hand it to BaseDao.add. Reads run a query, walk the cursor and map each row back through
 * disasterKindConvert, closing the cursor and the database before returning.
 */
package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.BaseDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 灾害类型 数据库访问Dao
 */
public class DisasterKindDao extends BaseDao<DisasterKind> {

    public DisasterKindDao(Context mContext) {
        super(mContext);
    }

    @Override
    protected String getTableName() {
        return Constants.DBConstants.TABLE_NAME_DISASTERKIND;
    }

    /**
     * 添加灾害类型集合
     *
     * @param disasterKinds 灾害类型集合对象
     */
    public void addDisasterKinds(List<DisasterKind> disasterKinds) {
        // Each element is inserted in its own open-insert-close cycle with no transaction, so if
        // one insert throws, the earlier ones stay in the table.
        for (DisasterKind disasterKind : disasterKinds) {
            addDisasterKind(disasterKind);
        }
    }

    /**
     * 添加灾害类型
     *
     * @param disasterKind 灾害类型对象
     *
     * @return 主键
     */
    public long addDisasterKind(DisasterKind disasterKind) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("disaster_kind_id", disasterKind.getDisasterKindId());
        contentValues.put("disaster_kind_name",
                disasterKind.getDisasterKindName());
        // The order number is written as text via toString, so a null order number throws
        // NullPointerException before anything is inserted.
        contentValues.put(
                "disaster_kind_order_number",
                disasterKind.getDisasterKindOrderNumber()
                        .toString());

        return super.add(contentValues);
    }

    /**
     * 根据<strong>Id</strong>，获取灾害类型对象。
     *
     * @param disasterKindId 灾害类型Id
     *
     * @return 灾害类型对象
     */
    public DisasterKind getDisasterKind(String disasterKindId) {
        SQLiteDatabase queryDb = getQueryDB();
        Cursor queryDisasterKind = queryDb.query(getTableName(), null,
                "disaster_kind_id=?", new String[] {disasterKindId}, null,
                null, null);

        DisasterKind disasterKind = null;
        // moveToNext moves onto the first row. Only that row is converted, and null is returned
        // when no kind has this id.
        if (queryDisasterKind.moveToNext()) {
            disasterKind = disasterKindConvert(queryDisasterKind);
        }
        queryDisasterKind.close();
        queryDb.close();

        return disasterKind;
    }

    /**
     * 获取灾害类型集合对象。
     *
     * @return 灾害类型集合对象
     */
    public List<DisasterKind> getDisasterKinds() {
        SQLiteDatabase queryDb = getQueryDB();
        // No ORDER BY is given, so the list follows whatever order SQLite returns the rows in.
        Cursor queryDisasterKinds = queryDb.query(getTableName(), null, null,
                null, null, null, null);

        // The row count is used only as the initial list capacity.
        List<DisasterKind> disasterKinds = new ArrayList<DisasterKind>(
                queryDisasterKinds.getCount());
        while (queryDisasterKinds.moveToNext()) {
            disasterKinds.add(disasterKindConvert(queryDisasterKinds));
        }

        queryDisasterKinds.close();
        queryDb.close();
        return disasterKinds;
    }

    /**
     * 将数据库查询结果转换为 DisasterKind 对象
     *
     * @param cursor data cursor
     *
     * @return DisasterKind
     */
    private DisasterKind disasterKindConvert(Cursor cursor) {
        DisasterKind disasterKind = new DisasterKind();
        disasterKind.setDisasterKindId(cursor.getString(cursor
                .getColumnIndex("disaster_kind_id")));
        disasterKind.setDisasterKindName(cursor.getString(cursor
                .getColumnIndex("disaster_kind_name")));
        // The order number is read back with getInt and wrapped in a BigDecimal, so a stored "3"
        // comes back as BigDecimal 3 with no fractional part.
        disasterKind
                .setDisasterKindOrderNumber(new BigDecimal(cursor
                        .getInt(cursor
                                .getColumnIndex("disaster_kind_order_number"))));

        return disasterKind;
    }

}

/*
 * Shared storage logic for disaster index items. It is kept abstract so that the drought and
 * normal subclasses run the same insert, query and delete code against different tables, chosen by
 * getTableName. Items are flattened into ContentValues for BaseDao.add and rebuilt from cursors by
 * indexItemConvert. Every read opens a readable database and closes both the cursor and the
 * database before returning.
 */
package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbelix.disaster.mobile.model.vo.DataType;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.province.dao.BaseDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 灾害指标项 数据库访问Dao抽象类
 */
public abstract class IndexItemDao extends BaseDao<IndexItem> {

    public IndexItemDao(Context context) {
        super(context);
    }

    /**
     * 添加灾害指标项集合
     *
     * @param indexItems 灾害指标项集合对象
     */
    public void addIndexItems(List<IndexItem> indexItems) {
        // Items are inserted one by one, each with its own database open and close, so a failure
        // partway through leaves the earlier items stored.
        for (IndexItem indexItem : indexItems) {
            addIndexItem(indexItem);
        }
    }

    /**
     * 添加一个灾害指标项
     *
     * @param indexItem 灾害指标项对象
     *
     * @return 主键
     */
    public long addIndexItem(IndexItem indexItem) {
        // A null item is skipped and reported as 0, which differs from the -1 that
        // SQLiteDatabase.insert returns on failure.
        if (indexItem == null) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("index_item_id", indexItem.getIndexItemId());
        contentValues.put("index_item_code", indexItem.getIndexItemCode());
        contentValues.put("index_item_name", indexItem.getIndexItemName());
        contentValues.put("index_item_unit", indexItem.getIndexItemUnit());
        // Both order numbers are written via toString and the data type via
        // getDataType().getDataTypeName(), so a null order number or data type throws
        // NullPointerException.
        contentValues.put("index_item_order_number", indexItem
                .getIndexItemOrderNumber().toString());
        contentValues.put("index_item_local_order_number", indexItem
                .getIndexItemLocalOrderNumber().toString());
        contentValues.put("data_type_name", indexItem.getDataType()
                .getDataTypeName());

        return super.add(contentValues);
    }

    /**
     * 根据<strong>Id</strong>，获取灾害指标项。
     *
     * @param indexItemId 灾害指标项Id
     *
     * @return 灾害指标项
     */
    public IndexItem getIndexItem(String indexItemId) {
        SQLiteDatabase queryDb = getQueryDB();
        Cursor queryIndexItem = queryDb.query(getTableName(), null,
                "index_item_id=?", new String[] {indexItemId}, null, null, null)
                ;

        IndexItem indexItem = null;
        // Only the first matching row is converted; null means no item has this id.
        if (queryIndexItem.moveToNext()) {
            indexItem = indexItemConvert(queryIndexItem);
        }
        queryIndexItem.close();
        queryDb.close();
        return indexItem;
    }

    /**
     * 获取灾害指标项集合对象，并且根据“灾害指标项本地序号”进行正序排序。
     *
     * @return 灾害指标项集合
     */
    public List<IndexItem> getIndexItems() {
        SQLiteDatabase queryDb = getQueryDB();
        // Rows come back sorted ascending by index_item_local_order_number.
        Cursor queryIndexItems = queryDb.query(getTableName(), null, null,
                null, null, null,
                "index_item_local_order_number asc");

        List<IndexItem> indexItemList = new ArrayList<IndexItem>(
                queryIndexItems.getCount());
        while (queryIndexItems.moveToNext()) {
            indexItemList.add(indexItemConvert(queryIndexItems));
        }
        queryIndexItems.close();
        queryDb.close();
        return indexItemList;
    }

    /**
     * 将数据库查询结果转换为 IndexItem 对象
     *
     * @param cursor data cursor
     *
     * @return IndexItem
     */
    private IndexItem indexItemConvert(Cursor cursor) {
        IndexItem indexItem = new IndexItem();
        indexItem.setIndexItemId(cursor.getString(cursor
                .getColumnIndex("index_item_id")));
        indexItem.setIndexItemCode(cursor.getString(cursor
                .getColumnIndex("index_item_code")));
        indexItem.setIndexItemName(cursor.getString(cursor
                .getColumnIndex("index_item_name")));
        indexItem.setIndexItemUnit(cursor.getString(cursor
                .getColumnIndex("index_item_unit")));
        // Order numbers are read with getInt, so they come back as whole-number BigDecimals; for
        // example, a stored "5" becomes 5.
        indexItem.setIndexItemOrderNumber(new BigDecimal(cursor
                .getInt(cursor.getColumnIndex("index_item_order_number"))));
        indexItem
                .setIndexItemLocalOrderNumber(new BigDecimal(cursor
                        .getInt(cursor
                                .getColumnIndex("index_item_local_order_number"))));

        // Set DataType object
        DataType dataType = new DataType(null, cursor.getString(cursor
                .getColumnIndex("data_type_name")));
        // Only the data type name is stored, so the rebuilt DataType gets null as its first
        // constructor argument.
        indexItem.setDataType(dataType);
        return indexItem;
    }

    /**
     * 根据灾害指标项按<strong>Id</strong>，删除一个灾害指标项对象。
     *
     * @param indexItemId 灾害指标项Id
     *
     * @return int
     */
    public int delIndexItem(String indexItemId) {
        // Returns the number of rows deleted, or 0 when no item has this id.
        return super.del("index_item_id=?", new String[] {indexItemId});
    }
}

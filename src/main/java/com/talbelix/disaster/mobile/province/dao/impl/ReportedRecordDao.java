/*
 * Logs reported disaster submissions in the table named by
 * Constants.DBConstants.TABLE_NAME_REPORTED_RECORD. addReportedRecord copies a ReportedRecord's
 * fields into one row, and the read methods map rows back through reportedRecordConvert, so the
 * column names written here and read there must match. The operation type is kept as its integer
 * code and turned back into an OptType on read.
 */
package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上报的记录 数据库访问Dao
 */
public class ReportedRecordDao extends BaseDao<ReportedRecord> {

    public ReportedRecordDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return Constants.DBConstants.TABLE_NAME_REPORTED_RECORD;
    }

    /**
     * 添加指定灾害信息的已上报的记录对象
     *
     * @param reportedLog 已上报的记录对象
     */
    public void addReportedRecord(ReportedRecord reportedLog) {
        ContentValues contentValues = new ContentValues();
        // record_id is not put here; reportedRecordConvert reads it back, but this method never
        // writes it.
        contentValues.put("disaster_kind_name", reportedLog.getDistKindName());
        contentValues.put("disaster_time", reportedLog.getDisasterTime());
        contentValues.put("reported_time", reportedLog.getReportTime());
        contentValues.put("reported_count", reportedLog.getReportCount());
        contentValues.put("reported_type", reportedLog.getReportType());
        contentValues.put("reported_stage", reportedLog.getReportStage());
        contentValues.put("reported_status", reportedLog.getReportStatus());
        contentValues.put("record_time", reportedLog.getRecordTime());
        // The operation type is stored via getCode(), so a record without an OptType throws
        // NullPointerException before the insert.
        contentValues.put("opt_type", reportedLog.getOptType().getCode());
        // The row id returned by BaseDao.add is discarded, so callers cannot learn the new
        // record's id from this method.
        super.add(contentValues);
    }

    /**
     * 根据<strong>Id</strong>，获取已上报的记录。
     *
     * @param reportedLogId 已上报的记录Id
     *
     * @return 已上报的记录对象
     */
    public ReportedRecord getReportedRecord(String reportedLogId) {
        SQLiteDatabase queryDb = getQueryDB();
        // The lookup uses record_id. Only the first matching row is converted, and null is
        // returned when none matches.
        Cursor queryReportedLog = queryDb.query(getTableName(), null,
                "record_id=?", new String[] {reportedLogId}, null, null, null)
                ;

        ReportedRecord reportedLog = null;
        if (queryReportedLog.moveToNext()) {
            reportedLog = reportedRecordConvert(queryReportedLog);
        }
        queryReportedLog.close();
        queryDb.close();
        return reportedLog;
    }

    /**
     * 获取已上报的记录集合对象，并且根据“记录时间”进行倒序排序。
     *
     * @return 已上报的记录集合对象
     */
    public List<ReportedRecord> getReportedRecords() {
        SQLiteDatabase queryDb = getQueryDB();
        // Rows are sorted descending by record_time, so the largest record_time value comes first.
        Cursor queryReportedLogs = queryDb.query(getTableName(), null, null,
                null, null, null, "record_time desc");

        List<ReportedRecord> reportedLogs = new ArrayList<ReportedRecord>(
                queryReportedLogs.getCount());
        while (queryReportedLogs.moveToNext()) {
            reportedLogs.add(reportedRecordConvert(queryReportedLogs));
        }

        queryReportedLogs.close();
        queryDb.close();
        return reportedLogs;
    }

    /**
     * 将数据库查询结果转换为 ReportedRecord 对象
     *
     * @param cursor data cursor
     *
     * @return ReportedRecord
     */
    private ReportedRecord reportedRecordConvert(Cursor cursor) {
        ReportedRecord reportedLog = new ReportedRecord();
        // The record id, count and status are read with getInt, and the remaining fields come back
        // as strings exactly as stored.
        reportedLog.setRecordId(cursor.getInt(cursor.getColumnIndex("record_id")));
        reportedLog.setDistKindName(cursor.getString(cursor
                .getColumnIndex("disaster_kind_name")));
        reportedLog.setDisasterTime(cursor.getString(cursor
                .getColumnIndex("disaster_time")));
        reportedLog.setReportTime(cursor.getString(cursor
                .getColumnIndex("reported_time")));
        reportedLog.setReportCount(cursor.getInt(cursor
                .getColumnIndex("reported_count")));
        reportedLog.setReportType(cursor.getString(cursor
                .getColumnIndex("reported_type")));
        reportedLog.setReportStage(cursor.getString(cursor
                .getColumnIndex("reported_stage")));
        reportedLog.setReportStatus(cursor.getInt(cursor
                .getColumnIndex("reported_status")));
        reportedLog.setRecordTime(cursor.getString(cursor
                .getColumnIndex("record_time")));
        // ReportedRecord.OptType.getOptType maps the stored integer code back to the type that
        // addReportedRecord wrote.
        reportedLog.setOptType(ReportedRecord.OptType.getOptType(cursor
                .getInt(cursor.getColumnIndex("opt_type"))));

        return reportedLog;
    }

}

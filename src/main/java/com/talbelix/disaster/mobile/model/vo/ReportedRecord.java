/*
 * One entry in the local log of actions on a report: it records the disaster kind, the times, the
 * count, the type, the stage, the status and the kind of operation. OptType maps each operation to
 * an int code and a display text. getOptType turns a stored code back into a type and falls back
 * to UNKNOWN. Unlike the other value classes, this one carries no Jackson annotation.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

/**
 * 已上报的记录: one row of the local log of save/report actions (t_reported_record).
 */
public class ReportedRecord implements Serializable {

    private static final long serialVersionUID = 6518473092611853720L;

    /**
     * 操作类型: the code is stored in the opt_type column, the message is shown in the record list.
     */
    public enum OptType {
        /**
         * UNKNOWN has code 0 and is the fallback of getOptType, so any code other than 1 to 4,
         * such as 7, also reads back as UNKNOWN.
         */
        UNKNOWN(0, "未知"),
        CREATE(1, "创建"),
        SAVE(2, "保存"),
        UPDATE(3, "更新"),
        REPORT(4, "上报");

        private final int code;
        private final String msg;

        OptType(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Returns the type with this code, UNKNOWN when no type has it.
         */
        public static OptType getOptType(int code) {
            // Scans the five constants in declaration order, and because the codes are unique, the
            // first match is the only one; for example, getOptType(2) returns SAVE and
            // getOptType(-1) returns UNKNOWN.
            for (OptType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * A primitive int that stays 0 until setRecordId is called, and the class has no getter for
     * it.
     */
    private int recordId;

    private String distKindName;

    /**
     * The times are kept as strings in whatever format callers pass in, and nothing here parses
     * them.
     */
    private String disasterTime;

    private String reportTime;

    private int reportCount;

    private String reportType;

    private String reportStage;

    /**
     * The status is an int code, and this class gives its values no meaning.
     */
    private int reportStatus;

    private String recordTime;

    /**
     * The type stays null when the record is built with the no-argument constructor and the setter
     * is never called.
     */
    private OptType optType;

    public ReportedRecord() {

    }

    /**
     * The given time is both the report time and the record time.
     */
    public ReportedRecord(String distKindName, String disasterTime, int reportCount, String reportType,
                          String reportStage, int reportStatus, String time, OptType optType) {
        this.distKindName = distKindName;
        this.disasterTime = disasterTime;
        this.reportCount = reportCount;
        this.reportType = reportType;
        this.reportStage = reportStage;
        this.reportStatus = reportStatus;
        // The two time fields stay equal until setReportTime or setRecordTime changes one of them,
        // and after that they can differ.
        this.reportTime = time;
        this.recordTime = time;
        this.optType = optType;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getDistKindName() {
        return distKindName;
    }

    public void setDistKindName(String distKindName) {
        this.distKindName = distKindName;
    }

    public String getDisasterTime() {
        return disasterTime;
    }

    public void setDisasterTime(String disasterTime) {
        this.disasterTime = disasterTime;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportStage() {
        return reportStage;
    }

    public void setReportStage(String reportStage) {
        this.reportStage = reportStage;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public OptType getOptType() {
        return optType;
    }

    public void setOptType(OptType optType) {
        this.optType = optType;
    }

}

/*
 * One value of one index item within a report: it pairs an IndexItem with the value held as a
 * string, and it keeps a link back to its Report. The value is a string whatever the item's data
 * type is, so any parsing is left to callers.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 报表指标值.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ReportItemValue implements Serializable {

    private static final long serialVersionUID = 1135444442888687145L;

    /**
     * Back-reference with a setter only, so Jackson leaves it out of the JSON.
     */
    private Report report;

    private IndexItem indexItem;

    /**
     * The value is held as text, and a null value means none was given, so Jackson omits it from
     * the JSON.
     */
    private String reportItemValue;

    public ReportItemValue() {

    }

    /**
     * Sets all three fields at once, including the back-reference to the owning report.
     */
    public ReportItemValue(Report report, IndexItem indexItem, String reportItemValue) {
        this.report = report;
        this.indexItem = indexItem;
        this.reportItemValue = reportItemValue;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public IndexItem getIndexItem() {
        return indexItem;
    }

    public void setIndexItem(IndexItem indexItem) {
        this.indexItem = indexItem;
    }

    public String getReportItemValue() {
        return reportItemValue;
    }

    public void setReportItemValue(String reportItemValue) {
        this.reportItemValue = reportItemValue;
    }

}

/*
 * Holds one table of a report as a serializable value object. It carries the table's identity, its
 * row count, who reported it and when, a file path, its index type, the report it belongs to and
 * its list of data rows.
 */
package com.talbelix.disaster.mobile.model.vo;

import com.talbelix.disaster.mobile.utils.BeanUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_EMPTY leaves null and empty values out of the JSON, so an unset tabDatas list or an unset
 * string never appears in the output.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class Tab implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable for as long as it stays
     * unchanged.
     */
    private static final long serialVersionUID = 5006958006856894728L;

    private String tabId;

    /**
     * The count is set on its own and is never derived from tabDatas here, so the two can differ.
     */
    private int tabDataCount;

    private String tabUnitPrincipal;

    private String tabReportUser;

    private Date tabReportTime;

    private Date tabReportStatTime;

    private String tabFilePath;

    private IndexType indexType;

    private Report report;

    /**
     * The annotation carries TabData.class as the list's element type, which generic erasure hides
     * from reflection at runtime.
     */
    @BeanUtil.ClassType(clazz = TabData.class)
    private List<TabData> tabDatas;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public int getTabDataCount() {
        return tabDataCount;
    }

    public void setTabDataCount(int tabDataCount) {
        this.tabDataCount = tabDataCount;
    }

    public String getTabUnitPrincipal() {
        return tabUnitPrincipal;
    }

    public void setTabUnitPrincipal(String tabUnitPrincipal) {
        this.tabUnitPrincipal = tabUnitPrincipal;
    }

    public String getTabReportUser() {
        return tabReportUser;
    }

    public void setTabReportUser(String tabReportUser) {
        this.tabReportUser = tabReportUser;
    }

    public Date getTabReportTime() {
        return tabReportTime;
    }

    public void setTabReportTime(Date tabReportTime) {
        this.tabReportTime = tabReportTime;
    }

    public Date getTabReportStatTime() {
        return tabReportStatTime;
    }

    public void setTabReportStatTime(Date tabReportStatTime) {
        this.tabReportStatTime = tabReportStatTime;
    }

    public String getTabFilePath() {
        return tabFilePath;
    }

    public void setTabFilePath(String tabFilePath) {
        this.tabFilePath = tabFilePath;
    }

    public IndexType getIndexType() {
        return indexType;
    }

    public void setIndexType(IndexType indexType) {
        this.indexType = indexType;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public List<TabData> getTabDatas() {
        return tabDatas;
    }

    public void setTabDatas(List<TabData> tabDatas) {
        this.tabDatas = tabDatas;
    }

}

/*
 * Serializable holder of an action-list id with its report stage and type; the id comes only from
 * the constructor, stage and type come through setters, and NON_EMPTY leaves null fields out of
 * the JSON.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 报表的动作列表.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ActionList implements Serializable {

    private static final long serialVersionUID = 1549469772106896019L;

    private String actionListId;

    private ReportStage reportStage;

    private ReportType reportType;

    /**
     * Leaves every field null.
     */
    public ActionList() {

    }

    public ActionList(String actionListId) {
        this.actionListId = actionListId;
    }

    public String getActionListId() {
        return actionListId;
    }

    public ReportStage getReportStage() {
        return reportStage;
    }

    public void setReportStage(ReportStage reportStage) {
        this.reportStage = reportStage;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

}

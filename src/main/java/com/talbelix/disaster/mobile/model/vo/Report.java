/*
 * A serializable report that can nest. Besides its id, count and locale description, it links the
 * disaster, the CreditionRelation, an action list, a flow action, a response and a position. It
 * holds its index item values and its child reports in two lists. Jackson omits null fields and
 * empty lists, so a report without children sends no reports key. Because reports holds Report
 * objects, the tree may run to any depth, and each level keeps its own value list.
 */
package com.talbelix.disaster.mobile.model.vo;

import com.talbelix.disaster.mobile.utils.BeanUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 上报报表. The two lists start empty: callers clear, sort and add to them without a null check.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class Report implements Serializable {

    private static final long serialVersionUID = 7427854289124948639L;

    private String reportId;

    /**
     * A BigDecimal, so the count can be null when unknown instead of defaulting to 0 as an int
     * would.
     */
    private BigDecimal reportCount;

    private String disasterLocaleDescription;

    private Disaster disaster;

    private CreditionRelation creditionRelation;

    private ActionList actionList;

    private FlowAction flowAction;

    private DisasterRespond disasterRespond;

    private ReportPosition reportPosition;

    /**
     * Callers use this list without checking for null, so setReportItemValues must be given a list
     * and not null.
     */
    @BeanUtil.ClassType(clazz = ReportItemValue.class)
    private List<ReportItemValue> reportItemValues = new ArrayList<ReportItemValue>();

    /**
     * AgainEditItemActivity reads this list's size before loading sub-reports, then converts only
     * the entries that come after that size.
     */
    @BeanUtil.ClassType(clazz = Report.class)
    private List<Report> reports = new ArrayList<Report>();

    public Report() {

    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public BigDecimal getReportCount() {
        return reportCount;
    }

    public void setReportCount(BigDecimal reportCount) {
        this.reportCount = reportCount;
    }

    public String getDisasterLocaleDescription() {
        return disasterLocaleDescription;
    }

    public void setDisasterLocaleDescription(String disasterLocaleDescription) {
        this.disasterLocaleDescription = disasterLocaleDescription;
    }

    public Disaster getDisaster() {
        return disaster;
    }

    public void setDisaster(Disaster disaster) {
        this.disaster = disaster;
    }

    public CreditionRelation getCreditionRelation() {
        return creditionRelation;
    }

    public void setCreditionRelation(CreditionRelation creditionRelation) {
        this.creditionRelation = creditionRelation;
    }

    public ActionList getActionList() {
        return actionList;
    }

    public void setActionList(ActionList actionList) {
        this.actionList = actionList;
    }

    public FlowAction getFlowAction() {
        return flowAction;
    }

    public void setFlowAction(FlowAction flowAction) {
        this.flowAction = flowAction;
    }

    public DisasterRespond getDisasterRespond() {
        return disasterRespond;
    }

    public void setDisasterRespond(DisasterRespond disasterRespond) {
        this.disasterRespond = disasterRespond;
    }

    public ReportPosition getReportPosition() {
        return reportPosition;
    }

    public void setReportPosition(ReportPosition reportPosition) {
        this.reportPosition = reportPosition;
    }

    public List<ReportItemValue> getReportItemValues() {
        return reportItemValues;
    }

    public void setReportItemValues(List<ReportItemValue> reportItemValues) {
        this.reportItemValues = reportItemValues;
    }

    public List<Report> getReports() {
        return reports;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here as well.
     */
    public void setReports(List<Report> reports) {
        this.reports = reports;
    }

}

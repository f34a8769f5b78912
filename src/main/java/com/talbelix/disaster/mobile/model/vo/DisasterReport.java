/*
 * Report half of a list row: id, quantity, report type, flow action id and flow action status. The
 * id, type and flow action id have setters; quantity and flowActionStatus have getters only, so
 * here they are filled only when built by other means.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The report part of a DisasterResultSet row.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class DisasterReport implements Serializable {

    private static final long serialVersionUID = 4893756026797910951L;

    private String reportId;

    /**
     * BigDecimal keeps the quantity exact; it is null until filled, so check for null before doing
     * arithmetic.
     */
    private BigDecimal quantity;

    private ReportType reportType;

    private String flowActionId;

    private FlowActionStatus flowActionStatus;

    public DisasterReport() {

    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public String getFlowActionId() {
        return flowActionId;
    }

    public void setFlowActionId(String flowActionId) {
        this.flowActionId = flowActionId;
    }

    public FlowActionStatus getFlowActionStatus() {
        return flowActionStatus;
    }

}

/*
 * Immutable set of seven string filters, set once through the constructor and read only through
 * getters. With NON_EMPTY inclusion, Jackson skips any filter that is null or an empty string, so
 * an empty string behaves in the JSON exactly like an unset filter.
 */
package com.talbelix.disaster.mobile.model.criteria;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 查询条件: posted as JSON for the receive list. Only the relation id is given by the code; the
 * other conditions are left null and so left out of the JSON.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class QueryCriteria implements Serializable {

    private static final long serialVersionUID = 2871046513961823804L;

    private String creditionRelationId;

    private String disasterKindId;

    private String reportStageId;

    private String reportTypeId;

    private String flowActionStatusCode;

    /**
     * The start and end times are passed through as given; nothing here parses them or checks that
     * start comes before end.
     */
    private String startTime;

    private String endTime;

    /**
     * All seven arguments are strings in field order, so swapping two positions compiles and
     * silently sends the wrong filter.
     */
    public QueryCriteria(String creditionRelationId, String disasterKindId, String reportStageId,
                         String reportTypeId, String flowActionStatusCode, String startTime, String endTime) {
        this.creditionRelationId = creditionRelationId;
        this.disasterKindId = disasterKindId;
        this.reportStageId = reportStageId;
        this.reportTypeId = reportTypeId;
        this.flowActionStatusCode = flowActionStatusCode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getCreditionRelationId() {
        return creditionRelationId;
    }

    public String getDisasterKindId() {
        return disasterKindId;
    }

    public String getReportStageId() {
        return reportStageId;
    }

    public String getReportTypeId() {
        return reportTypeId;
    }

    public String getFlowActionStatusCode() {
        return flowActionStatusCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

}

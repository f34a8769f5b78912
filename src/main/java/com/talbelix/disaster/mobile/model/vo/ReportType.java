/*
 * A serializable holder of a report type name, which callers can only read through its getter.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 报表类型.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ReportType implements Serializable {

    private static final long serialVersionUID = 5543686888256952095L;

    /**
     * It starts null, and no code in this class assigns it.
     */
    private String reportTypeName;

    public ReportType() {

    }

    public String getReportTypeName() {
        return reportTypeName;
    }

}

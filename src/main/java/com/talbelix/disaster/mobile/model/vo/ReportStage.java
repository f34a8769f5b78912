/*
 * A serializable holder of a report stage name, which callers can only read through its getter.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 报表阶段 (初报, 续报).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ReportStage implements Serializable {

    private static final long serialVersionUID = 3751277606666396939L;

    /**
     * No constructor or setter in this class assigns it, so it stays null.
     */
    private String reportStageName;

    public ReportStage() {

    }

    public String getReportStageName() {
        return reportStageName;
    }

}

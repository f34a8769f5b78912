/*
 * A serializable holder of a flow action status code, which callers can only read through its
 * getter.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 流程动作状态 ("1" editable, "4" overruled).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class FlowActionStatus implements Serializable {

    private static final long serialVersionUID = 8010203297048786892L;

    /**
     * The code starts null, and no constructor or setter in this class assigns it.
     */
    private String flowActionStatusCode;

    public FlowActionStatus() {

    }

    public String getFlowActionStatusCode() {
        return flowActionStatusCode;
    }

}

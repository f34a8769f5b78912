/*
 * A serializable holder of a flow action id that is carried as JSON, where Jackson skips the id
 * when it is null or empty.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 流程动作.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class FlowAction implements Serializable {

    private static final long serialVersionUID = 9117657930217939124L;

    /**
     * The id stays null after the no-argument constructor until setFlowActionId assigns it, and
     * while null it is left out of the JSON.
     */
    private String flowActionId;

    public FlowAction() {

    }

    public FlowAction(String flowActionId) {
        this.flowActionId = flowActionId;
    }

    public String getFlowActionId() {
        return flowActionId;
    }

    public void setFlowActionId(String flowActionId) {
        this.flowActionId = flowActionId;
    }

}

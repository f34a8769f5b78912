/*
 * A serializable pair of a flow action and the text given when that action was overruled; Jackson
 * leaves out whichever part is null or empty.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 驳回 (reject reason).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class Overrule implements Serializable {

    private static final long serialVersionUID = 8980252234964988545L;

    /**
     * Identifies the flow action that the description belongs to, and it stays null until it is
     * set.
     */
    private FlowAction flowAction;

    private String overruleDescription;

    public Overrule() {

    }

    public FlowAction getFlowAction() {
        return flowAction;
    }

    public void setFlowAction(FlowAction flowAction) {
        this.flowAction = flowAction;
    }

    public String getOverruleDescription() {
        return overruleDescription;
    }

    public void setOverruleDescription(String overruleDescription) {
        this.overruleDescription = overruleDescription;
    }

}

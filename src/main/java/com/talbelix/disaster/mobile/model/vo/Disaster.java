/*
 * Mutable record of a disaster: id, name, start time, statistics month, kind, state and owning
 * relation, all set through setters. The three nested objects stay null until assigned, and
 * NON_EMPTY leaves null or empty fields out of the JSON.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 灾害. disasterStartTime is a ToolsUtil.DateType.FORMATE_04 string.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class Disaster implements Serializable {

    private static final long serialVersionUID = 2462933648536989717L;

    private String disasterId;

    private String disasterName;

    private String disasterStartTime;

    /**
     * Also a plain string; nothing here checks its format.
     */
    private String disasterStatMonth;

    private DisasterKind disasterKind;

    private DisasterState disasterState;

    /**
     * Holds the whole relation object, so serializing a disaster also serializes that relation's
     * child tree.
     */
    private CreditionRelation creditionRelation;

    public Disaster() {

    }

    public String getDisasterId() {
        return disasterId;
    }

    public void setDisasterId(String disasterId) {
        this.disasterId = disasterId;
    }

    public String getDisasterName() {
        return disasterName;
    }

    public void setDisasterName(String disasterName) {
        this.disasterName = disasterName;
    }

    public String getDisasterStartTime() {
        return disasterStartTime;
    }

    public void setDisasterStartTime(String disasterStartTime) {
        this.disasterStartTime = disasterStartTime;
    }

    public String getDisasterStatMonth() {
        return disasterStatMonth;
    }

    public void setDisasterStatMonth(String disasterStatMonth) {
        this.disasterStatMonth = disasterStatMonth;
    }

    public DisasterKind getDisasterKind() {
        return disasterKind;
    }

    public void setDisasterKind(DisasterKind disasterKind) {
        this.disasterKind = disasterKind;
    }

    public DisasterState getDisasterState() {
        return disasterState;
    }

    public void setDisasterState(DisasterState disasterState) {
        this.disasterState = disasterState;
    }

    public CreditionRelation getCreditionRelation() {
        return creditionRelation;
    }

    public void setCreditionRelation(CreditionRelation creditionRelation) {
        this.creditionRelation = creditionRelation;
    }

}

/*
 * A serializable value that holds one disaster state code; Jackson writes it to JSON and leaves
 * out any null or empty property.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 灾害状态.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class DisasterState implements Serializable {

    private static final long serialVersionUID = 8221686916681763752L;

    /**
     * This stays null unless the one-argument constructor sets it, because the class has no
     * setter.
     */
    private String disasterStateCode;

    public DisasterState() {

    }

    public DisasterState(String disasterStateCode) {
        this.disasterStateCode = disasterStateCode;
    }

    public String getDisasterStateCode() {
        return disasterStateCode;
    }

}

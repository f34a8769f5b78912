/*
 * A serializable reply shaped like ResultSet but carrying its payload in resultData, which has a
 * getter and no setter.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Version-check reply envelope.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class VResultSet implements Serializable {

    private static final long serialVersionUID = 1607722794552862510L;

    private boolean optResult;

    private String optMsg;

    private String errorMsg;

    /**
     * The payload is typed as Object, and no code in this class assigns it, so it is null after
     * the no-argument constructor.
     */
    private Object resultData;

    public VResultSet() {

    }

    public boolean isOptResult() {
        return optResult;
    }

    public void setOptResult(boolean optResult) {
        this.optResult = optResult;
    }

    public String getOptMsg() {
        return optMsg;
    }

    public void setOptMsg(String optMsg) {
        this.optMsg = optMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getResultData() {
        return resultData;
    }

}

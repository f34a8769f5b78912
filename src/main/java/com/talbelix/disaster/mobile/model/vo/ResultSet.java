/*
 * A serializable reply to a service call, holding a success flag, an operation message, an error
 * message and a payload of any type in resultSet.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * REST reply envelope.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ResultSet implements Serializable {

    private static final long serialVersionUID = 5035306488326835153L;

    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean optResult;

    private String optMsg;

    private String errorMsg;

    /**
     * The payload is typed as Object, so the reader must already know its actual type and cast to
     * it.
     */
    private Object resultSet;

    public ResultSet() {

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

    public Object getResultSet() {
        return resultSet;
    }

    public void setResultSet(Object resultSet) {
        this.resultSet = resultSet;
    }

}

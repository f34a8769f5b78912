/*
 * Holds only an emergency-response id, given through the constructor and read through a getter;
 * the no-argument constructor leaves it null.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 应急响应.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ContingencyreRespond implements Serializable {

    private static final long serialVersionUID = 4436925791103056880L;

    /**
     * There is no setter, so the id can be changed only by building a new object.
     */
    private String contingencyreRespondId;

    public ContingencyreRespond() {

    }

    public ContingencyreRespond(String contingencyreRespondId) {
        this.contingencyreRespondId = contingencyreRespondId;
    }

    public String getContingencyreRespondId() {
        return contingencyreRespondId;
    }

}

/*
 * Data type pair of an id and a name, set together through the constructor and never changed
 * afterward; the no-argument constructor leaves both null.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 指标项数据类型.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class DataType implements Serializable {

    private static final long serialVersionUID = 4171030876734583081L;

    private String dataTypeId;

    private String dataTypeName;

    public DataType() {

    }

    public DataType(String dataTypeId, String dataTypeName) {
        this.dataTypeId = dataTypeId;
        this.dataTypeName = dataTypeName;
    }

    public String getDataTypeId() {
        return dataTypeId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

}

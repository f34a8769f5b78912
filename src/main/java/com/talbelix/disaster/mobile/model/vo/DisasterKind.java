/*
 * Disaster kind with an id, a name and an ordering number, all set through setters and dropped
 * from JSON by NON_EMPTY while null or empty.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 灾害类型 (also the t_disaster_kind row).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class DisasterKind implements Serializable {

    private static final long serialVersionUID = 2418013949384484760L;

    private String disasterKindId;

    private String disasterKindName;

    /**
     * Sorting kinds by this number needs a null check and compareTo, since it stays null until set
     * and BigDecimal equals also compares scale.
     */
    private BigDecimal disasterKindOrderNumber;

    public DisasterKind() {

    }

    public String getDisasterKindId() {
        return disasterKindId;
    }

    public void setDisasterKindId(String disasterKindId) {
        this.disasterKindId = disasterKindId;
    }

    public String getDisasterKindName() {
        return disasterKindName;
    }

    public void setDisasterKindName(String disasterKindName) {
        this.disasterKindName = disasterKindName;
    }

    public BigDecimal getDisasterKindOrderNumber() {
        return disasterKindOrderNumber;
    }

    public void setDisasterKindOrderNumber(BigDecimal disasterKindOrderNumber) {
        this.disasterKindOrderNumber = disasterKindOrderNumber;
    }

}

/*
 * Wraps a single decimal level number for an administrative division.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 行政区划级别.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class CivilRegionalismLevel implements Serializable {

    private static final long serialVersionUID = 3882298224289566252L;

    /**
     * BigDecimal keeps the number exact; compare values with compareTo, because equals also checks
     * scale, so 1 and 1.0 are not equal.
     */
    private BigDecimal civilRegionalismLevelNumber;

    public CivilRegionalismLevel() {

    }

    public BigDecimal getCivilRegionalismLevelNumber() {
        return civilRegionalismLevelNumber;
    }

    public void setCivilRegionalismLevelNumber(BigDecimal civilRegionalismLevelNumber) {
        this.civilRegionalismLevelNumber = civilRegionalismLevelNumber;
    }

}

/*
 * Administrative-division holder with a name and a separate level object, both set through setters
 * and omitted from JSON by NON_EMPTY while null or empty.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 行政区划.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class CivilRegionalism implements Serializable {

    private static final long serialVersionUID = 8473256291665235652L;

    private String civilRegionalismName;

    /**
     * Reading the level number needs a null check both on this object and on the number inside it.
     */
    private CivilRegionalismLevel civilRegionalismLevel;

    public CivilRegionalism() {

    }

    public String getCivilRegionalismName() {
        return civilRegionalismName;
    }

    public void setCivilRegionalismName(String civilRegionalismName) {
        this.civilRegionalismName = civilRegionalismName;
    }

    public CivilRegionalismLevel getCivilRegionalismLevel() {
        return civilRegionalismLevel;
    }

    public void setCivilRegionalismLevel(CivilRegionalismLevel civilRegionalismLevel) {
        this.civilRegionalismLevel = civilRegionalismLevel;
    }

}

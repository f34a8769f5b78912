/*
 * A serializable position fix made of longitude, latitude and altitude as BigDecimals, which the
 * three-argument constructor can set all at once.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 上报位置.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ReportPosition implements Serializable {

    private static final long serialVersionUID = 5977741515291975559L;

    /**
     * A BigDecimal keeps the exact decimal digits a coordinate arrives with, where a double could
     * round them.
     */
    private BigDecimal longitude;

    private BigDecimal latitude;

    /**
     * Only the three-argument constructor sets this field; unlike longitude and latitude, it has
     * no setter.
     */
    private BigDecimal altitude;

    public ReportPosition() {

    }

    public ReportPosition(BigDecimal longitude, BigDecimal latitude, BigDecimal altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getAltitude() {
        return altitude;
    }

}

/*
 * One row of a disaster list, pairing a disaster with a report.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A row of a disaster list: the disaster with its latest report.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class DisasterResultSet implements Serializable {

    private static final long serialVersionUID = 7045560671099064047L;

    private Disaster disaster;

    /**
     * Has no setter; only the disaster half can be assigned here, so the report stays null unless
     * filled by other means.
     */
    private DisasterReport disasterReport;

    public DisasterResultSet() {

    }

    public Disaster getDisaster() {
        return disaster;
    }

    public void setDisaster(Disaster disaster) {
        this.disaster = disaster;
    }

    public DisasterReport getDisasterReport() {
        return disasterReport;
    }

}

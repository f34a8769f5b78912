/*
 * Stands in for the BeiDou terminal vendor's position parcel com.bdth.bdservice.data.BD1PositionData
 * (not available here): the longitude and latitude strings the app reads.
 */
package com.bdth.bdservice.data;

public class BD1PositionData {

    private String lonStr;
    private String latStr;

    public BD1PositionData(String lonStr, String latStr) {
        this.lonStr = lonStr;
        this.latStr = latStr;
    }

    public String getLonStr() {
        return lonStr;
    }

    public String getLatStr() {
        return latStr;
    }
}

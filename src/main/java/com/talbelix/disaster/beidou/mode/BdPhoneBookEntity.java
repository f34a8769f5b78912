/*
 * Serializable holder for one phone-book entry: a compasscard value, four codes from province down
 * to township, a real name and a mobile number, all plain strings filled through setters. Only
 * compasscard, provincecode, realname and mobile have getters; the city, district and township
 * codes can be set but are not read back through this class.
 */
package com.talbelix.disaster.beidou.mode;

import java.io.Serializable;

/**
 * 北斗手机号码本条目(terminal_info_basic 的一行)
 */
public class BdPhoneBookEntity implements Serializable {

    /**
     * Fixed serial version, so a stored instance still deserializes as long as the field set keeps
     * matching.
     */
    private static final long serialVersionUID = 1L;

    private String compasscard;
    private String provincecode;
    private String citycode;
    private String districtcode;
    private String townshipcode;
    private String realname;
    /**
     * Kept as a string, so leading zeros and a leading plus sign survive; no format check is made
     * here.
     */
    private String mobile;

    public String getCompasscard() {
        return compasscard;
    }

    public void setCompasscard(String compasscard) {
        this.compasscard = compasscard;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setDistrictcode(String districtcode) {
        this.districtcode = districtcode;
    }

    public void setTownshipcode(String townshipcode) {
        this.townshipcode = townshipcode;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

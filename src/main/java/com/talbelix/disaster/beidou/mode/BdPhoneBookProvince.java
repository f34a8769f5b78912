/*
 * Holds one province option for a dropdown: its code, its name and three more setter-only fields.
 * toString hands back only the name, so the list shows names while the selected item still carries
 * its code.
 */
package com.talbelix.disaster.beidou.mode;

/**
 * 省份下拉项(dss_cityortown 的一行)
 */
public class BdPhoneBookProvince {

    private String provinceCode;
    private String provinceName;
    private String optionValue;
    private String prentId;
    /**
     * An int, so it reads 0 until setLeves is called.
     */
    private int leves;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public void setPrentId(String prentId) {
        this.prentId = prentId;
    }

    public void setLeves(int leves) {
        this.leves = leves;
    }

    /**
     * The spinner shows the province name.
     */
    @Override
    public String toString() {
        // A province with no name set returns null here.
        return provinceName;
    }
}

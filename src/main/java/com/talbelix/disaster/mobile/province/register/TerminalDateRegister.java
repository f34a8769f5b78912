/*
 * Holds a result string and a list of terminal records, each a DataBean whose field names match
 * upper-case columns of terminal_info_basic. TerminalDao's queryProvinceModify and
 * queryModifyRegion read only the first DataBean. They take its PROVINCECODE, CITYCODE,
 * DISTRICTCODE or TOWNSHIPCODE to preselect the current region. Both the outer class and the
 * nested bean implement Serializable, so the object can be serialized together with its beans when
 * the list implementation is serializable too.
 */
package com.talbelix.disaster.mobile.province.register;

import java.io.Serializable;
import java.util.List;

public class TerminalDateRegister implements Serializable {

    private String result;
    /**
     * Null until set; the TerminalDao methods that call get(0) need it non-null and non-empty.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Fields use the upper-case column names as they stand. They carry no PARENTID, COMPASSCARD,
     * ADDRESS or UPDATEDATETIME, unlike the values TerminalDao.updateCard writes.
     */
    public static class DataBean implements Serializable {

        /**
         * TERMINAL_ID is the only int field, so it reads as 0 when unset, while the String fields
         * read as null.
         */
        private int TERMINAL_ID;
        private String IMEI;
        private String PROVINCECODE;
        private String CITYCODE;
        private String DISTRICTCODE;
        private String TOWNSHIPCODE;
        private String TERMINAL_TYPE;
        private String REALNAME;
        private String MOBILE;
        private String CARDTYPE;
        private String CREATEDATETIME;

        public int getTERMINAL_ID() {
            return TERMINAL_ID;
        }

        public void setTERMINAL_ID(int TERMINAL_ID) {
            this.TERMINAL_ID = TERMINAL_ID;
        }

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public String getPROVINCECODE() {
            return PROVINCECODE;
        }

        public void setPROVINCECODE(String PROVINCECODE) {
            this.PROVINCECODE = PROVINCECODE;
        }

        public String getCITYCODE() {
            return CITYCODE;
        }

        public void setCITYCODE(String CITYCODE) {
            this.CITYCODE = CITYCODE;
        }

        public String getDISTRICTCODE() {
            return DISTRICTCODE;
        }

        public void setDISTRICTCODE(String DISTRICTCODE) {
            this.DISTRICTCODE = DISTRICTCODE;
        }

        public String getTOWNSHIPCODE() {
            return TOWNSHIPCODE;
        }

        public void setTOWNSHIPCODE(String TOWNSHIPCODE) {
            this.TOWNSHIPCODE = TOWNSHIPCODE;
        }

        public String getTERMINAL_TYPE() {
            return TERMINAL_TYPE;
        }

        public void setTERMINAL_TYPE(String TERMINAL_TYPE) {
            this.TERMINAL_TYPE = TERMINAL_TYPE;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getCARDTYPE() {
            return CARDTYPE;
        }

        public void setCARDTYPE(String CARDTYPE) {
            this.CARDTYPE = CARDTYPE;
        }

        public String getCREATEDATETIME() {
            return CREATEDATETIME;
        }

        public void setCREATEDATETIME(String CREATEDATETIME) {
            this.CREATEDATETIME = CREATEDATETIME;
        }
    }
}

/*
 * Response of the phone-book sync: a status string and the terminals returned with it. The fields
 * are private and have no setters, so their values arrive only by reflection during JSON binding,
 * and they are read-only from Java.
 */
package com.talbelix.disaster.mobile.province.register;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the phone-book sync: result "1" with the terminals changed since the given time.
 */
public class TerminalUpdate {

    /**
     * A String, unlike TerminalRegister's int result, so it is compared as text, for example "1".
     */
    private String result;

    /**
     * Starts as an empty list, so a reply with no data field still iterates without error.
     */
    private List<DataBean> data = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One terminal, written into terminal_info_basic by TerminalDao.updateCard.
     */
    public static class DataBean {

        /**
         * Boxed numbers are null when the reply leaves them out, so check them before unboxing.
         */
        private Integer terminalId;
        private Integer parentId;
        private String compassCard;
        private String imei;
        private String provinceCode;
        private String cityCode;
        private String districtCode;
        private String townShipcode;
        private String address;
        private String terminalType;
        private String realName;
        private String mobile;
        /**
         * Boxed like the ids: null when the reply has no card type.
         */
        private Integer cardType;
        /**
         * Kept as strings exactly as sent; nothing here parses them.
         */
        private String createDateTime;
        private String updateDateTime;

        public Integer getTerminalId() {
            return terminalId;
        }

        public Integer getParentId() {
            return parentId;
        }

        public String getCompassCard() {
            return compassCard;
        }

        public String getImei() {
            return imei;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public String getTownShipcode() {
            return townShipcode;
        }

        public String getAddress() {
            return address;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public String getRealName() {
            return realName;
        }

        public String getMobile() {
            return mobile;
        }

        public Integer getCardType() {
            return cardType;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getUpdateDateTime() {
            return updateDateTime;
        }
    }
}

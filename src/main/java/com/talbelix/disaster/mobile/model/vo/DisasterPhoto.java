/*
 * Photo record made of four strings: title, client type, client IMEI and client-side path. All are
 * set through setters and omitted from JSON by NON_EMPTY while null or empty.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 灾情照片.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class DisasterPhoto implements Serializable {

    private static final long serialVersionUID = 5695249658078782271L;

    private String disasterPhotoTitle;

    private String clientType;

    /**
     * A free string; its length and digits are not checked here.
     */
    private String clientImei;

    /**
     * Stored as a path string only; nothing here opens the file or checks that it exists.
     */
    private String clientPhotoPath;

    public DisasterPhoto() {

    }

    public String getDisasterPhotoTitle() {
        return disasterPhotoTitle;
    }

    public void setDisasterPhotoTitle(String disasterPhotoTitle) {
        this.disasterPhotoTitle = disasterPhotoTitle;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientImei() {
        return clientImei;
    }

    public void setClientImei(String clientImei) {
        this.clientImei = clientImei;
    }

    public String getClientPhotoPath() {
        return clientPhotoPath;
    }

    public void setClientPhotoPath(String clientPhotoPath) {
        this.clientPhotoPath = clientPhotoPath;
    }

}

/*
 * A serializable record of one photo: its id, the file name and path on the client, a server
 * directory, and the client type and IMEI. Every field has a plain getter and setter, and Jackson
 * drops any null or empty string field from the JSON.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 照片 (also the t_photo_item row).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 6288996034070650810L;

    /**
     * A primitive int, so it is 0 until an id is assigned.
     */
    private int id;

    private String clientFileName;

    /**
     * The path is stored exactly as given and is not joined with clientFileName here.
     */
    private String clientFilePath;

    private String serverFileDir;

    /**
     * The client type and IMEI are plain strings, and nothing in this class checks their format.
     */
    private String clientType;

    private String clientImei;

    public PhotoItem() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClientFileName() {
        return clientFileName;
    }

    public void setClientFileName(String clientFileName) {
        this.clientFileName = clientFileName;
    }

    public String getClientFilePath() {
        return clientFilePath;
    }

    public void setClientFilePath(String clientFilePath) {
        this.clientFilePath = clientFilePath;
    }

    public String getServerFileDir() {
        return serverFileDir;
    }

    public void setServerFileDir(String serverFileDir) {
        this.serverFileDir = serverFileDir;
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

}

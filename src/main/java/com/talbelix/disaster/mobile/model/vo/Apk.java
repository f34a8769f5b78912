/*
 * Read-only pair of an app id and an apk id; no constructor or setter shown here assigns them, and
 * NON_EMPTY omits them from JSON while null.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * APK version information.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class Apk implements Serializable {

    private static final long serialVersionUID = 1351664771517051572L;

    private String appId;

    private String apkId;

    public Apk() {

    }

    public String getAppId() {
        return appId;
    }

    public String getApkId() {
        return apkId;
    }

}

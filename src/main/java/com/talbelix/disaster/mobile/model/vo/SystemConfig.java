/*
 * A serializable set of server connection settings: ip, port, root path and version, all strings,
 * fixed once by the constructor.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * REST server settings from the restful_* strings.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class SystemConfig implements Serializable {

    private static final long serialVersionUID = 8305284272346530397L;

    private String ip;

    /**
     * The port is kept as a string, so no range check is made here.
     */
    private String port;

    private String rootPath;

    private String version;

    public SystemConfig(String ip, String port, String rootPath, String version) {
        this.ip = ip;
        this.port = port;
        this.rootPath = rootPath;
        this.version = version;
    }

}

package com.talbelix.disaster.mobile.expt;

/**
 * Server error; the message is shown to the user.
 */
public class ServerException extends Exception {

    private static final long serialVersionUID = 29976879238311L;

    public ServerException(String message) {
        super(message);
    }

}

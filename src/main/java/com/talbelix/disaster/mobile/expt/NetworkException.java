package com.talbelix.disaster.mobile.expt;

/**
 * Network error; the message is shown to the user.
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = 30522074940431L;

    public NetworkException(String message) {
        super(message);
    }

}

package com.talbelix.disaster.mobile.expt;

/**
 * System error; the message is shown to the user.
 */
public class SystemException extends Exception {

    private static final long serialVersionUID = 28462889728523L;

    public SystemException(String message) {
        super(message);
    }

}

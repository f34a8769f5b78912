package com.talbelix.disaster.mobile.province.register;

import com.talbelix.disaster.mobile.core.app.DisasterApp;

/**
 * Gives the TerminalDao over the bundled phone-book database, on the application context.
 */
public class DatabaseManager {

    private static volatile DatabaseManager instance = null;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * A fresh helper on each call, like BdPhoneBookManager.getTerminalDao: every query closes its
     * handle, so callers on different threads do not share one.
     */
    public TerminalDao getTerminalDao() {
        return new TerminalDao(DisasterApp.getContext());
    }
}

package com.talbelix.disaster.host;

import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;

/**
 * The app's own application class, with its host installed before it starts (server, proxy
 * setting, BeiDou stand-in, permissions). Use with @Config(application = HostedApp.class).
 */
public class HostedApp extends ProvinceDisasterApp {

    @Override
    public void onCreate() {
        TestHost.install(this);
        super.onCreate();
    }
}

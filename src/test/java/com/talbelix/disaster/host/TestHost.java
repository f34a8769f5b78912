package com.talbelix.disaster.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talbelix.disaster.mobile.core.service.send.TrajectorySendService;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.base.service.location.GpsLocationService;
import com.talbelix.disaster.mobile.province.base.service.location.NetworkLocationService;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemDroughtDao;
import com.talbelix.disaster.mobile.province.handler.SystemInitHandler;
import com.talbelix.disaster.mobile.province.home.HomePageActivity;
import com.talbelix.disaster.mobile.province.login.LoginHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Puts the app in its host: the server replacement (started once, the JVM proxy setting pointing
 * at it), the BeiDou stand-in answering the "com.bdth.service" intent, the app's permissions.
 */
public final class TestHost {

    public static final String BD_ACTION = "com.bdth.service";
    public static final ComponentName BD_COMPONENT = new ComponentName("com.bdth.bdservice", "com.bdth.bdservice.BDService");

    private static DisasterServer server;
    private static BdDevice device;

    private TestHost() {
    }

    /** The server replacement, started on first use; http.proxyHost/http.proxyPort point at it. */
    public static synchronized DisasterServer server() {
        if (server == null) {
            server = new DisasterServer();
            try {
                server.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    /** The BeiDou stand-in (card 123456 at 116.397480, 39.908692 until changed). */
    public static synchronized BdDevice device() {
        if (device == null) {
            device = new BdDevice(123456, "116.397480", "39.908692");
        }
        return device;
    }

    /**
     * Starts the server and sets the proxy, makes the BeiDou stand-in answer the
     * "com.bdth.service" intent, gives the phone an IMEI, answers the binds of the app's own services with their binders
     * (as Android would), registers the media provider stand-in, and grants the permissions the manifest asks for. Call it before the app
     * binds (HostedApp does), or have the app bind again afterwards.
     */
    public static BdDevice install(Application app) {
        server();
        Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001"); // the phone's IMEI
        PackageManager pm = app.getPackageManager();
        Shadows.shadowOf(pm).addServiceIfNotPresent(BD_COMPONENT);
        Shadows.shadowOf(pm).addIntentFilterForService(BD_COMPONENT, new IntentFilter(BD_ACTION));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BD_ACTION).setComponent(BD_COMPONENT), BD_COMPONENT, device());
        for (Class<? extends Service> c : java.util.Arrays.asList(GpsLocationService.class,
                NetworkLocationService.class, TrajectorySendService.class)) {
            Intent intent = new Intent(app, c);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(c, intent).create().get().onBind(intent));
        }
        Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
        try {
            PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return device();
    }

    /** Idles the main looper until done holds (the app's network calls run on worker threads), up to 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logs the seed account in through LoginHandler's steps, run in turn on this thread (remembered or not),
     * then, if asked, loads the disaster kinds and index items the way Home does the first time.
     */
    public static void logIn(Context context, boolean remember, boolean loadIndex) throws Exception {
        for (IServiceProcess p : LoginHandler.buildLoginProcess(context, DisasterServer.ACCOUNT, DisasterServer.PASSWORD, remember)) {
            p.execute();
        }
        if (loadIndex) {
            for (IServiceProcess p : SystemInitHandler.buildSystemInitProcess(context, null)) {
                p.execute();
            }
        }
    }

    /** Home opened with the seed user kept as "remember me" keeps it, once it has loaded the index items. */
    public static HomePageActivity openHome() {
        ((ProvinceDisasterApp) RuntimeEnvironment.getApplication()).setUser(
                new User(DisasterServer.ACCOUNT, DisasterServer.PASSWORD, "示例省", new CreditionRelation("cr-100")));
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        waitFor(() -> !new IndexItemDroughtDao(home).getIndexItems().isEmpty());
        return home;
    }
}

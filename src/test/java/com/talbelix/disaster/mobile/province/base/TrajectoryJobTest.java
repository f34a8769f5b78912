/*
 * Exercises ProvinceDisasterApp's position tracking and trajectory upload against the test host's
 * server and BeiDou device. setUp resets the server, primes the device with a card and
 * coordinates, sets an IMEI and a user, enables the GPS and network providers, and feeds one GPS
 * fix. It then idles the main looper until the first round of two uploads, of kinds "normal" and
 * "hd", has arrived. Each test then advances the looper clock or changes connectivity and
 * last-known fixes. It checks what reaches the server, what goes to the device as a short message,
 * which fix is chosen, and how URL placeholders are filled.
 */
package com.talbelix.disaster.mobile.province.base;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.talbelix.disaster.host.BdDevice;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.CivilRegionalism;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Positions from the platform's providers, the 3-second rule, periodic trajectory upload, BeiDou fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class TrajectoryJobTest {

    private ProvinceDisasterApp app;
    private LocationManager lm;
    private BdDevice device;

    @Before
    public void setUp() throws Exception {
        TestHost.server().reset();
        device = TestHost.device();
        device.sent.clear();
        device.card = 200101; // the phone book gives command card 200001 for it
        // The device coordinates are strings; the short-message test expects them copied unchanged
        // into the message text.
        device.lon = "116.397480";
        device.lat = "39.908692";
        app = (ProvinceDisasterApp) RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // setImei reads the device id from the telephony service, so it has to run after the
        // shadow id is set; the uploads then carry it as "imei".
        app.setImei();
        // The user id "demo" shows up as userid in both uploads and in the short message; no
        // credit relation is set here, which the URL test changes later.
        app.setUser(new User("demo", "", "Demo", null));
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The fix has age 0, so its time is now; longitude 116.5 and latitude 39.5 become the x
        // and y of the first uploads.
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 116.5, 39.5, 0));
        ShadowLooper.idleMainLooper(); // the start's binds connect and, with the shipped switches on, the uploads begin
        // Every test starts from this state, which is why the first test finds exactly 2
        // trajectories.
        awaitUploads(2);
    }

    /**
     * Builds a Location whose time lies age milliseconds before now, which is the value the
     * freshness rule compares.
     */
    private static Location fix(String provider, double lon, double lat, long age) {
        Location l = new Location(provider);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis() - age);
        return l;
    }

    /**
     * Uploads run off the main thread, so the count is polled with waitFor; the whole list is
     * returned and may hold more than n entries.
     */
    private List<Map<String, String>> awaitUploads(int n) throws InterruptedException {
        waitFor(() -> TestHost.server().getTrajectories().size() >= n);
        return TestHost.server().getTrajectories();
    }

    @Test
    public void theStartedAppUploadsBothTrajectoriesEveryRateUntilStopped() throws Exception {
        List<Map<String, String>> points = TestHost.server().getTrajectories();
        assertEquals(2, points.size());
        // The order of the two kinds on the server is not fixed, so each upload is picked by its
        // kind field.
        Map<String, String> normal = points.get(0).get("kind").equals("normal") ? points.get(0) : points.get(1);
        Map<String, String> hd = points.get(0) == normal ? points.get(1) : points.get(0);
        assertEquals("860000000000001", normal.get("imei"));
        assertEquals("province", normal.get("appId"));
        assertEquals("demo", normal.get("userid"));
        assertEquals("116.5", normal.get("x"));
        assertEquals("39.5", normal.get("y"));
        assertEquals("robolectric", normal.get("terminalVersion"));
        // compassCard carries the device's own card 200101, not the command card that short
        // messages go to.
        assertEquals("200101", normal.get("compassCard"));
        assertEquals("hd", hd.get("kind"));
        assertEquals("demo", hd.get("userid"));
        assertEquals("116.5", hd.get("x"));
        assertTrue(hd.get("usedDate").length() > 0);

        // Advancing the looper clock by one full rate lets each scheduled upload run once more: 2
        // from setUp plus 2 gives 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // both rates are 60 s
        assertEquals(4, awaitUploads(4).size());

        // After onStop, two more rates pass plus a short real-time wait for any call already under
        // way, and the count must still be 4.
        app.getTraService().onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(200);
        assertEquals(4, TestHost.server().getTrajectories().size());
    }

    @Test
    public void withoutNetworkTheBeiDouCommandCardGetsTheShortMessage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next round of both uploads goes to the BeiDou device instead
        // of the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the next round of both uploads
        waitFor(() -> device.sent.size() >= 2);
        app.getTraService().onStop();
        for (BdDevice.Message sent : device.sent) {
            // Every message goes to card 200001, the command card for the device's card, not to
            // the device card itself.
            assertEquals(200001, sent.card);
            // The expected body is "BD" followed by 4, the terminal version, the app id, the
            // device's own card, the user id and the device's longitude and latitude,
            // comma-separated; the final character is checked on its own as a digit.
            String fields = "4,robolectric,province,200101,demo,116.397480,39.908692";
            assertEquals("BD" + fields, sent.text.substring(0, sent.text.length() - 1));
            assertTrue(Character.isDigit(sent.text.charAt(sent.text.length() - 1)));
        }
        assertEquals(2, device.sent.size());
        // The server still holds only the two uploads from setUp, so nothing went over the network
        // in this round.
        assertEquals(2, TestHost.server().getTrajectories().size());
    }

    @Test
    public void shortMessageFallsBackToTheTruncatedLastKnownFix() {
        // An empty BeiDou longitude makes buildShortMessage take the longitude from the last known
        // GPS fix instead.
        device.lon = "";
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 116.39748123, 39.9086921, 0));
        String text = app.buildShortMessage(device);
        // 116.39748123 from the fix appears as 116.397481, kept to six decimals.
        assertEquals("BD4,robolectric,province,200101,demo,116.397481,39.90869", text.substring(0, text.length() - 1));
        // no BeiDou longitude and no last known fix: the field stays empty
        device.lon = null;
        // The null longitude and no last-known fix from either provider leave the longitude field
        // empty, while the other fields keep their places.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        text = app.buildShortMessage(device);
        assertEquals("BD4,robolectric,province,200101,demo,,39.90869", text.substring(0, text.length() - 1));
    }

    @Test
    public void theFresherFixWinsUnlessGpsIsAtMostThreeSecondsOld() {
        // GPS 2 s old beats a newer network fix
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 1, 2000));
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2, 2, 1000));
        // Element 0 of the returned array is the longitude; the delta of 0 demands an exact match,
        // so 1 means GPS was chosen.
        assertEquals(1, app.obtainGpsOrNetworkLastKnownLocation()[0], 0);
        // GPS 4 s old loses to a newer network fix
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 1, 4000));
        // A GPS fix 4000 ms old is past the 3 s bound, and the network fix at 1000 ms is fresher,
        // so the network longitude 2 wins.
        assertEquals(2, app.obtainGpsOrNetworkLastKnownLocation()[0], 0);
        // GPS 5 s old beats an older network fix
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 1, 5000));
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2, 2, 6000));
        // Neither fix is within 3 s, and GPS at 5000 ms is fresher than network at 6000 ms, so GPS
        // wins on freshness alone.
        assertEquals(1, app.obtainGpsOrNetworkLastKnownLocation()[0], 0);

        // live fixes go through the same rule, and the create-continue URL carries the chosen one
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 117.25, 40.5, 1000));
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 116.75, 39.25, 4000));
        // Idling delivers both simulated fixes to the app's listeners: network is 1 s old and GPS
        // 4 s old, so the network fix at 117.25 is kept.
        ShadowLooper.idleMainLooper();
        assertEquals(117.25, app.obtainGpsOrNetworkLocation()[0], 0);
        String url = Constants.RestfulUrlConstants.getUrlByCreateAgain(app, "r-1");
        // getUrlByCreateAgain puts the chosen live fix into the lon and lat query parameters after
        // the report id.
        assertTrue(url, url.contains("/reports/r-1/continue?lon=117.25&lat=40.5&alt="));
    }

    @Test
    public void urlPlaceholdersAreFilled() {
        CivilRegionalism region = new CivilRegionalism();
        region.setCivilRegionalismName("东城区");
        CreditionRelation relation = new CreditionRelation("cr-100");
        relation.setCivilRegionalism(region);
        // This user replaces the one from setUp; the hd URL must carry the region name
        // percent-encoded as UTF-8 in geoPosInfo.
        app.setUser(new User("demo", "", "Demo", relation));
        String hd = app.hdListener.getUrl();
        assertTrue(hd, hd.contains("&x=116.5&y=39.5&geoPosInfo=%E4%B8%9C%E5%9F%8E%E5%8C%BA&terminalVersion=robolectric"));
        // No brace left means every placeholder was filled; the hd URL carries no compassCard
        // parameter at all.
        assertTrue(hd, !hd.contains("{") && !hd.contains("compassCard"));
        String normal = app.listener.getUrl();
        // The normal URL keeps a fixed parameter order, from imei through x and y, and ends with
        // the device's compassCard.
        assertTrue(normal, normal.startsWith("http://disaster-server.example/disaster/api/v1/trajectory?imei=860000000000001&appId=province&userid=demo&x=116.5&y=39.5"));
        assertTrue(normal, normal.endsWith("&compassCard=200101"));
    }
}

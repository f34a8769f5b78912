package com.talbelix.disaster.mobile.province.base.service.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 14: a bound location service answers with its provider's positions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {

    @Test
    public void gpsServiceAnswersTheLastKnownAndTheUpdatedLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ILocationService service = (ILocationService) Robolectric.buildService(GpsLocationService.class)
                .create().get().onBind(null);
        assertNull(service.getLastKnownLocation());
        assertNull(service.getLocation());

        service.startLocationService();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.397);
        fix.setLatitude(39.908);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(116.397, service.getLastKnownLocation().getLongitude(), 1e-9);
        assertEquals(39.908, service.getLocation().getLatitude(), 1e-9);

        // the network service asks its own provider, which has seen nothing
        ILocationService net = (ILocationService) Robolectric.buildService(NetworkLocationService.class)
                .create().get().onBind(null);
        assertNull(net.getLastKnownLocation());
    }
}

/*
 * Drives DefaultPermissionBuilder inside a Robolectric activity and checks the lists its callback
 * fills. Permissions the shadow application already grants are reported at once. Missing ones go
 * through a PermissionFragment, found by its tag, whose onRequestPermissionsResult is called
 * directly to play the user's answer. Both tests read the results from the granted and denied
 * lists, which the action field writes into and which each test instance creates afresh.
 */
package com.talbelix.disaster.mobile.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Permissions at start: the builder reports the granted and the denied permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultPermissionBuilderTest {

    /**
     * Each permission passed to a callback is appended in call order, so the tests can compare
     * whole lists with assertEquals.
     */
    private final List<String> granted = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();

    private final DefaultPermissionBuilder.PermissionAction action = new DefaultPermissionBuilder.PermissionAction() {
        @Override
        public void onGranted(List<String> permissions) {
            granted.addAll(permissions);
        }

        @Override
        public void onDenied(List<String> permissions) {
            denied.addAll(permissions);
        }
    };

    @Test
    public void alreadyGrantedPermissionsAreReportedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both requested permissions are granted before the request, so the builder is expected to
        // call onGranted right away with them in request order and never call onDenied.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        new DefaultPermissionBuilder(activity).setPermissionAction(action)
                .requestPermission(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE), granted);
        assertEquals(0, denied.size());
    }

    @Test
    public void missingPermissionsAreRequestedAndTheAnswerReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

        new DefaultPermissionBuilder(activity).setPermissionAction(action)
                .requestPermission(Manifest.permission.CAMERA, asked[0], asked[1]);
        // The fragment is added through the fragment manager, whose commit runs on the main
        // looper; idling it lets findFragmentByTag return the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        DefaultPermissionBuilder.PermissionFragment fragment = (DefaultPermissionBuilder.PermissionFragment)
                activity.getFragmentManager().findFragmentByTag("DefaultPermissionBuilder");
        // CAMERA was already granted but is not reported yet: while any permission is missing,
        // nothing reaches the callback until the answer comes.
        assertEquals(0, granted.size() + denied.size());

        // the user allows the phone, refuses the phone state
        fragment.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // With one answer granted and one denied, only onDenied fires, and it lists just the
        // refused permission; neither the allowed one nor CAMERA reaches onGranted.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), denied);
        assertEquals(0, granted.size());
        shadowOf(Looper.getMainLooper()).idle();
        // After the answer the fragment removes itself, and once the looper is idled it can no
        // longer be found, so the next request must add a fresh one.
        assertNull(activity.getFragmentManager().findFragmentByTag("DefaultPermissionBuilder"));

        denied.clear();
        // Neither asked permission was added to the shadow grants, so this second request goes
        // through a fragment again.
        new DefaultPermissionBuilder(activity).setPermissionAction(action).requestPermission(asked);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (DefaultPermissionBuilder.PermissionFragment)
                activity.getFragmentManager().findFragmentByTag("DefaultPermissionBuilder");
        // When every answer is granted, the whole asked list arrives in onGranted in the order
        // given.
        fragment.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(asked), granted);
        assertEquals(0, denied.size());
    }
}

/*
 * Runtime permission flow split in two: the builder sorts the requested permissions into granted
 * and missing, and a headless fragment asks for the missing ones and reports back. The builder
 * passes its two lists and its callback to the fragment by plain field assignment before adding
 * it. The fragment's result handler moves each newly granted permission into granted, and both
 * paths end in the shared static report. setPermissionAction must be called before
 * requestPermission, or no callback fires.
 */
package com.talbelix.disaster.mobile.core.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：检查权限，向用户申请尚未授予的权限，并把结果交给 PermissionAction。
 * 全部授予时回调 onGranted(已授予的权限)，否则回调 onDenied(被拒绝的权限)。
 * Activity 不转发 onRequestPermissionsResult，所以申请由一个无界面的 Fragment 发起并接收结果。
 */
public class DefaultPermissionBuilder {

    private static final String FRAGMENT_TAG = "DefaultPermissionBuilder";

    /**
     * Only this one request code is used, and the fragment ignores results carrying any other.
     */
    private static final int REQUEST_CODE = 1;

    private final Activity activity;

    private PermissionAction permissionAction;

    public DefaultPermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    public DefaultPermissionBuilder setPermissionAction(PermissionAction permissionAction) {
        this.permissionAction = permissionAction;
        return this;
    }

    /**
     * 申请权限，已全部授予时直接回调
     */
    public void requestPermission(String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // With nothing missing, no fragment is added and the callback fires synchronously with
        // denied empty, so onGranted receives every requested permission; an empty argument list
        // also ends here.
        if (missing.isEmpty()) {
            report(permissionAction, granted, missing);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.granted = granted;
        fragment.missing = missing;
        fragment.permissionAction = permissionAction;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the fragment's onCreate then issues the request.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Below Android M permissions are granted at install time, so each one counts as granted
     * without calling checkSelfPermission, which exists only from M on.
     */
    static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null callback drops the result. A single denied permission makes the whole request a
     * denial, and onDenied receives only the denied list, not the granted one.
     */
    static void report(PermissionAction action, List<String> granted, List<String> denied) {
        if (action == null) {
            return;
        }
        if (denied.isEmpty()) {
            action.onGranted(granted);
        } else {
            action.onDenied(denied);
        }
    }

    /**
     * 无界面 Fragment：发起权限申请并接收结果，结束后移除自己
     */
    public static class PermissionFragment extends Fragment {

        List<String> granted;

        List<String> missing;

        PermissionAction permissionAction;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Re-created by the system without its request: nothing to report.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Denied starts as a copy of every missing permission; one leaves it only when its
            // result is PERMISSION_GRANTED and it was still in the copy. Example: missing [CAMERA,
            // LOCATION], with CAMERA granted and LOCATION refused, gives granted plus CAMERA and
            // denied [LOCATION]; empty result arrays leave all of them denied.
            List<String> denied = new ArrayList<>(missing);
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED && denied.remove(permissions[i])) {
                    granted.add(permissions[i]);
                }
            }
            // getFragmentManager is null once the fragment is detached; removal is then skipped,
            // but the result is still reported.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            report(permissionAction, granted, denied);
        }
    }

    /**
     * 权限申请结果
     */
    public interface PermissionAction {

        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }
}

/*
 * Base Activity for the app's screens. onCreate takes the ProvinceDisasterApp from getApplication
 * and then runs initActionBar, initView and checkVersionUpdate in that order, and each is a
 * protected hook a subclass can override. onResume refreshes the user name label through
 * initNavigation each time the screen comes back to the front. The class also gives skipActivity
 * overloads for navigation and a home button that resets app data before opening HomePageActivity.
 * It adds an exit confirmation that clears app data and ends the process, and permission helpers
 * built on DefaultPermissionBuilder. Subclasses must supply a handler through getHandler.
 */
package com.talbelix.disaster.mobile.province.base.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.talbelix.disaster.mobile.core.permission.DefaultPermissionBuilder;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.home.HomePageActivity;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.VersionUtil;

import java.lang.reflect.Field;

/**
 *
 * @File: SuperActivity.java
 * @Package com.talbelix.disaster.mobile.province.base.activity
 * @ClassName: SuperActivity
 * @Description: All Activity inherit it
 */
public abstract class SuperActivity extends Activity {
    /**
     * Set by initActionBar; stays null when the window's theme provides no action bar, so callers
     * must check it.
     */
    public ActionBar mActionBar;

    /**
     * Pixel sizes of the default display, filled by initView; both stay 0 if a subclass overrides
     * initView without calling super.
     */
    public int mScreenHeight;
    public int mScreenWigth;

    /**
     * Filled in onCreate; initBaseData, initNavigation and the exit handler dereference it, so
     * they need onCreate to have run first.
     */
    private ProvinceDisasterApp disasterApp;

    /**
     * To initialize the common data
     */
    protected void initBaseData() {
        // Hands the reset to the application object; onClickByHomePageBtn calls it just before it
        // opens the home page.
        disasterApp.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first; disasterApp is then read from getApplication only if it
        // is still null, so an existing value is kept.
        super.onCreate(savedInstanceState);
        // Get the global context
        disasterApp = disasterApp == null ? (ProvinceDisasterApp) getApplication() : disasterApp;

        // Initialize the ActionBar
        initActionBar();

        // Initialize the view
        initView();

        // check the Apk's Version
        checkVersionUpdate();
    }

    /**
     * Initialize the ActionBar
     * Default want to display return button and hide the home icon
     */
    protected void initActionBar() {
        // getActionBar returns null when the theme has no action bar, which is why the settings
        // below are guarded.
        this.mActionBar = getActionBar();

        if (mActionBar != null) {
            // Shows the up arrow and hides the app icon, so the bar shows only a back arrow next
            // to the title.
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * check the Apk's Version
     */
    protected void checkVersionUpdate() {
        // The notice dialog appears only when VersionUtil.isUpdate reports true; otherwise the
        // screen opens with no prompt.
        if (VersionUtil.isUpdate()) {
            VersionUtil.showNoticeDialog(this, new VersionUtil.IVersionListener() {
                @Override
                public String getCheckUrl(String code) {
                    // Returns null for every code; this listener supplies only the download
                    // address.
                    return null;
                }

                @Override
                public String getUpdateUrl(String appId, String apkId) {
                    // SuperActivity.this is the Context here, because plain this would be the
                    // anonymous listener.
                    return Constants.RestfulUrlConstants.getUrlByUpdateDownload(SuperActivity.this, appId, apkId);
                }
            });
        }
    }

    /**
     * Initialize the View
     */
    protected void initView() {
        /**
         * Getting Screen Width and Screen Height
         */
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics writes the display size into outMetrics in place; the values are raw pixels.
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        this.mScreenHeight = outMetrics.heightPixels;
        this.mScreenWigth = outMetrics.widthPixels;
    }

    public int getStatusHeight() {
        int statusHeight = 0;
        try {
            // Looks up the platform's internal dimen class by reflection; its status_bar_height
            // field holds a resource id, not a size.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Field field = clazz.getField("status_bar_height");
            // Reads the static field, turns it into a string and parses it back to an int resource
            // id.
            int resourceId = Integer.parseInt(field.get(clazz.newInstance()).toString());
            statusHeight = getResources().getDimensionPixelSize(resourceId);
            return statusHeight;
        } catch (Exception e) {
        }
        // Any failure during the lookup (class or field missing, resource not found) is caught, so
        // the method returns 0 rather than throwing.
        return statusHeight;
    }

    /**
     * Initialize the @userTV Show the user's name.
     */
    public void initNavigation() {
        // Only layouts that contain userTV get a name; on other screens the lookup gives null and
        // nothing is set.
        TextView textView = (TextView) findViewById(R.id.userTV);
        if (textView != null) {
            textView.setText(disasterApp.getUser_2().getUsername());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume so the label shows a user who changed while another screen was
        // on top.
        initNavigation();
    }

    /**
     * Each screen supplies its own AbSuperHandler, which holds the screen through a weak
     * reference.
     */
    public abstract AbSuperHandler<?> getHandler();

    public ProvinceDisasterApp getDisasterApp() {
        return disasterApp;
    }

    /**
     * Jump Activity
     */
    protected void skipActivity(String className) {
        Intent mainIntent = new Intent();
        // The target is named by a full class name string, so it is resolved only when
        // startActivity runs.
        mainIntent.setClassName(this, className);
        startActivity(mainIntent);
    }

    /**
     * Jump Activity
     */
    public void skipActivity(Class<?> targetActivityClass) {
        Intent mainIntent = new Intent(this, targetActivityClass);
        startActivity(mainIntent);
    }

    /**
     * Jump Activity And Bundle
     */
    public void skipActivity(Class<?> targetActivityClass, Bundle bundle) {
        Intent mainIntent = new Intent(this, targetActivityClass);
        // Copies every entry of bundle into the intent's extras before the launch.
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
    }

    /**
     * Jump Activity And RequestCode
     */
    public void skipActivity(Class<?> targetActivityClass, int requestCode) {
        Intent mainIntent = new Intent(this, targetActivityClass);
        // The started screen's result comes back to onActivityResult together with requestCode.
        startActivityForResult(mainIntent, requestCode);
    }

    /**
     * Jump Activity And RequestCode And Bundle
     */
    public void skipActivity(Class<?> targetActivityClass, Bundle bundle, int requestCode) {
        Intent mainIntent = new Intent(this, targetActivityClass);
        mainIntent.putExtras(bundle);
        startActivityForResult(mainIntent, requestCode);
    }

    /**
     * Handler to the click Home btn
     *
     * @param view
     */
    public void onClickByHomePageBtn(View view) {
        // Inti data to the disaster app
        initBaseData();

        // Jump to the home page
        skipActivity(HomePageActivity.class);
    }

    /**
     * Handler to the click exit btn
     *
     * @param view
     */
    public void onClickByExitBtn(View view) {
        // Only the header's right button triggers the exit prompt; other views wired to this
        // handler do nothing.
        if (view.getId() == R.id.id_header_right_button) {
            onClickByExitBtnHaneler();
        }
    }

    /**
     * Logic to the click exit btn
     */
    protected void onClickByExitBtnHaneler() {
        // Confirming clears app data first, then finishes every activity in this task with
        // finishAffinity, and finally ends the process with System.exit(0).
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
                disasterApp.clearData();

                finishAffinity();
                System.gc();
                System.exit(0);
            }
        };
        // Declining only closes the dialog, and the current screen stays as it was.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        };
        AlertDialog.Builder builder = DialogUtil.getMessageAlertBuilder(this,
                R.string.prompt_exit_system_dialog_msg,
                positiveListener,
                negativeListener
        );
        DialogUtil.showDialog(builder, false, false);
    }

    /**
     * Authority application tool
     *
     * @param permission
     * @param action
     */
    protected void requestPermission(String permission, DefaultPermissionBuilder.PermissionAction action) {
        // A new builder is made on each call, and action receives the outcome of this single
        // request.
        new DefaultPermissionBuilder(this).setPermissionAction(action)
                .requestPermission(permission);
    }

    /**
     * Authority application tool
     *
     * @param permissions
     * @param action
     */
    protected void requestPermission(String[] permissions, DefaultPermissionBuilder.PermissionAction action) {
        // Same as the single-permission form, but several permissions are asked for in one
        // request.
        new DefaultPermissionBuilder(this).setPermissionAction(action)
                .requestPermission(permissions);
    }
}

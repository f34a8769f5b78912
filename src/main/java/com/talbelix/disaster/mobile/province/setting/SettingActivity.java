/*
 * Settings screen: hosts SettingFragment as the whole content view and closes when the action-bar
 * Home item is pressed.
 */
package com.talbelix.disaster.mobile.province.setting;

import android.os.Bundle;
import android.view.MenuItem;

import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;

/**
 * 系统设置页面，承载SettingFragment. <br>
 * 
 */
public class SettingActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds a new fragment on every onCreate, including recreation, so the new instance
        // replaces the one the system restored.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingFragment()).commit();
    }

    @Override
    public AbSuperHandler<?> getHandler() {
        // This page has no handler, so getHandler() returns null here.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the page, and the item is then passed on to super.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

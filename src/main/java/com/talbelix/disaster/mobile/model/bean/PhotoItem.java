/*
 * Pairs a selected photo path with an optional theme and the row holder that shows it; the path is
 * fixed at construction, while the theme and the holder can change later.
 */
package com.talbelix.disaster.mobile.model.bean;

/**
 * 选中的照片: its path, the theme chosen for it and the row showing it.
 */
public class PhotoItem {

    private String photoPath;

    private String photoTheme;

    /**
     * Null when the item is built from the path alone, until setHelper is called.
     */
    private ViewHolder helper;

    public PhotoItem(String photoPath) {
        this.photoPath = photoPath;
    }

    public PhotoItem(String photoPath, ViewHolder helper) {
        this.photoPath = photoPath;
        this.helper = helper;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoTheme() {
        return photoTheme;
    }

    public void setPhotoTheme(String photoTheme) {
        this.photoTheme = photoTheme;
    }

    public ViewHolder getHelper() {
        return helper;
    }

    public void setHelper(ViewHolder helper) {
        this.helper = helper;
    }

}

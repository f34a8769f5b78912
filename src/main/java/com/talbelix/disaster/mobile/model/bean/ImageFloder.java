package com.talbelix.disaster.mobile.model.bean;

/**
 * 图片文件夹: a folder of photos with its first image and photo count.
 */
public class ImageFloder {

    private String dir;

    private String firstImagePath;

    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    /**
     * The folder's own name, the last segment of its path.
     */
    public String getName() {
        return dir == null ? null : dir.substring(dir.lastIndexOf('/') + 1);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}

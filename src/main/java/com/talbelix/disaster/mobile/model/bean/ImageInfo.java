package com.talbelix.disaster.mobile.model.bean;

import java.io.File;
import java.util.List;

/**
 * 图片扫描结果: the folder shown, the number of photos and the photo folders found (null when
 * none has been found yet).
 */
public class ImageInfo {

    private File imgDir;

    private int totalCount;

    private List<ImageFloder> imageFloders;

    public File getImgDir() {
        return imgDir;
    }

    public void setImgDir(File imgDir) {
        this.imgDir = imgDir;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ImageFloder> getImageFloders() {
        return imageFloders;
    }

    public void setImageFloders(List<ImageFloder> imageFloders) {
        this.imageFloders = imageFloders;
    }

}

/*
 * A serializable group of photos tied to one report id, with a creation time, an original flag and
 * a list of photo items. The list starts as an empty ArrayList, so items can be added right after
 * construction. setPhotoItems replaces the list reference itself rather than copying the elements.
 */
package com.talbelix.disaster.mobile.model.vo;

import com.talbelix.disaster.mobile.utils.BeanUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 照片信息 (also the t_photo_info row).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 5449108817643214735L;

    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int id;

    private String reportId;

    private Date createTime;

    /**
     * A primitive boolean, so it is false until it is set.
     */
    private boolean original;

    /**
     * The list is never null after construction unless setPhotoItems is passed null.
     */
    @BeanUtil.ClassType(clazz = PhotoItem.class)
    private List<PhotoItem> photoItems = new ArrayList<PhotoItem>();

    public PhotoInfo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public List<PhotoItem> getPhotoItems() {
        return photoItems;
    }

    public void setPhotoItems(List<PhotoItem> photoItems) {
        this.photoItems = photoItems;
    }

}

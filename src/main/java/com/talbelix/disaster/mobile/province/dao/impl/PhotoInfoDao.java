/*
 * Keeps photo groups. Each group row holds only an id and a creation time, and its photos live in
 * the photo item table, linked by pid. Adding a group inserts the group row first and then hands
 * its new row id to PhotoItemDao, so every photo is stored under it. Reading returns the group
 * rows alone, without their photos.
 */
package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbelix.disaster.mobile.model.vo.PhotoInfo;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.BaseDao;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片信息 数据库访问Dao
 */
public class PhotoInfoDao extends BaseDao<PhotoInfo> {

    public PhotoInfoDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return Constants.DBConstants.TABLE_NAME_PHOTOINFO;
    }

    /**
     * 添加照片信息
     *
     * @param photoInfo 照片信息对象
     */
    public void addPhotoInfo(PhotoInfo photoInfo) {
        ContentValues contentValues = new ContentValues();
        // The creation time is the current time formatted with ToolsUtil.DateType.FORMATE_04, the
        // same format getPhotoInfos uses to parse it back.
        contentValues.put("create_time",
                ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04));

        PhotoItemDao photoItemDao = new PhotoItemDao(mContext);
        // super.add runs first, so the generated group id exists before any photo row that
        // references it is written.
        photoItemDao.addPhotoItems(photoInfo.getPhotoItems(), super.add(contentValues));
    }

    /**
     * 获取照片信息集合对象，并且根据“创建时间”进行升序排序。
     *
     * @return 照片信息集合
     */
    public List<PhotoInfo> getPhotoInfos() {
        SQLiteDatabase queryDb = getQueryDB();
        Cursor queryPhotoInfo = queryDb.query(getTableName(), null, null,
                null, null, null, "create_time asc");

        List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>(
                queryPhotoInfo.getCount());
        while (queryPhotoInfo.moveToNext()) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setId(queryPhotoInfo.getInt(queryPhotoInfo
                    .getColumnIndex("id")));
            photoInfo.setCreateTime(ToolsUtil.dateStrToDate(queryPhotoInfo
                    .getString(queryPhotoInfo.getColumnIndex("create_time")),
                    ToolsUtil.DateType.FORMATE_04));
            photoInfos.add(photoInfo);
        }

        queryPhotoInfo.close();
        queryDb.close();
        return photoInfos;
    }

    /**
     * 根据照片信息按<strong>Id</strong>，删除一个照片信息对象。
     *
     * @param photoId 照片信息Id
     *
     * @return int
     */
    public int detPhotoInfo(String photoId) {
        // Removes only the group row; its photos are deleted separately through
        // PhotoItemDao.delPhotoItems with the same id.
        return super.del("id=?", new String[] {photoId});
    }
}

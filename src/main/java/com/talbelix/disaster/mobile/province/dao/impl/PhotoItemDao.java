/*
 * Stores individual photos, each tied to a photo group by the pid column. PhotoInfoDao calls
 * addPhotoItems with the group's new row id. Reads and deletes select either a single photo by id
 * or all photos of one group by pid, and each call opens and closes its own database.
 */
package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbelix.disaster.mobile.model.vo.PhotoItem;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片 数据库访问Dao
 */
public class PhotoItemDao extends BaseDao<PhotoItem> {

    public PhotoItemDao(Context mContext) {
        super(mContext);
    }

    @Override
    protected String getTableName() {
        return Constants.DBConstants.TABLE_NAME_PHOTOITEM;
    }

    /**
     * 添加指定照片信息的照片对象集合
     *
     * @param photoItems 照片集合对象
     */
    public void addPhotoItems(List<PhotoItem> photoItems, long photoInfoId) {
        // Every photo gets the same photoInfoId as its pid and is inserted separately, without a
        // transaction.
        for (PhotoItem item : photoItems) {
            addPhotoItem(item, photoInfoId);
        }
    }

    /**
     * 添加指定照片信息的照片对象
     *
     * @param photoItem 照片对象
     *
     * @return 主键
     */
    public long addPhotoItem(PhotoItem photoItem, long photoInfoId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("server_file_dir", photoItem.getServerFileDir());
        contentValues.put("client_file_name", photoItem.getClientFileName());
        contentValues.put("client_file_path", photoItem.getClientFilePath());
        // pid links the photo to its group row, and it is the only value here not taken from the
        // PhotoItem.
        contentValues.put("pid", photoInfoId);

        return super.add(contentValues);
    }

    /**
     * 获取指定 照片信息Id 的照片对象集合
     *
     * @param photoInfoId 照片信息Id
     *
     * @return 照片对象集合
     */
    public List<PhotoItem> getPhotoItems(String photoInfoId) {
        SQLiteDatabase queryDb = getQueryDB();
        // The group id arrives as a String and is bound as a query argument; for example, group 7
        // is looked up as "7". An empty list means the group has no photos.
        Cursor queryPhotoItem = queryDb.query(getTableName(), null, "pid=?",
                new String[] {photoInfoId}, null, null, null);

        List<PhotoItem> photoItems = new ArrayList<PhotoItem>(
                queryPhotoItem.getCount());
        while (queryPhotoItem.moveToNext()) {
            PhotoItem photoItem = new PhotoItem();
            // pid is not read back into the PhotoItem, because the caller already knows which
            // group it asked for.
            photoItem.setId(queryPhotoItem.getInt(queryPhotoItem
                    .getColumnIndex("id")));
            photoItem.setClientFileName(queryPhotoItem
                    .getString(queryPhotoItem
                            .getColumnIndex("client_file_name")));
            photoItem.setClientFilePath(queryPhotoItem
                    .getString(queryPhotoItem
                            .getColumnIndex("client_file_path")));
            photoItem.setServerFileDir(queryPhotoItem.getString(queryPhotoItem
                    .getColumnIndex("server_file_dir")));
            photoItems.add(photoItem);
        }

        queryPhotoItem.close();
        queryDb.close();
        return photoItems;
    }

    /**
     * 根据照片按<strong>Id</strong>，删除一个照片对象。
     *
     * @param photoItemId 照片Id
     *
     * @return int
     */
    public int delPhotoItem(String photoItemId) {
        // Deletes one photo by its own id and returns the number of rows removed.
        return super.del("id=?", new String[] {photoItemId});
    }

    /**
     * 根据照片信息按<strong>Id</strong>，删除所属于该照片信息的所有照片。
     *
     * @param photoInfoId 照片信息Id
     *
     * @return int
     */
    public int delPhotoItems(String photoInfoId) {
        // Deletes every photo whose pid matches and returns how many were removed; for example, 3
        // for a group of three photos.
        return super.del("pid=?", new String[] {photoInfoId});
    }
}

package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.BaseDao;

/**
 * 登录用户 数据库访问Dao: keeps the one remembered user.
 */
public class UserDao extends BaseDao<User> {

    public UserDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return Constants.DBConstants.TABLE_NAME_USER;
    }

    /**
     * 保存用户: replaces the saved user. Only the id of its relation is kept.
     *
     * @param user 用户
     *
     * @return 主键
     */
    public long addUser(User user) {
        clearUser();
        ContentValues contentValues = new ContentValues();
        contentValues.put("account", user.getAccount());
        contentValues.put("password", user.getPassword());
        contentValues.put("username", user.getUsername());
        if (user.getRelation() != null) {
            contentValues.put("relation_id", user.getRelation().getCreditionRelationId());
        }
        return super.add(contentValues);
    }

    /**
     * 获取保存的用户; null when none is saved. Its relation carries only the id.
     *
     * @return 用户
     */
    public User getUser() {
        SQLiteDatabase queryDb = getQueryDB();
        Cursor cursor = queryDb.query(getTableName(), null, null, null, null, null, "id desc");
        User user = null;
        if (cursor.moveToNext()) {
            String relationId = cursor.getString(cursor.getColumnIndex("relation_id"));
            user = new User(cursor.getString(cursor.getColumnIndex("account")),
                    cursor.getString(cursor.getColumnIndex("password")),
                    cursor.getString(cursor.getColumnIndex("username")),
                    relationId == null ? null : new CreditionRelation(relationId));
        }
        cursor.close();
        queryDb.close();
        return user;
    }

    /**
     * 清除保存的用户
     *
     * @return 影响记录数
     */
    public int clearUser() {
        return super.del();
    }

}

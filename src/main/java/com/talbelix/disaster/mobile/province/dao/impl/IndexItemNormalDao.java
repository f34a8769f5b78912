/*
 * Binds the shared IndexItemDao logic to the table for non-drought disasters, named by
 * Constants.DBConstants.TABLE_NAME_NORMAL_INDEXITEM.
 */
package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.Context;

import com.talbelix.disaster.mobile.province.constant.Constants;

/**
 * 灾害指标项(除干旱之外的一般灾害) 数据库访问Dao
 */
public class IndexItemNormalDao extends IndexItemDao {

    public IndexItemNormalDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return Constants.DBConstants.TABLE_NAME_NORMAL_INDEXITEM;
    }

}

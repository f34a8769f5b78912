/*
 * Binds the shared IndexItemDao logic to the drought index item table named by
 * Constants.DBConstants.TABLE_NAME_DROUGHT_INDEXITEM.
 */
package com.talbelix.disaster.mobile.province.dao.impl;

import android.content.Context;

import com.talbelix.disaster.mobile.province.constant.Constants;

/**
 * 灾害指标项(干旱) 数据库访问Dao
 */
public class IndexItemDroughtDao extends IndexItemDao {

    public IndexItemDroughtDao(Context mContext) {
        super(mContext);
    }

    @Override
    protected String getTableName() {
        return Constants.DBConstants.TABLE_NAME_DROUGHT_INDEXITEM;
    }

}

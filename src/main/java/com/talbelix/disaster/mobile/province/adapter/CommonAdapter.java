/*
 * A generic ListView adapter over a list that the caller owns. It takes the row count from mDatas,
 * gets a reusable row through ViewHolder.get, and passes the row holder and the item to the
 * subclass's convert, which fills the row in. The list is held by reference, so changes made to it
 * appear once the adapter is told its data changed.
 */
package com.talbelix.disaster.mobile.province.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talbelix.disaster.mobile.model.bean.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器，每行由ViewHolder持有，子类只需实现convert绑定一行数据. <br>
 * 
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // Throws a NullPointerException if the adapter was built with a null list.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is reused when possible; ViewHolder keeps its looked-up child views.
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

}

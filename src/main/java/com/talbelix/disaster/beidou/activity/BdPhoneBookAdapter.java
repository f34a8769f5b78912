/*
 * Shows a list of phone-book entities as rows, each with card number, province name, real name and
 * mobile, and passes taps on a row's call and message views to a handler along with the row
 * position. Rows are reused through a ViewHolder stored as the row view's tag, and every bind
 * rewrites the position tags so that taps on a reused row report the row it now shows. Province
 * names come from the shared BdPhoneBookManager's cached province list, so they appear only after
 * that list has been loaded. replace clears and refills the list in place, then redraws.
 */
package com.talbelix.disaster.beidou.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbelix.disaster.beidou.R;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;
import com.talbelix.disaster.beidou.mode.BdPhoneBookManager;

import java.util.List;

public class BdPhoneBookAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * This is the caller's own list object, not a copy, so replace clears and refills the same
     * list the caller passed in.
     */
    private List<BdPhoneBookEntity> data;
    private Context context;
    private BdPhoneBookAdapterHandler bdPhoneBookAdapterHandler = null;
    /**
     * This is the process-wide manager instance, used here only to turn a province code into a
     * name from its cache.
     */
    private BdPhoneBookManager databaseManager;

    public interface BdPhoneBookAdapterHandler {
        void onCallPhoneClick(View v, int position);

        void onSendMessageClick(View v, int position);
    }

    public BdPhoneBookAdapter(Context context, List<BdPhoneBookEntity> data, BdPhoneBookAdapterHandler bdPhoneBookAdapterHandler) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.bdPhoneBookAdapterHandler = bdPhoneBookAdapterHandler;
        databaseManager = BdPhoneBookManager.getInstance(context);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an entity when replace changes the
        // contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Views are inflated and looked up only for a new row. The adapter itself is the click
        // listener for both views in every row, so the listener is attached once at inflation.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.bd_phone_list_item, null);
            vh.tv_bd_card = (TextView) convertView.findViewById(R.id.tv_bd_card);// 北斗卡号
            vh.tv_bd_phone_province = (TextView) convertView.findViewById(R.id.tv_bd_phone_province);// 归属省份
            vh.tv_bd_realname = (TextView) convertView.findViewById(R.id.tv_bd_realname);// 用户名
            vh.tv_bd_phone = (TextView) convertView.findViewById(R.id.tv_bd_phone);// 电话号码
            vh.tv_call_phone = (TextView) convertView.findViewById(R.id.tv_call_phone);
            vh.tv_call_phone.setOnClickListener(this);
            vh.tv_bd_text = (TextView) convertView.findViewById(R.id.tv_bd_text);
            vh.tv_bd_text.setOnClickListener(this);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The tags are set on every bind, not only at inflation, because a reused row may now show
        // a different position. onClick reads these tags back.
        vh.tv_call_phone.setTag(position);
        vh.tv_bd_text.setTag(position);
        BdPhoneBookEntity bdPhoneBookEntity = data.get(position);
        setText(vh.tv_bd_card, bdPhoneBookEntity.getCompasscard());
        // The code is matched against the manager's cached list. An unknown code or an unloaded
        // list gives "", which setText replaces with the placeholder.
        setText(vh.tv_bd_phone_province,databaseManager.getProvinceNameByCode(bdPhoneBookEntity.getProvincecode()));
        setText(vh.tv_bd_phone, bdPhoneBookEntity.getMobile());
        setText(vh.tv_bd_realname, bdPhoneBookEntity.getRealname());
        return convertView;
    }

    /**
     * 此方法用来设置缺失的文本的处理
     */
    private void setText(TextView tv, String text) {
        // Null and empty strings both show the bd_zanwu string resource, so a field is never left
        // blank.
        if (TextUtils.isEmpty(text)) {
            tv.setText(context.getString(R.string.bd_zanwu));
        } else {
            tv.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // All rows share one listener, so the view id picks the action and the Integer tag set in
        // getView supplies the position.
        int id = v.getId();
        if (id == R.id.tv_call_phone) {// 拨打电话
            if (bdPhoneBookAdapterHandler != null) {
                bdPhoneBookAdapterHandler.onCallPhoneClick(v, (Integer) v.getTag());
            }
        } else if (id == R.id.tv_bd_text) {// 发送短信
            if (bdPhoneBookAdapterHandler != null) {
                bdPhoneBookAdapterHandler.onSendMessageClick(v, (Integer) v.getTag());
            }
        }
    }

    class ViewHolder {
        // 北斗卡号
        TextView tv_bd_card;
        // 用户名
        TextView tv_bd_realname;
        // 电话
        TextView tv_bd_phone;
        // 打电话
        TextView tv_call_phone;
        // 短信
        TextView tv_bd_text;
        // 归属省份
        TextView tv_bd_phone_province;
    }

    /**
     * 根据条件查询的数据赋值给适配器
     */
    public void replace(List<BdPhoneBookEntity> itemDataTypes) {
        data.clear();
        // An empty list just leaves the adapter empty, and notifyDataSetChanged still runs so the
        // list redraws with no rows.
        if (itemDataTypes.size() > 0) {
            data.addAll(itemDataTypes);
        }
        notifyDataSetChanged();
    }
}

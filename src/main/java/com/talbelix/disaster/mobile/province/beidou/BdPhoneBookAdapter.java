/*
 * Backs the phone book ListView with a list of BdPhoneBookEntity rows, reusing each row's views
 * through a ViewHolder kept in the view tag. Each row shows the card, province, mobile and real
 * name, with empty values displayed as the zanwu string. The province name comes from a terminal
 * DAO lookup on each bind. Tapping the text view opens the message screen for that card through
 * UIHelper. Tapping the phone view dials the mobile unless it is missing. replace clears and
 * refills the list the adapter was built with, then redraws.
 */
package com.talbelix.disaster.mobile.province.beidou;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;
import com.talbelix.disaster.mobile.province.register.DatabaseManager;

import java.util.List;

public class BdPhoneBookAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * The very list object the caller passed in. replace mutates it instead of swapping in a new
     * one.
     */
    private List<BdPhoneBookEntity> data;
    private Context context;
    public BdPhoneBookAdapter(Context context, List<BdPhoneBookEntity> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not tied to an entity across a replace.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // No recycled row: inflate one and cache its child views in a ViewHolder tag so later
        // binds skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.bd_phone_list_item, null);
            vh.tv_bd_card = (TextView) convertView.findViewById(R.id.tv_bd_card);
            vh.tv_bd_phone_province = (TextView) convertView.findViewById(R.id.tv_bd_phone_province);
            vh.tv_bd_realname = (TextView) convertView.findViewById(R.id.tv_bd_realname);
            vh.tv_bd_phone = (TextView) convertView.findViewById(R.id.tv_bd_phone);
            vh.tv_call_phone = (TextView) convertView.findViewById(R.id.tv_call_phone);
            vh.tv_bd_text = (TextView) convertView.findViewById(R.id.tv_bd_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final BdPhoneBookEntity bdPhoneBookEntity = data.get(position);
        tv_Text(vh.tv_bd_card, bdPhoneBookEntity.getCompasscard());
        // Runs a DAO lookup on each bind to turn the province code into a display name.
        tv_Text(vh.tv_bd_phone_province, DatabaseManager.getInstance().getTerminalDao().queryProvince_id(bdPhoneBookEntity.getProvincecode()));
        tv_Text(vh.tv_bd_phone, bdPhoneBookEntity.getMobile());
        tv_Text(vh.tv_bd_realname, bdPhoneBookEntity.getRealname());
        // Listeners are set again on every bind, so a recycled row acts on the entity it now
        // shows, not the one it held before.
        vh.tv_bd_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showBdTextActivity(context,bdPhoneBookEntity.getCompasscard());
            }
        });
        vh.tv_bd_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mobile that is empty, as tv_Text shows it, or stored as the zanwu text counts
                // as missing.
                if (TextUtils.isEmpty(bdPhoneBookEntity.getMobile()) || bdPhoneBookEntity.getMobile().equals(context.getString(R.string.zanwu))){
                    Toast.makeText(context,context.getString(R.string.zanwu_phone),Toast.LENGTH_SHORT).show();
                }else {
                    UIHelper.showPhone(context, bdPhoneBookEntity.getMobile());
                }
            }
        });
        return convertView;
    }

    /**
     * Clears the held list before copying, so the items must come from another list. Passing the
     * held list itself would empty it before addAll. An empty input leaves zero rows, because
     * clear has already run.
     */
    public void replace(List<BdPhoneBookEntity> itemDataTypes) {
        data.clear();
        if (itemDataTypes.size() > 0) {
            data.addAll(itemDataTypes);
        }
        notifyDataSetChanged();
    }

    /**
     * Child views of one bd_phone_list_item row, stored in that row's tag.
     */
    class ViewHolder {
        TextView tv_bd_card;
        TextView tv_bd_phone;
        TextView tv_bd_phone_province;
        TextView tv_bd_realname;
        TextView tv_bd_text;
        TextView tv_call_phone;
    }

    /**
     * Shows zanwu for a null or empty value. The phone click handler treats those same cases, plus
     * a stored zanwu, as no number.
     */
    private void tv_Text(TextView textView, String str){
        if (TextUtils.isEmpty(str)){
            textView.setText(context.getString(R.string.zanwu));
        }else {
            textView.setText(str);
        }
    }
}

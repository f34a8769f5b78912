/*
 * Shows phone book records from the terminal DAO, browsed through three chained spinners or found
 * by text typed into et_bd. Picking a province loads its flag-plane cards into the second spinner.
 * Picking one of those loads its cards into the third. Each list falls back to a single zanwu
 * entry when nothing is found. A search replaces the list view's rows through
 * BdPhoneBookAdapter.replace. onCreate starts DbUpdateService. MyReceiver is registered in
 * initView and unregistered in onDestroy, and it shows or hides the sync notice from the count
 * extra of each broadcast it gets.
 */
package com.talbelix.disaster.mobile.province.beidou;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;
import com.talbelix.disaster.mobile.province.register.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 北斗电话本显示与查找
 *
 */
public class BdPhoneBookActivity extends Activity {
    private Spinner spinner_province;
    private Spinner spinner_bd_card;
    private Spinner spinner_flagplane_card;
    private ListView recyclerView;
    /**
     * Parallel to province_id: the spinner position i shows province_name[i] and is looked up as
     * province_id[i], so both resource arrays must list provinces in the same order.
     */
    private String[] province_name;
    private String[] province_id;
    /**
     * Backing lists for the flag-plane and card spinners. showBdFlagPlaneCard and showBdCard
     * refill them in place, and select then wraps them in a new adapter.
     */
    private List<String> bdFlagPlaneCard = new ArrayList<>();
    private List<String> bdCard = new ArrayList<>();
    private ArrayAdapter<String> adapter_bd_flagplane_card, adapter_card;
    private BdPhoneBookAdapter bdPhoneBookAdapter;
    /**
     * The adapter is built over this list, and replace clears and refills the adapter's list on
     * every search.
     */
    private List<BdPhoneBookEntity> bdPhoneBookEntities = new ArrayList<>();
    private TextView tv_bd_search, tv_db_update;
    private EditText et_bd;
    private MyReceiver receiver=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_phone);
        initView();
        initData();
        setOnClickListener();
        // Started on each creation. The service reports progress later through the broadcast
        // MyReceiver listens for.
        startService(new Intent(this, DbUpdateService.class));
    }

    public void initView() {
        et_bd = (EditText) findViewById(R.id.et_bd);
        tv_bd_search = (TextView) findViewById(R.id.tv_bd_search);
        tv_db_update = (TextView) findViewById(R.id.tv_db_update);
        spinner_province = (Spinner) findViewById(R.id.spinner_province);
        spinner_bd_card = (Spinner) findViewById(R.id.spinner_bd_card);
        spinner_flagplane_card = (Spinner) findViewById(R.id.spinner_flagplane_card);
        recyclerView = (ListView) findViewById(R.id.bd_phone_recycler);
        // Registered here and unregistered in onDestroy. The action string is the one
        // DbUpdateService sends its sync broadcast with.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talbelix.disaster.mobile.town.beidou.DbUpdateService");
        registerReceiver(receiver, filter);


    }

    public void initData() {
        province_name = getResources().getStringArray(R.array.province_name);
        province_id = getResources().getStringArray(R.array.province_id);
        ArrayAdapter<String> adapter_province = new
                ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, province_name);
        adapter_province.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_province.setAdapter(adapter_province);
        // Position 0 is the entry the province listener skips, so no flag-plane query runs until
        // another province is picked.
        spinner_province.setSelection(0,true);
        bdPhoneBookAdapter = new BdPhoneBookAdapter(this,bdPhoneBookEntities);
        recyclerView.setAdapter(bdPhoneBookAdapter);
    }

    public void setOnClickListener(){
        spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 loads nothing, so the flag-plane spinner keeps whatever it showed
                    // before.
                    if (position != 0) {
                        showBdFlagPlaneCard(province_id[position]);
                        // showBdFlagPlaneCard must run first so that select wraps the refilled
                        // list rather than the previous one.
                        select(spinner_flagplane_card,adapter_bd_flagplane_card,bdFlagPlaneCard);
                    }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_flagplane_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bdFlagPlaneCard, which showBdFlagPlaneCard always leaves with
                // at least one entry. When that entry is the zanwu placeholder, showBdCard skips
                // its query.
                showBdCard(bdFlagPlaneCard.get(position));
                select(spinner_bd_card,adapter_card,bdCard);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_bd_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ed_bd = et_bd.getText().toString().trim();
                // Trimmed text that is empty gets a toast and no query. Otherwise the DAO search
                // result becomes the list's rows.
                if (TextUtils.isEmpty(ed_bd)) {
                    Toast.makeText(BdPhoneBookActivity.this, "请输入北斗卡号或姓名", Toast.LENGTH_LONG).show();
                } else {
                    bdPhoneBookEntities = DatabaseManager.getInstance().getTerminalDao().queryBdData(ed_bd);
                    bdPhoneBookAdapter.replace(bdPhoneBookEntities);
                }
            }
        });
    }
    /**
     * Refills bdFlagPlaneCard for one area id. An id equal to the zanwu string skips the DAO
     * query. An empty result leaves the list as [zanwu], so the spinner never wraps an empty list.
     * Example: an area with no cards gives [zanwu], and the follow-up showBdCard(zanwu) then
     * queries nothing.
     */
    private void showBdFlagPlaneCard(String area){
        bdFlagPlaneCard.clear();
        if (!area.equals(getString(R.string.zanwu))){
            bdFlagPlaneCard.addAll(DatabaseManager.getInstance().getTerminalDao().queryBdFlagPlaneCard(area));
        }
        if (bdFlagPlaneCard.size() <= 0){
            bdFlagPlaneCard.add(getString(R.string.zanwu));
        }
    }
    /**
     * Same pattern for the cards under one flag-plane card: a parentid equal to zanwu skips the
     * DAO, and an empty result becomes the single entry zanwu.
     */
    private void showBdCard(String parentid){
        bdCard.clear();
        if (!parentid.equals(getString(R.string.zanwu))) {
            bdCard.addAll(DatabaseManager.getInstance().getTerminalDao().queryBdCard(parentid));
        }
            if (bdCard.size() <= 0){
                bdCard.add(getString(R.string.zanwu));
            }
    }
    /**
     * Builds a new ArrayAdapter over arry on every call, so the spinner shows the list's current
     * contents after it was refilled in place.
     */
    private void select(Spinner spin,ArrayAdapter<String> adapter,List<String> arry){

        ArrayAdapter<String> adapter1 = new
                ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arry);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter1);
    }

    /**
     * Inner receiver bound to this activity's views. It reacts only to the action registered in
     * initView.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getInt gives 0 when the count key is absent. Only the value 1 shows the syncing
            // notice, and any other value hides it.
            int count = intent.getExtras().getInt("count");
            Log.e("count",count + "");
            if (count == 1) {
                tv_db_update.setVisibility(View.VISIBLE);
                tv_db_update.setText("数据库同步中...");
            }else {
                tv_db_update.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView. The receiver writes to tv_db_update, so it is
        // removed together with the activity.
        unregisterReceiver(receiver);
    }
}

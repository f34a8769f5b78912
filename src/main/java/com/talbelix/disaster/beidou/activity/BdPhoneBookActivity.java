/*
 * Shows a searchable list of phone book entries drawn from BdPhoneBookManager. Provinces fill the
 * first spinner, and choosing one refills two card-number spinners in cascade. Picking a card or
 * pressing search runs the query on a worker thread. The result is stored in bdPhoneBookEntities
 * and handed back through myHandler with message 10, which closes the progress dialog and replaces
 * the list adapter's data. Row buttons index that same field to either dial the entry's mobile
 * number or open BdTextActivity with the entity, and touches outside a focused EditText hide the
 * soft keyboard.
 */
package com.talbelix.disaster.beidou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talbelix.disaster.beidou.R;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;
import com.talbelix.disaster.beidou.mode.BdPhoneBookManager;
import com.talbelix.disaster.beidou.mode.BdPhoneBookProvince;
import com.talbelix.disaster.mobile.province.beidou.UIHelper;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class BdPhoneBookActivity extends Activity {
    /**
     * Static, so it is shared by every instance of this activity; searchBdData overwrites it with
     * a new dialog and the handler closes whatever it holds when results arrive.
     */
    private static Dialog mDialog = null;
    private BdPhoneBookAdapter bdPhoneBookAdapter;
    private EditText et_bd;
    private ListView recyclerView;
    private Spinner spinner_bd_card;
    private Spinner spinner_flagplane_card;
    private Spinner spinner_province;
    private TextView tv_bd_search;
    private TextView tv_db_update;
    private List<BdPhoneBookProvince> provinceList = null;
    private List<String> bdFlagPlaneCardAdapterList = null;
    private List<String> bdCardAdapterList = null;
    /**
     * Starts empty so the adapter has a list before any search; each search replaces the reference
     * rather than adding to it.
     */
    private List<BdPhoneBookEntity> bdPhoneBookEntities = new ArrayList<>();
    private BdPhoneBookManager databaseManager = null;
    /**
     * Row callbacks; postion indexes bdPhoneBookEntities, which the handler also passes to the
     * adapter, so row positions and list indexes line up.
     */
    private BdPhoneBookAdapter.BdPhoneBookAdapterHandler bdPhoneBookAdapterHandler = new BdPhoneBookAdapter.BdPhoneBookAdapterHandler() {
        @Override
        public void onCallPhoneClick(View view, int postion) {
            BdPhoneBookEntity item = BdPhoneBookActivity.this.bdPhoneBookEntities.get(postion);
            // TextUtils.isEmpty counts null as empty, so an entry without a mobile number gets the
            // toast instead of a dial attempt.
            if (TextUtils.isEmpty(item.getMobile())) {
                Toast.makeText(BdPhoneBookActivity.this, BdPhoneBookActivity.this.getString(R.string.bd_zanwu_phone), Toast.LENGTH_SHORT).show();
            } else {
                UIHelper.showPhone(BdPhoneBookActivity.this, item.getMobile());
            }
        }

        @Override
        public void onSendMessageClick(View view, int postion) {
            BdPhoneBookEntity item = BdPhoneBookActivity.this.bdPhoneBookEntities.get(postion);
            // Returns early so no intent is built for an entry without a card number.
            if (TextUtils.isEmpty(item.getCompasscard())) {
                Toast.makeText(BdPhoneBookActivity.this, BdPhoneBookActivity.this.getString(R.string.bd_zanwu_bd_card), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(BdPhoneBookActivity.this, BdTextActivity.class);
            Bundle bundle = new Bundle();
            // The entity travels as a Serializable extra under the key "BdPhoneBookEntity"; the
            // receiving side must use the same key.
            bundle.putSerializable("BdPhoneBookEntity", item);
            intent.putExtras(bundle);
            BdPhoneBookActivity.this.startActivity(intent);
        }
    };
    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to
     * that thread's looper and handleMessage runs on the UI thread where views may be touched.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // search finished: close the progress dialog and show the results
                case 10:
                    DialogUtil.closeDialog(BdPhoneBookActivity.mDialog);
                    // Reads the field rather than msg.obj; both point to the list the worker
                    // stored before sending.
                    BdPhoneBookActivity.this.bdPhoneBookAdapter.replace(BdPhoneBookActivity.this.bdPhoneBookEntities);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_phonebook);
        // initData sets adapters on the views, so initView must run first.
        initView();
        initData();
        setOnClickListener();
    }

    public void initView() {
        this.et_bd = (EditText) findViewById(R.id.et_bd);
        this.tv_bd_search = (TextView) findViewById(R.id.tv_bd_search);
        this.tv_db_update = (TextView) findViewById(R.id.tv_db_update);
        this.spinner_province = (Spinner) findViewById(R.id.spinner_province);
        this.spinner_bd_card = (Spinner) findViewById(R.id.spinner_bd_card);
        this.spinner_flagplane_card = (Spinner) findViewById(R.id.spinner_flagplane_card);
        this.recyclerView = (ListView) findViewById(R.id.bd_phone_recycler);
    }

    public void initData() {
        this.databaseManager = BdPhoneBookManager.getInstance(this);
        // Provinces must be loaded before getBdPhoneBookProvinceList is read on the next line.
        this.databaseManager.loadProvinceData();
        this.provinceList = this.databaseManager.getBdPhoneBookProvinceList();
        // ArrayAdapter labels each province with its toString() result.
        ArrayAdapter<BdPhoneBookProvince> adapter_province = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.provinceList);
        adapter_province.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner_province.setAdapter(adapter_province);
        this.bdPhoneBookAdapter = new BdPhoneBookAdapter(this, this.bdPhoneBookEntities, this.bdPhoneBookAdapterHandler);
        this.recyclerView.setAdapter(this.bdPhoneBookAdapter);
        // Fills both card spinners before any listener is attached.
        resetSpinnerAdapterData();
    }

    private void resetSpinnerAdapterData() {
        this.bdFlagPlaneCardAdapterList = this.databaseManager.getBdFlagPlaneCardNum("");
        this.bdCardAdapterList = this.databaseManager.getBdCardNum("");
        select(this.spinner_flagplane_card, this.bdFlagPlaneCardAdapterList);
        select(this.spinner_bd_card, this.bdCardAdapterList);
    }

    public void setOnClickListener() {
        this.spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes provinceList, the same list that backs the spinner's adapter.
                BdPhoneBookProvince item = BdPhoneBookActivity.this.provinceList.get(i);
                BdPhoneBookActivity.this.bdFlagPlaneCardAdapterList = BdPhoneBookActivity.this.databaseManager.getBdFlagPlaneCardNum(item.getProvinceCode());
                // Only the flag-plane list is narrowed by province; the card list is fetched again
                // without that filter.
                BdPhoneBookActivity.this.bdCardAdapterList = BdPhoneBookActivity.this.databaseManager.getBdCardNum("");
                BdPhoneBookActivity.this.select(BdPhoneBookActivity.this.spinner_flagplane_card, BdPhoneBookActivity.this.bdFlagPlaneCardAdapterList);
                BdPhoneBookActivity.this.select(BdPhoneBookActivity.this.spinner_bd_card, BdPhoneBookActivity.this.bdCardAdapterList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.spinner_flagplane_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = BdPhoneBookActivity.this.bdFlagPlaneCardAdapterList.get(i);
                // the first entry means "no filter"
                BdPhoneBookActivity.this.bdCardAdapterList = BdPhoneBookActivity.this.databaseManager.getBdCardNum(i == 0 ? "" : item);
                // Rebuilding the card spinner resets it to its first entry, which does not start a
                // search.
                BdPhoneBookActivity.this.select(BdPhoneBookActivity.this.spinner_bd_card, BdPhoneBookActivity.this.bdCardAdapterList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.spinner_bd_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = BdPhoneBookActivity.this.bdCardAdapterList.get(i);
                // Index 0 is skipped, so only choosing a later card entry runs a search.
                if (i != 0) {
                    BdPhoneBookActivity.this.searchBdData(item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.tv_bd_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  123 " searches for "123".
                String ed_bd = BdPhoneBookActivity.this.et_bd.getText().toString().trim();
                if (!TextUtils.isEmpty(ed_bd)) {
                    BdPhoneBookActivity.this.searchBdData(ed_bd);
                } else {
                    // Input that is empty after trim is rejected here, before any search starts.
                    Toast.makeText(BdPhoneBookActivity.this, "请输入北斗卡号或姓名", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void searchBdData(final String data) {
        // A null dialog is not shown, but the worker thread below still starts.
        mDialog = DialogUtil.getSimpleProgressDialog(this, "正在查找...");
        if (mDialog != null) {
            DialogUtil.showDialog(mDialog, true, false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database query runs here, off the UI thread, and its result replaces the
                // shared list.
                BdPhoneBookActivity.this.bdPhoneBookEntities = BdPhoneBookActivity.this.databaseManager.searchBdData(data);
                // What 10 matches the handler's case; the list also rides along as obj.
                BdPhoneBookActivity.this.myHandler.sendMessage(BdPhoneBookActivity.this.myHandler.obtainMessage(10, BdPhoneBookActivity.this.bdPhoneBookEntities));
            }
        }).start();
    }

    /**
     * A fresh adapter is created on every call, replacing the spinner's previous one and its
     * selection.
     */
    private void select(Spinner spin, List<String> arry) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arry);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is checked once per touch, on ACTION_DOWN. The event is still
        // dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // May be null when nothing has focus; isShouldHideKeyboard returns false in that case.
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // v is non-null here because isShouldHideKeyboard returned true.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window can give a null token, which is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS: a keyboard the user opened explicitly stays open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // true when the focused view is an EditText and the touch lies outside its bounds
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // getLocationInWindow fills this with the view's x at index 0 and y at index 1.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: an EditText at (20, 100) sized 200 by 50 spans x 20 to 220 and y 100 to
            // 150; a touch at (50, 300) is outside, so this returns true. Strict comparisons make
            // a touch exactly on an edge count as outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}

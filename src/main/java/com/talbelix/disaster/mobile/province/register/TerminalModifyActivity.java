/*
 * Lets the user edit an already registered terminal's details and post them to a remote service.
 * The TerminalDateRegister passed in the intent supplies the name and mobile to prefill. onCreate
 * runs initView, initData and setOnClickListener in that order, and initData ends by calling
 * showCity() to fill the province spinner. Four region spinners cascade: each selection stores its
 * code in the shared code[] array and reloads the next level from the terminal DAO. The submit
 * button validates with prepareForLogin, shows the wait dialog, posts every code[] entry with the
 * form text, and hides the dialog in both response paths.
 */
package com.talbelix.disaster.mobile.province.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.betas.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class TerminalModifyActivity extends Activity {
    private EditText tv_value_address;
    private TextView tv_value_bd, tv_value_imei, tv_value;
    private Button btn_terminal_register;
    private Spinner tv_spinner_province, tv_value_city, tv_value_county, tv_value_country;
    private EditText tv_value_name;
    private EditText tv_value_phone;
    private LinearLayout ll_bd_card, ll_ministry, ll_division;
    private TerminalCode terminalCode_province = new TerminalCode();
    private TerminalCode terminalCode_city = new TerminalCode();
    private TerminalCode terminalCode_county = new TerminalCode();
    private TerminalCode terminalCode_country = new TerminalCode();
    /**
     * Selected region codes by level: 0 province, 1 city, 2 county, 3 township. They are written
     * by the spinner listeners or by province(), and all four are posted on submit.
     */
    private String code[] = new String[4];
    /**
     * Stays empty unless the BD service is available in initView, in which case it holds the first
     * entry of getBDICInfo() as a string.
     */
    private String bd_card = "";
    /**
     * Province code from the passed record. showCity() compares it with R.string.terminal to
     * decide whether to show the division row.
     */
    private String province = "";
    private ProgressDialog _waitDialog;
    /**
     * Set true in onCreate; both showWaitDialog and hideWaitDialog do nothing while it is false.
     */
    private boolean _isVisible;
    private TerminalDateRegister terminalUpdate;
    ProvinceDisasterApp procinceDisasterApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal);
        _isVisible = true;
        // initView must come first because initData writes into the name and phone EditTexts it
        // looks up.
        initView();
        initData();
        setOnClickListener();
    }


    public void initView() {
        ll_bd_card = (LinearLayout) findViewById(R.id.ll_bd_card);
        ll_ministry = (LinearLayout) findViewById(R.id.ll_ministry);
        ll_division = (LinearLayout) findViewById(R.id.ll_division);
        tv_value_bd = (TextView) findViewById(R.id.tv_value_bd);
        tv_value_imei = (TextView) findViewById(R.id.tv_value_imei);
        tv_value = (TextView) findViewById(R.id.tv_value);
        tv_spinner_province = (Spinner) findViewById(R.id.tv_spinner_province);
        tv_value_city = (Spinner) findViewById(R.id.tv_value_city);
        tv_value_county = (Spinner) findViewById(R.id.tv_value_county);
        tv_value_country = (Spinner) findViewById(R.id.tv_value_country);
        tv_value_name = (EditText) findViewById(R.id.tv_value_name);
        tv_value_phone = (EditText) findViewById(R.id.tv_value_phone);
        tv_value_address = (EditText) findViewById(R.id.tv_value_address);
        btn_terminal_register = (Button) findViewById(R.id.btn_terminal_register);
        procinceDisasterApp = (ProvinceDisasterApp) getApplication();
        try {
            // With no BD service, bd_card stays empty; a RemoteException is only logged and
            // likewise leaves it empty.
            if (procinceDisasterApp.getBdService() != null) {
                bd_card = String.valueOf(procinceDisasterApp.getBdService().getBDICInfo()[0]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        // Returns null if the "terminal_modify" extra is absent, which sends control to the else
        // branch below.
        terminalUpdate = (TerminalDateRegister) getIntent().getSerializableExtra("terminal_modify");
        if (terminalUpdate != null && terminalUpdate.getData() != null && terminalUpdate.getData().size() > 0) {
            province = terminalUpdate.getData().get(0).getPROVINCECODE();
            tv_value_name.setText(terminalUpdate.getData().get(0).getREALNAME());
            tv_value_phone.setText(terminalUpdate.getData().get(0).getMOBILE());
        } else {
            // 没有注册信息时按空的注册信息显示，各级区域从"请选择"开始
            terminalUpdate = new TerminalDateRegister();
            // The one-element list guarantees that the later getData().get(0) calls in the
            // listeners and showBdprovince have an element to read.
            terminalUpdate.setData(Collections.singletonList(new TerminalDateRegister.DataBean()));
        }
        showCity();
    }

    public void setOnClickListener() {
        tv_spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the code list directly because select() built this spinner's
                // adapter from the same TerminalCode's name list.
                code[0] = terminalCode_province.getCode().get(position);
                Log.e("TAG0", code[0]);
                if (terminalCode_province.getCode().size() > 0 && terminalCode_province.getName().size() > 0) {
                    // Reloads the city spinner with a new adapter. When that spinner reports a
                    // selection, its listener repeats this step one level down, so a province
                    // change cascades to county and township.
                    select(tv_value_city, showCity(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_value_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                code[1] = terminalCode_city.getCode().get(position);
                Log.e("TAG1", code[1]);
                if (terminalCode_city.getCode().size() > 0 && terminalCode_city.getName().size() > 0) {
                    // Queries level "2" under the chosen city, passing the stored record and the
                    // value queryProvince_id returns for the record's district code.
                    terminalCode_county = DatabaseManager.getInstance().getTerminalDao().queryModifyRegion(code[1], "2", terminalUpdate, DatabaseManager.getInstance().getTerminalDao().queryProvince_id(terminalUpdate.getData().get(0).getDISTRICTCODE()));
                    select(tv_value_county, terminalCode_county);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_value_county.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                code[2] = terminalCode_county.getCode().get(position);
                Log.e("TAG2", code[2]);
                if (terminalCode_county.getCode().size() > 0 && terminalCode_county.getName().size() > 0) {
                    // Same lookup as for the county, at level "3" and keyed by the record's
                    // township code.
                    terminalCode_country = DatabaseManager.getInstance().getTerminalDao().queryModifyRegion(code[2], "3", terminalUpdate, DatabaseManager.getInstance().getTerminalDao().queryProvince_id(terminalUpdate.getData().get(0).getTOWNSHIPCODE()));
                    select(tv_value_country, terminalCode_country);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_value_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Last level, so nothing further is reloaded.
                code[3] = terminalCode_country.getCode().get(position);
                Log.e("TAG3", code[3]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_terminal_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepareForLogin returns true when a check failed, so the request is only sent
                // when it returns false.
                if (!prepareForLogin()) {
                    String realName = tv_value_name.getText().toString().trim();
                    String mobile = tv_value_phone.getText().toString().trim();
                    String address = tv_value_address.getText().toString().trim();
                    showWaitDialog();
                    OkHttpUtils
                            .post()
                            .url("http://api.terminal-registry.example/BDAdapterTools/terminalRegisterController/updateTerminalInfo")
                            .addParams("terminalType", DatabaseManager.getInstance().getTerminalDao().queryBdImeiData(bd_card, CheckUtil.showImei(TerminalModifyActivity.this)))
                            .addParams("compassCard", bd_card)
                            .addParams("imei", CheckUtil.showImei(TerminalModifyActivity.this))
                            .addParams("province", code[0])
                            .addParams("city", code[1])
                            .addParams("district", code[2])
                            .addParams("townShip", code[3])
                            .addParams("realName", realName)
                            .addParams("mobile", mobile)
                            .addParams("address", address)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // The dialog is dismissed before either toast so it never
                                    // stays over the error message.
                                    hideWaitDialog();
                                    Toast.makeText(TerminalModifyActivity.this, "请求出错，请检查网络是否正常", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    hideWaitDialog();
                                    // A response that fails to parse into a TerminalRegister, or
                                    // whose result is anything but 1, shows the retry toast and
                                    // keeps the screen open.
                                    TerminalRegister terminalRegister = (TerminalRegister) GsonQuick.fromJsontoBean(response, TerminalRegister.class);
                                    if (terminalRegister != null && terminalRegister.getResult() == 1) {
                                        Toast.makeText(TerminalModifyActivity.this, "终端注册成功", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        Toast.makeText(TerminalModifyActivity.this, "终端注册失败,请重试", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Binds the name list as the spinner's items, so item i on screen matches getCode().get(i).
     */
    private void select(Spinner spin, TerminalCode terminalCodes) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(TerminalModifyActivity.this, android.R.layout.simple_spinner_item, terminalCodes.getName());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
    }


    private TerminalCode showCity(int position) {
        // The selected province code is compared with four fixed codes. A match takes the
        // single-city branch below; anything else queries the DAO.
        boolean isCity_bj = terminalCode_province.getCode().get(position).equals("110000000000");
        boolean isCity_tj = terminalCode_province.getCode().get(position).equals("120000000000");
        boolean isCity_sh = terminalCode_province.getCode().get(position).equals("310000000000");
        boolean isCity_cq = terminalCode_province.getCode().get(position).equals("500000000000");
        if (isCity_bj || isCity_tj || isCity_sh || isCity_cq) {
            // Municipalities reuse the selected province entry as their only city
            List<String> name = new ArrayList<>();
            List<String> code = new ArrayList<>();
            name.add(terminalCode_province.getName().get(position));
            code.add(terminalCode_province.getCode().get(position));
            // These setters update the existing terminalCode_city object in place, whereas the
            // else branch swaps in the object the DAO returns.
            terminalCode_city.setName(name);
            terminalCode_city.setCode(code);
        } else {
            // Reads code[0], which the province listener stores just before calling this method,
            // so that assignment must stay ahead of the call.
            terminalCode_city = DatabaseManager.getInstance().getTerminalDao().queryModifyRegion(code[0], "1", terminalUpdate, DatabaseManager.getInstance().getTerminalDao().queryProvince_id(terminalUpdate.getData().get(0).getCITYCODE()));
        }
        return terminalCode_city;
    }

    private void showCity() {
        tv_value_imei.setText(CheckUtil.showImei(this));
        // On the CheckUtil.showBoaro() path the BD card row is shown and showBdprovince loads the
        // record-aware province list. Otherwise both the card and ministry rows are hidden and the
        // plain province list is used.
        if (CheckUtil.showBoaro()) {
            tv_value_bd.setText(bd_card);
            ll_bd_card.setVisibility(View.VISIBLE);
            showBdprovince();
        } else {
            ll_bd_card.setVisibility(View.GONE);
            ll_ministry.setVisibility(View.GONE);
            // Only on a board reported as "msm8916" and with the record's province equal to
            // R.string.terminal are the division name shown and all codes filled with
            // placeholders. A later province selection still overwrites code[0].
            if (Build.BOARD.equals("msm8916") && province.equals(getString(R.string.terminal))) {
                tv_value.setText(DatabaseManager.getInstance().getTerminalDao().queryProvince_id(province));
                ll_division.setVisibility(View.VISIBLE);
                province();
            }
            tv_spinner_province.setVisibility(View.VISIBLE);
            terminalCode_province = DatabaseManager.getInstance().getTerminalDao().queryProvince();
            select(tv_spinner_province, terminalCode_province);
        }
    }

    private void showBdprovince() {
        // Placeholders are set before the spinner is filled, so every level has a value even if
        // some spinner never reports a selection.
        province();
        tv_spinner_province.setVisibility(View.VISIBLE);
        // queryProvinceModify receives the record and the value queryProvince_id returns for its
        // province code.
        terminalCode_province = DatabaseManager.getInstance().getTerminalDao().queryProvinceModify(terminalUpdate, DatabaseManager.getInstance().getTerminalDao().queryProvince_id(terminalUpdate.getData().get(0).getPROVINCECODE()));
        ll_ministry.setVisibility(View.GONE);
        ll_division.setVisibility(View.VISIBLE);
        select(tv_spinner_province, terminalCode_province);
    }


    /**
     * Checks run in order and stop at the first failure: province code, then empty name, then
     * empty phone, then phone format. For example, with a province code set and an empty name
     * field, only the real-name toast appears and the method returns true, so no request is sent.
     */
    private boolean prepareForLogin() {
        boolean hasError = true;
        if (TextUtils.isEmpty(code[0])) {
            Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT).show();
        } else if (tv_value_name.length() == 0) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
        } else if (tv_value_phone.length() == 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CheckUtil.checkMobileNumber(tv_value_phone.getText().toString().trim())) {
            Toast.makeText(this, "您输入的手机号不正确，请重新输入!", Toast.LENGTH_SHORT).show();
        } else {
            hasError = false;
        }
        return hasError;
    }


    // Fills every region level with a placeholder code
    private void province() {
        // Because code[0] becomes non-empty here, prepareForLogin's province check passes even if
        // the province spinner has not reported a selection.
        code[0] = "111111";
        code[1] = "111111";
        code[2] = "111111";
        code[3] = "111111";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void onClick(View v) {
    }


    /**
     * Clearing the field after dismiss makes the next showWaitDialog create a new dialog.
     * Exceptions from dismiss are only logged.
     */
    public void hideWaitDialog() {
        if (_isVisible) {
            if (_waitDialog != null) {
                try {
                    _waitDialog.dismiss();
                    _waitDialog = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public ProgressDialog showWaitDialog() {
        // Uses R.string.loading as the default message and passes it through the overload chain to
        // showWaitDialog(String).
        return showWaitDialog(R.string.loading);
    }

    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    public ProgressDialog showWaitDialog(String message) {
        if (_isVisible) {
            // The dialog is created once through CheckUtil.getWaitDialog and reused while the
            // field is set; each later call only replaces its message and shows it again.
            if (_waitDialog == null) {
                _waitDialog = CheckUtil.getWaitDialog(this, message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }
            return _waitDialog;
        }
        // Returns null when _isVisible is false, and no dialog is created in that case.
        return null;
    }
}

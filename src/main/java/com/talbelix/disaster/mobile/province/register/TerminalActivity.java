/*
 * Drives terminal registration. Four cascading spinners (province, city, county, township) are
 * filled from local DAO region queries, and their selected codes are posted to the server together
 * with name, phone, address, card number and IMEI. onCreate runs initView (widgets and card
 * number), then initData (previous province code from the intent), which calls showCity() to pick
 * the layout, then wires the listeners. Choosing an upper level re-queries and replaces the next
 * spinner's adapter, which selects its first item and fires that spinner's listener, so changes
 * ripple down to the township. Region selections land in the shared code array, and the destroy
 * flag records a successful registration.
 */
package com.talbelix.disaster.mobile.province.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import java.util.List;

import okhttp3.Call;

public class TerminalActivity extends Activity implements DialogControl {
    private LinearLayout ll_bd_card,ll_ministry,ll_division;
    private TextView tv_value_bd,tv_value_imei;
    private Spinner tv_spinner_province, tv_value_city, tv_value_county,tv_value_country;
    /**
     * Each TerminalCode holds parallel name and code lists. A spinner position indexes both, and
     * the spinner shows the name list.
     */
    private TerminalCode terminalCode_province=new TerminalCode();
    private TerminalCode terminalCode_city=new TerminalCode();
    private TerminalCode terminalCode_county=new TerminalCode();
    private TerminalCode terminalCode_country=new TerminalCode();
    /**
     * Holds the province, city, county and township codes in that order. These values become the
     * request parameters, and province() fills all four with a placeholder.
     */
    private String code[]=new String[4];
    private TextView tv_value;
    /**
     * Stays "" when no previous registration was passed in, so comparisons with R.string.terminal
     * fail and the province picker is shown.
     */
    private String province="";
    private Button btn_terminal_register;
    private EditText tv_value_name,tv_value_phone,tv_value_address;
    /**
     * Set to 1 only after a successful registration response. onDestroy warns the user when it is
     * anything else.
     */
    private int destroy;
    /**
     * Stays "" when the BeiDou service is absent. Otherwise it holds the first element of
     * getBDICInfo().
     */
    private String bd_card="";
    ProvinceDisasterApp provinceDisasterApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal);
        // Must be true before any wait dialog is requested, since showWaitDialog returns null
        // otherwise.
        _isVisible = true;
        // The order matters: showCity() inside initData reads the views and bd_card that initView
        // sets up.
        initView();
        initData();
        setOnClickListener();
    }

    public void initView(){
        ll_bd_card=(LinearLayout)findViewById(R.id.ll_bd_card);
        ll_ministry=(LinearLayout)findViewById(R.id.ll_ministry);
        ll_division=(LinearLayout)findViewById(R.id.ll_division);
        tv_value_bd=(TextView)findViewById(R.id.tv_value_bd);
        tv_value_imei=(TextView)findViewById(R.id.tv_value_imei);
        tv_value=(TextView)findViewById(R.id.tv_value);
        tv_spinner_province=(Spinner)findViewById(R.id.tv_spinner_province);
        tv_value_city=(Spinner)findViewById(R.id.tv_value_city);
        tv_value_county=(Spinner)findViewById(R.id.tv_value_county);
        tv_value_country=(Spinner)findViewById(R.id.tv_value_country);
        tv_value_name=(EditText) findViewById(R.id.tv_value_name);
        tv_value_phone=(EditText) findViewById(R.id.tv_value_phone);
        tv_value_address=(EditText) findViewById(R.id.tv_value_address);
        btn_terminal_register=(Button) findViewById(R.id.btn_terminal_register);
        provinceDisasterApp=(ProvinceDisasterApp) getApplication();
        try {
            if (provinceDisasterApp.getBdService()!=null) {
                bd_card = String.valueOf(provinceDisasterApp.getBdService().getBDICInfo()[0]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void initData(){
        //注册状态 根据注册信息 加载上次注册信息
        TerminalDateRegister terminalUpdate=(TerminalDateRegister) getIntent().getSerializableExtra("terminal_terminalUpdate");
        // Only the first record's PROVINCECODE is used to decide the layout.
        if (terminalUpdate!=null&&terminalUpdate.getData()!=null&&terminalUpdate.getData().size()>0){
           province=terminalUpdate.getData().get(0).getPROVINCECODE();
        }
        // The no-argument overload chooses which rows and pickers are visible.
        showCity();

    }

    public void setOnClickListener(){
        //省对应城市
        tv_spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the code list that parallels the names shown by this
                // spinner.
                code[0]=terminalCode_province.getCode().get(position);
                if (terminalCode_province.getCode().size()>0 && terminalCode_province.getName().size()>0) {
                    // The city adapter is rebuilt for the chosen province, and the city listener
                    // then cascades to the county.
                    select(tv_value_city,showCity(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        //城市对应区县
        tv_value_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                code[1]=terminalCode_city.getCode().get(position);
                if (terminalCode_city.getCode().size()>0 && terminalCode_city.getName().size()>0) {
                    Log.e("TAG", code[1]);
                    // Level "2" asks for the children of the selected city. Levels "1" and "3" are
                    // used for the city and township lists.
                    terminalCode_county = DatabaseManager.getInstance().getTerminalDao().queryRegion(code[1],"2");
                    select(tv_value_county,terminalCode_county);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        //、区县对应乡镇
        tv_value_county.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                code[2]=terminalCode_county.getCode().get(position);
                if (terminalCode_county.getCode().size()>0 && terminalCode_county.getName().size()>0) {
                    Log.e("TAG", code[2]);
                    terminalCode_country = DatabaseManager.getInstance().getTerminalDao().queryRegion(code[2],"3");
                    select(tv_value_country,terminalCode_country);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        tv_value_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                code[3]=terminalCode_country.getCode().get(position);
                Log.e("TAG", code[3]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_terminal_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepareForLogin returns true when input is invalid, so submission stops after
                // its toast.
                if (prepareForLogin()){
                    return;
                }
                final String realName = tv_value_name.getText().toString().trim();
                final String mobile = tv_value_phone.getText().toString().trim();
                final String address = tv_value_address.getText().toString().trim();
                showWaitDialog();
                OkHttpUtils
                        .post()
                        .url("http://disaster-server.example/BDAdapterTools/terminalRegisterController/updateTerminalInfo")
                        .addParams("terminalType",DatabaseManager.getInstance().getTerminalDao().queryBdImeiData(bd_card,CheckUtil.showImei(TerminalActivity.this)))
                        .addParams("compassCard", bd_card)
                        .addParams("imei", CheckUtil.showImei(TerminalActivity.this))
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
                                Log.e("TAG",e.toString());
                                hideWaitDialog();
                                Toast.makeText(TerminalActivity.this, "请求出错，请检查网络是否正常", Toast.LENGTH_LONG).show();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // The wait dialog is dismissed before either outcome is shown.
                                hideWaitDialog();
                                TerminalRegister terminalRegister = (TerminalRegister) GsonQuick.fromJsontoBean(response,TerminalRegister.class);
                                // Here the result is compared as an int. A null parse counts as
                                // failure.
                                if (terminalRegister!=null&&terminalRegister.getResult()==1){
                                    dialogSuccess();
                                    // When the user confirms the success dialog, the activity
                                    // finishes. With destroy already 1, onDestroy skips its
                                    // warning.
                                    destroy=1;
                                }else{
                                    dialogFail();
                                }
                            }
                        });
            }
        });

    }
    //登录成功提示框的内容
    protected void dialogSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TerminalActivity.this);
        builder.setMessage("登录成功");
        builder.setTitle("提示 !");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
    //登录失败提示框的内容
    protected void dialogFail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TerminalActivity.this);
        builder.setMessage("登录失败");
        builder.setTitle("提示 !");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Replacing the adapter resets the spinner to its first item. That selection fires
     * onItemSelected, which drives the cascade.
     */
    private void select(Spinner spin, TerminalCode terminalCodes){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this,android.R.layout.simple_spinner_item, terminalCodes.getName());
            // 设置下拉界面
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // 设置显示界面
            spin.setAdapter(adapter);
    }

    protected boolean hasBackButton() {
        return true;
    }

    private TerminalCode showCity(int position){
        // For these four province codes the city level is the province itself. Example: choosing
        // such a province gives a one-entry city list with the same name and code, and the city
        // listener then queries counties under that code.
        boolean isCity_bj = terminalCode_province.getCode().get(position).equals("110000000000");
        boolean isCity_tj = terminalCode_province.getCode().get(position).equals("120000000000");
        boolean isCity_sh = terminalCode_province.getCode().get(position).equals("310000000000");
        boolean isCity_cq = terminalCode_province.getCode().get(position).equals("500000000000");
        if (isCity_bj||isCity_tj||isCity_sh||isCity_cq) {
            List<String> name=new ArrayList<>();
            List<String> code=new ArrayList<>();
            name.add(terminalCode_province.getName().get(position));
            code.add(terminalCode_province.getCode().get(position));
            terminalCode_city.setName(name);
            terminalCode_city.setCode(code);
        }else{
            // Relies on code[0] having just been set by the province listener.
            terminalCode_city = DatabaseManager.getInstance().getTerminalDao().queryRegion(code[0],"1");
        }
        // Returns the field itself, so the city listener indexes the same list the spinner
        // displays.
        return terminalCode_city;
    }
    private void showCity(){
        // The IMEI is shown in every branch. The card row appears only when CheckUtil.showBoaro()
        // is true.
        tv_value_imei.setText(CheckUtil.showImei(this));
        if (CheckUtil.showBoaro()){
            tv_value_bd.setText(bd_card);
            ll_bd_card.setVisibility(View.VISIBLE);
            showBdprovince();
        }else {
            ll_bd_card.setVisibility(View.GONE);
            ll_ministry.setVisibility(View.GONE);
            // The picker is skipped only on board "msm8916" when the previous province equals
            // R.string.terminal. In that case the label is filled and placeholder codes are used.
            if (Build.BOARD.equals("msm8916")&&province.equals(getString(R.string.terminal))) {
                tv_value.setText(DatabaseManager.getInstance().getTerminalDao().queryProvince_id(province));
                ll_ministry.setVisibility(View.VISIBLE);
                ll_division.setVisibility(View.GONE);
                province();
            } else {
                tv_spinner_province.setVisibility(View.VISIBLE);
                terminalCode_province = DatabaseManager.getInstance().getTerminalDao().queryProvince(); //查询所有省
                select(tv_spinner_province,terminalCode_province);
            }
        }
    }

    private void showBdprovince(){
        // When the previous province matches R.string.terminal, the ministry row is shown with the
        // looked-up label, and the division row and province picker are hidden. Otherwise the full
        // province list is offered.
        if (province.equals(getString(R.string.terminal))){
            tv_value.setText(DatabaseManager.getInstance().getTerminalDao().queryProvince_id(province));
            ll_ministry.setVisibility(View.VISIBLE);
            ll_division.setVisibility(View.GONE);
            tv_spinner_province.setVisibility(View.GONE);
            province();
        }else{
            tv_spinner_province.setVisibility(View.VISIBLE);
            terminalCode_province=DatabaseManager.getInstance().getTerminalDao().queryProvince(); //查询所有省
            ll_ministry.setVisibility(View.GONE);
            ll_division.setVisibility(View.VISIBLE);
            select(tv_spinner_province,terminalCode_province);

        }
    }
    private boolean prepareForLogin(){
        // Starts as true and becomes false only when every check passes. Checks run in order, and
        // only the first failing one shows a toast. Example: a province chosen but an empty name
        // shows "请输入真实姓名" and returns true.
        boolean invalid = true;// 输入是否有误
        // TextUtils.isEmpty also treats a null code as missing, which covers the case where no
        // province has been selected yet.
        if(TextUtils.isEmpty(code[0])){
            Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT).show();
        }else if (tv_value_name.length()==0){
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
        }else if (tv_value_phone.length()==0){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }else if (!CheckUtil.checkMobileNumber(tv_value_phone.getText().toString().trim())){
            Toast.makeText(this, "您输入的手机号不正确，请重新输入!", Toast.LENGTH_SHORT).show();
        }else{
            invalid = false;
        }
        return invalid;
    }
    private void province(){
        // Filling all four levels lets the request go out without using the spinner cascade.
        code[0]="111111";
        code[1]="111111";
        code[2]="111111";
        code[3]="111111";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The warning appears on every exit that did not follow a successful response.
        if (destroy!=1){
            Toast.makeText(this, "没有完成注册功能无法使用APP", Toast.LENGTH_SHORT).show();
        }
    }


    //=====================登录等待对话框的显示与隐藏=====================
    private ProgressDialog _waitDialog;
    private boolean _isVisible;


    @Override
    public void hideWaitDialog() {
        // Nulling the field after dismissing lets the next showWaitDialog build a fresh dialog.
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ProgressDialog showWaitDialog() {
       // Chains through the resource overload to the String version with the loading text.
       return showWaitDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
       return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        if (_isVisible) {
            // The dialog is created once and reused. The message is updated on every call.
            if (_waitDialog == null) {
                _waitDialog = CheckUtil.getWaitDialog(this, message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }
            return _waitDialog;
        }
        // Callers get null when the activity is not marked visible.
        return null;
    }
}

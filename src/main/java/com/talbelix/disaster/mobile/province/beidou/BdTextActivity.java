/*
 * Sends a short text to a card number through a remote service bound by the implicit action
 * com.bdth.service. onCreate fills the card field from the bd_card extra, starts the bind and
 * wires the send button. ibdServicell stays null until onServiceConnected runs, and each send
 * checks it first. A send needs a card and a non-empty trimmed description. The description,
 * prefixed with "4,", goes through CheckUtil.bdCode, and a non-empty result is passed to sendTXSQ
 * with the card parsed as an int. A TextWatcher keeps a length/31 counter and removes a typed
 * character once the text passes 31.
 */
package com.talbelix.disaster.mobile.province.beidou;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bdth.bdservice.IBDService;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.register.CheckUtil;

import java.util.List;

/**
  * 北斗电文发送
  *
  */
public class BdTextActivity extends Activity {
    private static final String TAG = "BdTextActivity";
    /**
     * Remote interface of the bound service. It is null before onServiceConnected and again after
     * onServiceDisconnected.
     */
    IBDService ibdServicell=null;
    private Button btn_text;
    private EditText m_etDesc;
    private EditText et_card;
    String BeidoumessageLength;
    private TextView m_text_statistical;
    private String bd_card = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_text);
        initView();
        initData();
        testBD();
        setOnClickListener();

    }

    public void initView(){
        et_card = (EditText) findViewById(R.id.et_value);
        m_text_statistical = (TextView)this.findViewById(R.id.text_statistical);
        m_etDesc = (EditText) this.findViewById(R.id.et_desc);
        btn_text = (Button) findViewById(R.id.btn_text);
        m_etDesc.addTextChangedListener(textWatcher);
        Intent intent = getIntent();
        et_card.setText(intent.getStringExtra("bd_card"));
    }
    private void testBD() {
        Log.i("MainAct", "Begin to test BD");
        Toast.makeText(this, "Begin to test BD", Toast.LENGTH_LONG).show();

        // These callbacks are the only place ibdServicell is set or cleared.
        ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ibdServicell = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ibdServicell = IBDService.Stub.asInterface(service);
                Log.d("MainAct", "onCreate->onServiceConnected" + ibdServicell);
            }
        };

        try {
            // If createExplicitFromImplicitIntent finds no single match it returns null. The
            // Intent copy constructor then throws, and the catch below prints the stack trace, so
            // no bind happens.
            Intent intent = new Intent("com.bdth.service");
            Intent eintent = new Intent(createExplicitFromImplicitIntent(this,
                    intent));

            bindService(eintent, serviceConnection, BIND_AUTO_CREATE);
            Log.i("MainAct", "End to test BD");
            if (ibdServicell != null) {
                ibdServicell.getBD1PositionData();

                Log.i("MainAct", "Have get BD position");
                Toast.makeText(this, "IBDService is OK!  ", Toast.LENGTH_LONG)
                        .show();
            } else {
                Log.i("MainAct", " IbdService is null");
                Toast.makeText(this, "IBDService is null!", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the implicit intent into an explicit one for a single service. It queries the
     * PackageManager and returns a copy of the intent with that component set only when exactly
     * one service matches. It returns null for zero or several matches.
     */
    public static Intent createExplicitFromImplicitIntent(Context context,
                                                          Intent implicitIntent) {

        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,
                0);

        // Make sure only one match was found
        Intent explicitIntent = null;
        if (resolveInfo != null && resolveInfo.size() == 1) {
            // Get component info and create ComponentName
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);

            // Create a new intent. Use the old one for extras and such reuse
            explicitIntent = new Intent(implicitIntent);

            // Set the component to be explicit
            explicitIntent.setComponent(component);
        }
        return explicitIntent;
    }


    public  void initData(){
        try {
            if (ibdServicell != null) {
                // Sends only when the service is bound. A RemoteException from the call is caught
                // and printed.
                ibdServicell.sendTXSQ(Integer.parseInt(et_card.getText().toString()), BeidoumessageLength, 2);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if(ibdServicell != null)
        {
            try
            {
                Log.d(TAG, "MainActivity try..." );
            }catch(Exception e)
            {
                Log.d(TAG, "MainActivity  e.." + e );
                e.printStackTrace();
            }
        }

    }

    public void setOnClickListener(){
        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBdText();
            }
        });
    }

    private void showBdText(){
        // Checks run in order: card field, trimmed description, then the bdCode result. The first
        // that fails shows its toast and stops the send.
        if (TextUtils.isEmpty(et_card.getText().toString())){
            Toast.makeText(this,"请输入北斗卡号",Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(m_etDesc.getText().toString().trim())){
              Toast.makeText(this,"请输入描述",Toast.LENGTH_LONG).show();
        }else {
            // The untrimmed description gets the "4," prefix before encoding. An empty result
            // means the check failed, and nothing is sent.
            String bd = CheckUtil.bdCode("4,"+m_etDesc.getText().toString());
            Log.e("TAG",bd);
            if (TextUtils.isEmpty(bd)){
                Toast.makeText(this,"北斗校验失败",Toast.LENGTH_LONG).show();
            }else {
                try {
                    if (ibdServicell != null) {
                        // The card text must parse as an int. A NumberFormatException is caught
                        // and only logged, so the user sees no toast for a bad card.
                        ibdServicell.sendTXSQ(Integer.parseInt(et_card.getText().toString()), bd, 2);
                    }else {
                        Toast.makeText(this,"请检查北斗信号",Toast.LENGTH_LONG).show();
                    }
                } catch (NumberFormatException e) {
                    Log.d(TAG, "e..." + e );
                    e.printStackTrace();
                } catch (RemoteException e) {
                    Log.d(TAG, "e..." + e );
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Enforces the 31-character limit on m_etDesc and keeps m_text_statistical showing the current
     * length over 31.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private CharSequence charSequence;
        public void afterTextChanged(Editable s) {
            editStart = m_etDesc.getSelectionStart();
            editEnd = m_etDesc.getSelectionEnd();
            // at most 31 characters; drop the one just typed
            if (this.charSequence.length() > 31) {
                Toast.makeText(BdTextActivity.this,getString(R.string.bd_text_error),Toast.LENGTH_SHORT).show();
                // Removes the range from one before the cursor to the selection end, which is the
                // character just typed. Example: typing a 32nd character with the cursor at 32
                // deletes 31..32 and leaves 31. This edit triggers the watcher again.
                s.delete(editStart - 1, editEnd);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the text reference that onTextChanged and afterTextChanged measure.
            this.charSequence = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            m_text_statistical.setText(this.charSequence.length() + "/31");
        }
    };
    protected boolean hasBackButton() {

        return true;
    }

    protected int getActionBarTitle() {
        return R.string.bd_text_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

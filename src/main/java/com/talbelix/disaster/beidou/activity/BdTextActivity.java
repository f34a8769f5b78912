/*
 * Sends a short text message to a card number through the IBDService held by the application
 * object. onCreate builds the views and fetches the service, then fills the card field from an
 * optional serialized entity extra. A text watcher keeps a character counter against a
 * 30-character limit and removes input beyond it. The send button checks both fields, parses the
 * card as an int and calls sendTXSQ, and shows a toast only when that call returns true.
 */
package com.talbelix.disaster.beidou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bdth.bdservice.IBDService;
import com.talbelix.disaster.beidou.R;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;
import com.talbelix.disaster.mobile.core.app.DisasterApp;

import java.io.Serializable;

public class BdTextActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "BdTextActivity";
    private Button btn_text;// 发送短信
    private EditText et_card;// 卡号
    private EditText m_etDesc;// 发送内容
    private TextView m_text_statistical;//发送文字长度记录
    /**
     * Set once in initView from DisasterApp and not changed anywhere else in this class.
     */
    private IBDService ibdService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bd_message);
        super.onCreate(savedInstanceState);
        initView();
        initData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void initView() {
        et_card = (EditText) findViewById(R.id.et_value);
        m_text_statistical = (TextView) findViewById(R.id.text_statistical);
        m_etDesc = (EditText) findViewById(R.id.et_desc);
        m_etDesc.addTextChangedListener(textWatcher);
        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);
        DisasterApp app = (DisasterApp) getApplication();
        ibdService = app.getBdService();
    }

    private void initData() {
        // When the extra is absent, the card field stays empty for manual entry. When present,
        // only a non-empty card number is copied in.
        Serializable serializable = getIntent().getSerializableExtra("BdPhoneBookEntity");
        if(serializable!=null){
            BdPhoneBookEntity entity = (BdPhoneBookEntity) serializable;
            if(entity!=null&&!TextUtils.isEmpty(entity.getCompasscard())){
                et_card.setText(entity.getCompasscard());
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_text) {
            showBdText();
        }
    }

    /**
     * 发送北斗短信
     */
    private void showBdText() {
        //判断是否为空
        if (TextUtils.isEmpty(et_card.getText().toString())) {
            Toast.makeText(BdTextActivity.this, "请输入北斗卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The content is checked after trimming, so text made only of spaces is rejected, but the
        // untrimmed text is what gets sent. The card field is checked without trimming.
        if (TextUtils.isEmpty(m_etDesc.getText().toString().trim())) {
            Toast.makeText(BdTextActivity.this, "请输入发送内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String text = m_etDesc.getText().toString();
        if(!TextUtils.isEmpty(text)){
            try {
                // A card that is not all digits, or is larger than the int range, throws
                // NumberFormatException. The catch below prints the trace and skips the send with
                // no toast.
                int compasscard = Integer.parseInt(et_card.getText().toString());
                boolean flag = ibdService.sendTXSQ(compasscard,text, 2);
                // A false result from the service shows nothing. Only true gives the in-progress
                // toast.
                if (flag) {
                    Toast.makeText(BdTextActivity.this, "正在发送短报文信息...", Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException|RemoteException e){
                e.printStackTrace();
                return;
            }

        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence charSequence;
        private int editStart ;
        private int editEnd ;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A reference to the text is kept so the later callbacks can read its length.
            charSequence = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the length over the fixed limit, for example "12/30".
            m_text_statistical.setText(charSequence.length() + "/" + 30);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = m_etDesc.getSelectionStart();
            editEnd = m_etDesc.getSelectionEnd();

            // 超过30个字时删除刚输入的字符
            if (charSequence.length() > 30) {
                Toast.makeText(BdTextActivity.this, getString(R.string.bd_text_error),Toast.LENGTH_SHORT).show();
                // Deletes from one before the selection start up to the selection end. With a
                // plain cursor that is the character just typed: a 31st character typed at the end
                // leaves the cursor at 31 and removes range 30 to 31. The deletion fires this
                // watcher again with the shorter text, which refreshes the counter.
                s.delete(editStart - 1, editEnd);
            }


        }
    };

}

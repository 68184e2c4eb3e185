/*
 * Lets the user certify an enterprise. Once both fields pass the blank check, the name and credit
 * code go out through VolleyUtil tagged LEGAL_WHAT. The reply returns to handleMessage because the
 * util was built with a Handler on this activity. On success the stored account is found by the
 * decoded "userId" setting, given the trimmed name, the code and an AUTH_STATUS of "1", and saved
 * before the screen closes. The fields are read again when the reply lands, so their text at that
 * moment is what gets stored.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业认证: the enterprise's name and unified social credit code are sent (route service
 * LEGAL_CERTIFY); once the server has certified them the stored account holds them.
 */
public class LegalPersonInfoActivity extends BaseActivity implements Handler.Callback {
    /**
     * Tag given to the request; its reply message carries it back as msg.what.
     */
    private static final int LEGAL_WHAT = 0x320b;
    private CIPApplication application;
    private VolleyUtil mVolleyUtil;
    private EditText name;
    private EditText uscCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CIPApplication) getApplication();
        // The Handler wraps this activity as its Callback and is made in onCreate, so each reply
        // VolleyUtil posts reaches handleMessage on the main thread.
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("企业认证");
        name = new EditText(this);
        name.setHint("企业名称");
        uscCode = new EditText(this);
        uscCode.setHint("统一社会信用代码");
        Button submit = new Button(this);
        submit.setText("认证");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(title);
        root.addView(name);
        root.addView(uscCode);
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        // Both fields must pass StringUtils.isBlank before any request goes out; otherwise only a
        // toast is shown and nothing is sent.
        if (StringUtils.isBlank(name.getText().toString()) || StringUtils.isBlank(uscCode.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入企业名称和统一社会信用代码", SysCode.TOAST_TIME);
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("name", name.getText().toString().trim());
        dataMap.put("uscCode", uscCode.getText().toString().trim());
        mVolleyUtil.init(SysCode.REQUEST_CODE.LEGAL_CERTIFY, dataMap, LEGAL_WHAT, true, true, "正在认证，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply whose what equals the util's cancel tag is dropped, and the tag is reset to -1
        // so later replies are handled normally.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        // A failed result shows the server's errorName, or 认证失败 when that is blank, and leaves the
        // form open for another try.
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, StringUtils.isNotBlank(result.getErrorName()) ? result.getErrorName() : "认证失败", SysCode.TOAST_TIME);
            return false;
        }
        try {
            // The stored user id is kept encoded, so it is decoded before the lookup. Any
            // exception in decode, lookup or save is only printed, and the success toast and
            // finish below still run.
            CIPAccount account = application.cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
            account.setName(name.getText().toString().trim());
            account.setUSC_CODE(uscCode.getText().toString().trim());
            account.setAUTH_STATUS("1");
            application.cipAccountDao.saveOrUpdateAccount(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseToast.showToastNotRepeat(this, "认证成功", SysCode.TOAST_TIME);
        // Closes without setting a result code for the caller.
        finish();
        return false;
    }
}

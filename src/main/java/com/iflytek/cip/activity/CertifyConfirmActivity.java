/*
 * Builds a form in code with two inputs and a button. A tap checks that both inputs have text,
 * then posts their trimmed values through VolleyUtil, which shows a progress message and answers
 * on this activity's handler. handleMessage first drops a reply for a cancelled request. On
 * failure it toasts the server's error name, or a stock text when that is blank; on success it
 * returns RESULT_OK and closes.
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
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证: the name and ID card number written are sent (route service CERTIFY). Once the server
 * has certified them the caller gets RESULT_OK (and fetches the certification info); a refusal
 * shows the server's reason.
 */
public class CertifyConfirmActivity extends BaseActivity implements Handler.Callback {
    /**
     * The request code ties the certify reply to its request and to VolleyUtil's cancel tracking.
     */
    private static final int CERTIFY_WHAT = 0x3204;
    private VolleyUtil mVolleyUtil;
    private EditText name;
    private EditText sfzh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("实名认证");
        name = new EditText(this);
        name.setHint("真实姓名");
        sfzh = new EditText(this);
        sfzh.setHint("身份证号");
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
        root.addView(sfzh);
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        // Either field being empty stops the request with a prompt. Otherwise the values sent are
        // the trimmed text.
        if (StringUtils.isBlank(name.getText().toString()) || StringUtils.isBlank(sfzh.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入姓名和身份证号", SysCode.TOAST_TIME);
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("name", name.getText().toString().trim());
        dataMap.put("sfzh", sfzh.getText().toString().trim());
        // The reply arrives later as a Message whose what is CERTIFY_WHAT and whose obj is a
        // SoapResult.
        mVolleyUtil.init(SysCode.REQUEST_CODE.CERTIFY, dataMap, CERTIFY_WHAT, true, true, "正在认证，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A cancelled request still delivers a message. Matching its what against the stored
        // cancel code swallows it once and resets the code to -1, so later replies pass.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, StringUtils.isNotBlank(result.getErrorName()) ? result.getErrorName() : "认证失败", SysCode.TOAST_TIME);
            return false;
        }
        BaseToast.showToastNotRepeat(this, "认证成功", SysCode.TOAST_TIME);
        // RESULT_OK tells the caller that certification succeeded; CertifyConfirmListActivity
        // passes it on in turn.
        setResult(RESULT_OK);
        finish();
        return false;
    }
}

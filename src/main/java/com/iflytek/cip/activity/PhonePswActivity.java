/*
 * Changes the user's phone number in two steps that share one request method. 获取验证码 sends the
 * number tagged CAPTCHA_WHAT, and 确定 sends it with the typed code tagged CHANGE_WHAT. Both replies
 * return to handleMessage, which tells them apart by msg.what. A code reply only shows a toast. A
 * change reply updates the stored account's MOBILE_PHONE and the "userPhone" setting, requests the
 * PHONE_SCORE score, then closes. A failure of either shows the server's errorName or a fixed
 * message and keeps the screen open.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号: a code is sent to the new number (route service CAPTCHA); the number and that code
 * change the user's phone (CHANGE_MOBILE), which the stored account then holds.
 */
public class PhonePswActivity extends BaseActivity implements Handler.Callback {
    /**
     * Two distinct tags let handleMessage tell which request answered.
     */
    private static final int CAPTCHA_WHAT = 0x3209;
    private static final int CHANGE_WHAT = 0x320a;
    private CIPApplication application;
    private VolleyUtil mVolleyUtil;
    private EditText mobile;
    private EditText captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CIPApplication) getApplication();
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("修改手机号");
        mobile = new EditText(this);
        mobile.setHint("新手机号");
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        Button send = new Button(this);
        send.setText("获取验证码");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons go through request, so the same number check applies to each.
                request(SysCode.REQUEST_CODE.CAPTCHA, CAPTCHA_WHAT);
            }
        });
        captcha = new EditText(this);
        captcha.setHint("验证码");
        Button save = new Button(this);
        save.setText("确定");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(SysCode.REQUEST_CODE.CHANGE_MOBILE, CHANGE_WHAT);
            }
        });
        root.addView(title);
        root.addView(mobile);
        root.addView(send);
        root.addView(captcha);
        root.addView(save);
        setContentView(root);
    }

    private void request(String serviceId, int what) {
        // Only the length is checked: the trimmed number must be exactly 11 characters, so a
        // 10-digit entry is refused before any request.
        if (mobile.getText().toString().trim().length() != 11) {
            BaseToast.showToastNotRepeat(this, "请输入正确的手机号", SysCode.TOAST_TIME);
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobile", mobile.getText().toString().trim());
        // The captcha key is sent with both requests, whatever the field holds at the time.
        dataMap.put("captcha", captcha.getText().toString().trim());
        // serviceId and what come from the button pressed, so the reply tag matches the service
        // called.
        mVolleyUtil.init(serviceId, dataMap, what, true, true, "请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, StringUtils.isNotBlank(result.getErrorName()) ? result.getErrorName() : "操作失败", SysCode.TOAST_TIME);
        } else if (msg.what == CAPTCHA_WHAT) {
            BaseToast.showToastNotRepeat(this, "验证码已发送", SysCode.TOAST_TIME);
        } else {
            try {
                // Stores the number in the field at reply time. Any exception is printed, and the
                // success toast and finish still follow.
                CIPAccount account = application.cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
                account.setMOBILE_PHONE(mobile.getText().toString().trim());
                application.cipAccountDao.saveOrUpdateAccount(account);
                // The "userPhone" setting is kept equal to the number just saved on the account.
                application.setString("userPhone", account.getMOBILE_PHONE());
                CommUtil.requestScore(this, SysCode.SCORECODE.PHONE_SCORE, account.getToken(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseToast.showToastNotRepeat(this, "修改手机号成功", SysCode.TOAST_TIME);
            finish();
        }
        return false;
    }
}

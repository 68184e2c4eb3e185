/*
 * Logs the user in. After a blank check, the trimmed name and the untrimmed password go out
 * through VolleyUtil.initNoAuth tagged LOGIN_WHAT, and the reply returns to handleMessage via the
 * Handler on this activity. Gson parses a successful reply's data into a CIPAccount; its id,
 * encoded, becomes the "userId" setting that other screens decode to find the stored account. The
 * encoded password goes under two settings and the login name is stored. The account is then
 * saved, and the copy read back is posted on MessageBus before RESULT_OK is set and the screen
 * closes.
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

import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with account name and password (route service LOGIN). The account the server returns is
 * kept in the account table, its id (encoded) as "userId"; the screens are told through the bus
 * and the caller gets RESULT_OK. A refusal shows the server's reason.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback {
    private static final int LOGIN_WHAT = 0x3001;
    private CIPApplication application;
    private VolleyUtil mVolleyUtil;
    private EditText loginName;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CIPApplication) getApplication();
        // Replies posted by VolleyUtil arrive in handleMessage through this Handler, on the main
        // thread where it was made.
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText("登录");
        loginName = new EditText(this);
        loginName.setHint("手机号");
        password = new EditText(this);
        password.setHint("密码");
        // The class and variation flags together give a masked text field.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        root.addView(title);
        root.addView(loginName);
        root.addView(password);
        root.addView(login);
        setContentView(root);
    }

    private void login() {
        if (StringUtils.isBlank(loginName.getText().toString()) || StringUtils.isBlank(password.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入手机号和密码", SysCode.TOAST_TIME);
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("loginName", loginName.getText().toString().trim());
        // The password is sent exactly as typed, so leading or trailing spaces count; only the
        // name is trimmed.
        dataMap.put("password", password.getText().toString());
        // Uses initNoAuth, unlike the init call on the other screens, with an empty string as its
        // last argument.
        mVolleyUtil.initNoAuth(SysCode.REQUEST_CODE.LOGIN, dataMap, LOGIN_WHAT, true, true, "正在登录，请稍后...", "");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any reply not tagged LOGIN_WHAT, or matching the cancel tag, resets the cancel tag to -1
        // and is ignored.
        if (msg.what != LOGIN_WHAT || mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, StringUtils.isNotBlank(result.getErrorName()) ? result.getErrorName() : "登录失败", SysCode.TOAST_TIME);
            return false;
        }
        // The reply's data string is parsed as account JSON; its id and login name drive every
        // step below.
        CIPAccount account = new Gson().fromJson(result.getData(), CIPAccount.class);
        try {
            // An exception from either encode shows 登录失败 and returns before the account is saved
            // or posted.
            application.setString("userId", AESEncryptorUtils.encode(account.getId()));
            // the gesture settings ask for the login password again and compare it with this one
            String pwd = AESEncryptorUtils.encode(password.getText().toString());
            application.setString(SysCode.STRING.SYSTEM_GESTURE_USER_PASSWARD, pwd);
            application.setString("userPwd_gesture", pwd);
        } catch (Exception e) {
            BaseToast.showToastNotRepeat(this, "登录失败", SysCode.TOAST_TIME);
            return false;
        }
        application.setString("loginName", account.getLoginName());
        application.cipAccountDao.saveOrUpdateAccount(account);
        // Posts the copy read back from the table after the save, not the parsed object, so
        // subscribers receive what is stored.
        MessageBus.getBusInstance().post(application.cipAccountDao.getAccountByUserId(account.getId()));
        // RESULT_OK tells the caller that the login completed.
        setResult(RESULT_OK);
        finish();
        return false;
    }
}

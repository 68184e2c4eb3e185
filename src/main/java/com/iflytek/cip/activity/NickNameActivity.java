/*
 * Edits the nickname. The "nickname" extra pre-fills the field, and 保存 sends the trimmed text
 * tagged NICK_WHAT, with the reply returning to handleMessage through the Handler on this
 * activity. On success the stored account, found by the decoded "userId" setting, takes the new
 * nickname and is saved. CommUtil.requestScore is then called with NICK_SCORE and the account's
 * token, and the caller gets RESULT_OK as the screen closes.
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
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称: the extra "nickname" is shown for editing; 保存 sends it (route service NICK_NAME).
 * Once the server has taken it, the stored account holds it and the caller gets RESULT_OK.
 */
public class NickNameActivity extends BaseActivity implements Handler.Callback {
    private static final int NICK_WHAT = 0x3201;
    private CIPApplication application;
    private VolleyUtil mVolleyUtil;
    private EditText nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CIPApplication) getApplication();
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("修改昵称");
        nickName = new EditText(this);
        // A missing extra gives null, which leaves the field empty.
        nickName.setText(getIntent().getStringExtra("nickname"));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(title);
        root.addView(nickName);
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        // Nothing is sent while the field is blank; only a toast is shown.
        if (StringUtils.isBlank(nickName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入昵称", SysCode.TOAST_TIME);
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("nickName", nickName.getText().toString().trim());
        mVolleyUtil.init(SysCode.REQUEST_CODE.NICK_NAME, dataMap, NICK_WHAT, true, true, "修改昵称中，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply matching the cancel tag is dropped, and the tag is reset to -1.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        // Every failure shows the same fixed message; the server's errorName is not used here.
        if (!((SoapResult) msg.obj).isFlag()) {
            BaseToast.showToastNotRepeat(this, "修改昵称失败", SysCode.TOAST_TIME);
            return false;
        }
        try {
            // Lookup, save and score request share one try, so the score is requested only after a
            // save that did not throw. On any exception the rest is skipped, a stack trace is
            // printed, and RESULT_OK still follows.
            CIPAccount account = application.cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
            account.setNickName(nickName.getText().toString().trim());
            application.cipAccountDao.saveOrUpdateAccount(account);
            CommUtil.requestScore(this, SysCode.SCORECODE.NICK_SCORE, account.getToken(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
        return false;
    }
}

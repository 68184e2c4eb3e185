/*
 * Builds two radio buttons in code, each tagged with its code, and sends the code on a tap, so one
 * tap is one request with no confirm step. The tapped code waits in sex until the reply arrives.
 * On success the local account found by the decoded stored userId takes the code and is saved, and
 * the screen returns RESULT_OK. A failed request shows a toast and leaves the screen open. A
 * failure in the local update is only printed, and the result is still RESULT_OK.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改性别: 男 ("1") or 女 ("2"), the extra "gender" checked. A choice is sent (route service
 * CHANGE_SEX); once the server has taken it, the stored account holds it and the caller gets
 * RESULT_OK.
 */
public class GenderActivity extends BaseActivity implements Handler.Callback {
    private static final int SEX_WHAT = 0x3202;
    private CIPApplication application;
    private VolleyUtil mVolleyUtil;
    /**
     * Code of the last tap, read in handleMessage. A second tap before the first reply replaces
     * it.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CIPApplication) getApplication();
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("修改性别");
        RadioGroup group = new RadioGroup(this);
        for (String[] s : new String[][]{{"1", "男"}, {"2", "女"}}) {
            RadioButton button = new RadioButton(this);
            button.setText(s[1]);
            button.setTag(s[0]);
            // Only an exact match with the caller's code checks a button; any other value, or
            // none, leaves both unchecked.
            button.setChecked(s[0].equals(getIntent().getStringExtra("gender")));
            // Clicks are handled per button rather than through the group's change listener, so
            // re-tapping the checked option still sends a request.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save((String) v.getTag());
                }
            });
            group.addView(button);
        }
        root.addView(title);
        root.addView(group);
        setContentView(root);
    }

    private void save(String chosen) {
        sex = chosen;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sex", sex);
        mVolleyUtil.init(SysCode.REQUEST_CODE.CHANGE_SEX, dataMap, SEX_WHAT, true, true, "修改性别中，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Swallows the reply of a cancelled request once and resets the cancel code.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        if (!((SoapResult) msg.obj).isFlag()) {
            BaseToast.showToastNotRepeat(this, "修改性别失败", SysCode.TOAST_TIME);
            return false;
        }
        try {
            // Local storage is touched only after the server has accepted the change.
            CIPAccount account = application.cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
            account.setSEX(sex);
            application.cipAccountDao.saveOrUpdateAccount(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
        return false;
    }
}

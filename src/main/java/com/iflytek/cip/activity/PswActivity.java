/*
 * Changes the password using three masked fields (old, new and confirm), built in a loop over the
 * fields array and the hints. save refuses a blank old or new password and a confirmation that
 * differs; otherwise it sends old and new tagged PSW_WHAT. The reply returns to handleMessage
 * through the Handler on this activity. Success shows a toast and closes. Failure shows the
 * server's errorName or 修改密码失败 and keeps the form. No stored account or setting is touched.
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
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: the old password and the new one (written twice) are sent (route service MODIFY_PSW);
 * the server keeps the new one only when the old one is right, else its reason is shown.
 */
public class PswActivity extends BaseActivity implements Handler.Callback {
    private static final int PSW_WHAT = 0x3205;
    private VolleyUtil mVolleyUtil;
    /**
     * Index 0 is the old password, 1 the new and 2 the confirmation; the hints array in onCreate
     * has the same order and length.
     */
    private final EditText[] fields = new EditText[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("修改密码");
        root.addView(title);
        String[] hints = {"原密码", "新密码", "确认新密码"};
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(hints[i]);
            fields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            root.addView(fields[i]);
        }
        Button save = new Button(this);
        save.setText("确定");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        String newPassword = fields[1].getText().toString();
        // Only the old and new fields are checked for blanks; an empty confirmation then fails the
        // equality test, since the new one is non-blank by that point.
        if (StringUtils.isBlank(fields[0].getText().toString()) || StringUtils.isBlank(newPassword)) {
            BaseToast.showToastNotRepeat(this, "请输入原密码和新密码", SysCode.TOAST_TIME);
        } else if (!newPassword.equals(fields[2].getText().toString())) {
            BaseToast.showToastNotRepeat(this, "两次输入的新密码不一致", SysCode.TOAST_TIME);
        } else {
            Map<String, String> dataMap = new HashMap<>();
            // Both passwords are sent untrimmed, as typed.
            dataMap.put("oldPassword", fields[0].getText().toString());
            dataMap.put("newPassword", newPassword);
            mVolleyUtil.init(SysCode.REQUEST_CODE.MODIFY_PSW, dataMap, PSW_WHAT, true, true, "修改密码中，请稍后...");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply matching the cancel tag is dropped, and the tag is reset to -1.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        if (result.isFlag()) {
            BaseToast.showToastNotRepeat(this, "修改密码成功", SysCode.TOAST_TIME);
            finish();
        } else {
            BaseToast.showToastNotRepeat(this, StringUtils.isNotBlank(result.getErrorName()) ? result.getErrorName() : "修改密码失败", SysCode.TOAST_TIME);
        }
        return false;
    }
}

/*
 * Builds a text box and a submit button in code. Submit refuses empty input with a toast;
 * otherwise it posts the trimmed text with a fixed type through VolleyUtil. handleMessage skips a
 * reply for a cancelled request and closes the screen on success. On failure it keeps the screen
 * open with the text, so the user can retry. No result is set for the caller.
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

/** 帮助与反馈: the feedback written is sent (route service FEED_BACK, type "feedback"). */
public class HelpFeedbackActivity extends BaseActivity implements Handler.Callback {
    /**
     * The request code matches the reply to this request and to VolleyUtil's cancel tracking.
     */
    private static final int FEEDBACK_WHAT = 0x3203;
    private VolleyUtil mVolleyUtil;
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("帮助与反馈");
        content = new EditText(this);
        content.setHint("请输入您的意见或建议");
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(title);
        root.addView(content);
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        if (StringUtils.isBlank(content.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入反馈内容", SysCode.TOAST_TIME);
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("content", content.getText().toString().trim());
        // The type is the constant SysCode.FEEDBACKTYPE, not chosen by the user.
        dataMap.put("type", SysCode.FEEDBACKTYPE);
        mVolleyUtil.init(SysCode.REQUEST_CODE.FEED_BACK, dataMap, FEEDBACK_WHAT, true, true, "正在提交，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A cancelled request's message is dropped once and the cancel code is reset to -1.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        // The server's error text isn't read here; any failure gets one fixed message.
        if (((SoapResult) msg.obj).isFlag()) {
            BaseToast.showToastNotRepeat(this, "提交成功", SysCode.TOAST_TIME);
            finish();
        } else {
            BaseToast.showToastNotRepeat(this, "提交失败", SysCode.TOAST_TIME);
        }
        return false;
    }
}

/*
 * Shows a crash report as a dialog over an empty transparent layout. onCreate sets that layout,
 * then builds errorInfo from the app version, current time, device info and the "extra_errors"
 * intent extra, which CrashHandler fills. It then shows a short dialog. Its tip link reuses the
 * same builder to show a second dialog, with the link removed and the full errorInfo as the
 * message. Commit shows a toast and finishes; cancel just finishes.
 */
package com.quaralia.app.crash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.quaralia.app.R;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DeviceUtil;

/**
 * 自定义错误页面类,用于显示程序出现的错误
 */
public final class CrashActivity extends Activity {


    /**
     * Kept as a field so the tip listener can rebuild from it, keeping the title and both buttons
     * for the detail dialog.
     */
    private ErrorSimpleDialog.Builder builder;

    private String errorInfo;

    public String getErrorInfo() {
        return errorInfo;
    }

    public ErrorSimpleDialog.Builder getBuilder() {
        return this.builder;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        showSimpleDialog();
    }


    /**
     * 弹出错误消息对话框
     */
    public void showSimpleDialog() {
        final Context context = CrashActivity.this;
        builder = new ErrorSimpleDialog.Builder(context);
        // The error_title string is a format pattern whose placeholder receives the app name.
        builder.setTitle(String.format(getString(R.string.error_title), getString(R.string.app_name)));
        builder.setMessage(getString(R.string.error_message));
        builder.setTips(getString(R.string.error_look), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the tip hides the link in the second dialog, and with no tip, create
                // caps the message at 70% of screen height.
                builder.setTips(null, null);
                builder.setMessage(errorInfo);

                // The builder's tip handler has already dismissed the first dialog before this
                // listener runs, so only the detail dialog stays on screen.
                ErrorSimpleDialog errorDialog = builder.create();
                errorDialog.show();
            }
        });

        builder.setPositiveButton(getString(R.string.error_commit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.toastShort(getString(R.string.error_toast));
                CrashActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CrashActivity.this.finish();
            }
        });
        ErrorSimpleDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 初始化视图布局
     */
    public void initView() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        this.setContentView(layout);
    }

    /**
     * 获取错误详细信息
     */
    public void initData() {
        Intent intent = getIntent();
        // errorInfo is only read when the tip is clicked; if the intent has no "extra_errors",
        // getStringExtra gives null and the text ends with "null".
        errorInfo = "Build version: " + RuntimeUtil.getVersionName(this) + " \nCurrent date: " + DateUtil.getCurrentTime() + " \n" +
                "Device: " + DeviceUtil.getDeviceInfo() + " \n \n" + "Stack trace:  \n" + intent.getStringExtra("extra_errors");
    }

}

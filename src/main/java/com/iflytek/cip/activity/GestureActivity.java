/*
 * Uses nine numbered buttons as the pattern grid. Each tap appends its digit unless the digit is
 * already there, so a pattern is an ordered string of distinct digits. The confirm button calls
 * done, which clears the drawing and runs a two-pass check through first: too short is refused,
 * the first valid pass is stored, and the second must match it or both passes restart. On a match
 * the pattern is stored encoded and returned in plain form.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.SysCode;

/**
 * 设置手势密码: the pattern is the order of the points (1-9) touched, at least
 * GESTURES_MIN_LENGTH of them, drawn twice alike. It is kept (encoded) as "gesture_password" and
 * handed back as "gesturePassword" (RESULT_OK).
 */
public class GestureActivity extends BaseActivity {
    /**
     * Digits tapped in the current pass; cleared at every confirm.
     */
    private final StringBuilder drawn = new StringBuilder();
    /**
     * Pattern of the first pass; null while waiting for it.
     */
    private String first;
    private TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        hint = new TextView(this);
        hint.setText("请绘制手势密码");
        GridLayout points = new GridLayout(this);
        points.setColumnCount(3);
        for (int i = 1; i <= 9; i++) {
            Button point = new Button(this);
            point.setText(String.valueOf(i));
            point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String p = ((Button) v).getText().toString();
                    // Repeats are ignored, so taps 1, 2, 3, 1 give "123", and the length counts
                    // distinct points.
                    if (drawn.indexOf(p) < 0) {
                        drawn.append(p);
                    }
                }
            });
            points.addView(point);
        }
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(hint);
        root.addView(points);
        root.addView(done);
        setContentView(root);
    }

    private void done() {
        String pattern = drawn.toString();
        // Cleared before the checks so every outcome starts the next pass empty.
        drawn.setLength(0);
        // A short pass leaves first as it is, so a short second pass doesn't lose the first.
        if (pattern.length() < SysCode.GESTURES_MIN_LENGTH) {
            BaseToast.showToastNotRepeat(this, "至少连接" + SysCode.GESTURES_MIN_LENGTH + "个点，请重新绘制", SysCode.TOAST_TIME);
        } else if (first == null) {
            first = pattern;
            hint.setText("请再次绘制手势密码");
        } else if (!first.equals(pattern)) {
            first = null;
            hint.setText("请绘制手势密码");
            BaseToast.showToastNotRepeat(this, "与上次绘制不一致，请重新绘制", SysCode.TOAST_TIME);
        } else {
            // An encode failure is only printed; the pattern is still returned, just not stored.
            try {
                ((CIPApplication) getApplication()).setString("gesture_password", AESEncryptorUtils.encode(pattern));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setResult(RESULT_OK, new Intent().putExtra("gesturePassword", pattern));
            finish();
        }
    }
}

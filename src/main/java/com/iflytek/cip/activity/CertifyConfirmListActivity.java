/*
 * Offers one certification route as a button that starts CertifyConfirmActivity for a result with
 * request code 1. When that screen finishes with RESULT_OK, this one also sets RESULT_OK and
 * closes, so success reaches the original caller through the chain. Any other result leaves this
 * screen open for another try.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/**
 * 实名认证方式: the ways to be certified; 身份证认证 opens CertifyConfirmActivity, whose result is
 * handed on to the caller.
 */
public class CertifyConfirmListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("实名认证");
        Button byIdCard = new Button(this);
        byIdCard.setText("身份证认证");
        byIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CertifyConfirmListActivity.this, CertifyConfirmActivity.class), 1);
            }
        });
        root.addView(title);
        root.addView(byIdCard);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode isn't checked, so any child returning RESULT_OK closes this screen. Only one
        // child is ever started here.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Shows only a title text view as its whole content; it reads no extras, sets no result and has no
 * other behaviour.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/** The 裁剪图片 screen: shows its title. */
public class CropImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("裁剪图片");
        setContentView(title);
    }
}

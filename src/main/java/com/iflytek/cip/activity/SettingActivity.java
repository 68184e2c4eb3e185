/*
 * Lets the user pick one of three font sizes. The choice is stored under "font_size" through the
 * application object the moment a button is tapped, with no separate save step.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.cip.application.CIPApplication;

/**
 * 设置: the font size of the pages ("font_size", in sp; the web screens zoom their text by it,
 * see CommUtil.getFontSize).
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CIPApplication application = (CIPApplication) getApplication();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("设置");
        TextView label = new TextView(this);
        label.setText("字体大小");
        RadioGroup sizes = new RadioGroup(this);
        // Each pair is the stored value (kept as the button's tag) and its label. The tag is what
        // gets saved, e.g. tapping the third button saves "20".
        for (String[] s : new String[][]{{"14", "小"}, {"16", "标准"}, {"20", "大"}}) {
            RadioButton size = new RadioButton(this);
            size.setText(s[1]);
            size.setTag(s[0]);
            // Checks the button whose value matches the saved one, using "16" when nothing has
            // been saved yet. A saved value other than the three leaves no button checked.
            size.setChecked(s[0].equals(application.getString("font_size", "16")));
            size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.setString("font_size", (String) v.getTag());
                }
            });
            sizes.addView(size);
        }
        root.addView(title);
        root.addView(label);
        root.addView(sizes);
        setContentView(root);
    }
}

/*
 * Asks a yes/no question in a popup built in code, with OK placed above cancel. Only the OK button
 * reaches the caller's listener, which must close the popup itself if needed. Cancel just
 * dismisses the popup.
 */
package com.iflytek.cip.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cip.R;

/** A question with cancel (closes) and OK (hands on to the listener) buttons, e.g. before logging out. */
public class ExitPopupwindow extends PopupWindow {
    public ExitPopupwindow(String title, String cancel, String ok, Activity activity, View.OnClickListener listener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.white));
        root.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        root.addView(titleView);
        Button okButton = new Button(activity);
        okButton.setId(R.id.dialog_btnOK);
        okButton.setText(ok);
        okButton.setOnClickListener(listener);
        Button cancelButton = new Button(activity);
        cancelButton.setId(R.id.dialog_btnCancel);
        cancelButton.setText(cancel);
        // Cancel is handled here and never reaches the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(okButton);
        root.addView(cancelButton);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, such as the back key.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

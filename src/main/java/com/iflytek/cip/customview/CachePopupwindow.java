/*
 * Builds a popup in code with a title, an optional change log taken from the version, and two
 * buttons. Both button clicks go to the caller's listener, which tells them apart by id. The popup
 * never dismisses itself; the listener decides what each button does.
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
import com.iflytek.cip.domain.VersionVo;

/**
 * The update popup: title, the new version's change log, and the cancel (dialog_btnCancel) and
 * OK (dialog_btnOK) buttons, both handed to the listener. A forced update can't be closed from
 * outside.
 */
public class CachePopupwindow extends PopupWindow {
    public CachePopupwindow(String title, String cancel, String ok, Activity activity, View.OnClickListener listener,
                            Boolean force, VersionVo versionVo) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.white));
        root.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        root.addView(titleView);
        // The log line is added only when both the version and its description are present.
        if (versionVo != null && versionVo.getUpkDescripton() != null) {
            TextView log = new TextView(activity);
            log.setText(versionVo.getUpkDescripton());
            root.addView(log);
        }
        Button cancelButton = new Button(activity);
        cancelButton.setId(R.id.dialog_btnCancel);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(listener);
        Button okButton = new Button(activity);
        okButton.setId(R.id.dialog_btnOK);
        okButton.setText(ok);
        okButton.setOnClickListener(listener);
        root.addView(cancelButton);
        root.addView(okButton);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A force of true makes the popup neither focusable nor closable by an outside touch. Null
        // or false allow both, since only Boolean.TRUE matches.
        setFocusable(!Boolean.TRUE.equals(force));
        setOutsideTouchable(!Boolean.TRUE.equals(force));
        // Color 0 is fully transparent, so only the white root shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

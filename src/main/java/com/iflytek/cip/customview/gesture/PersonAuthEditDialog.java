/*
 * A modal dialog built in code with a title, a masked text field and two buttons that report to
 * the caller's listener. Neither button closes the dialog; the caller decides, and calls dismiss2
 * after taking the password. Because the dialog is not cancelable, the back key and outside
 * touches leave it open, so the listener's buttons are the only way out.
 */
package com.iflytek.cip.customview.gesture;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks for the login password: the typed text goes to onClickConfirm, cancel to onClickCancel. */
public class PersonAuthEditDialog extends Dialog {
    /**
     * Callbacks for the two buttons; confirm receives the field's text, which may be empty.
     */
    public interface OnClickConfirmListener {
        void onClickConfirm(String msg);

        void onClickCancel();
    }

    public PersonAuthEditDialog(String title, String cancel, String ok, Activity activity, OnClickConfirmListener listener) {
        // Delegates with no password.
        this(title, cancel, ok, activity, null, listener);
    }

    public PersonAuthEditDialog(String title, String cancel, String ok, Activity activity, String password,
                                final OnClickConfirmListener listener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        final EditText input = new EditText(activity);
        // The password variation hides the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button okButton = new Button(activity);
        okButton.setText(ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so the listener gets whatever is in the field at
                // that moment.
                listener.onClickConfirm(input.getText().toString());
            }
        });
        Button cancelButton = new Button(activity);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickCancel();
            }
        });
        root.addView(titleView);
        root.addView(input);
        root.addView(okButton);
        root.addView(cancelButton);
        setContentView(root);
        // Without this, the back key would close the dialog without either callback running.
        setCancelable(false);
    }

    /**
     * Centers the window before showing it.
     */
    public void showInCenter() {
        getWindow().setGravity(Gravity.CENTER);
        show();
    }

    /** Closes after the password was taken. */
    public void dismiss2() {
        dismiss();
    }
}

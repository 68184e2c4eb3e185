/*
 * Centered spinner dialog with an optional message line. Every constructor funnels into the
 * five-argument one, which applies the theme (ProgressHUD by default), the message, cancelability
 * and the cancel listener. The spinner is an AnimationDrawable set as the background of
 * spinnerImageView, and it is started from the window focus callback.
 */
package com.quaralia.ui.widget.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

/**
 * 被调用时会以显示一个环状样式进度条
 */
public class ProgressHUD extends Dialog {

    private static int defaultTheme = R.style.ProgressHUD;

    public ProgressHUD(Context context) {
        this(context, defaultTheme, null, true, null);
    }

    public ProgressHUD(Context context, int theme) {
        this(context, theme, null, true, null);
    }

    public ProgressHUD(Context context, boolean cancelable,
                       DialogInterface.OnCancelListener cancelListener) {
        this(context, defaultTheme, null, cancelable, cancelListener);
    }

    public ProgressHUD(Context context, int theme, CharSequence message,
                       boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, theme);

        setContentView(R.layout.frm_progress_hud);

        TextView mMessage = (TextView) findViewById(R.id.message);
        // A null or empty message hides the text view, so the spinner appears alone.
        if (TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(message);
        }
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether focus is gained or lost, and assumes the image's
        // background is an AnimationDrawable, since the cast would fail otherwise.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        if(imageView != null){
            AnimationDrawable spinner = (AnimationDrawable) imageView
                    .getBackground();
            spinner.start();
        }
    }

    public void setMessage(CharSequence message) {
        // Null or empty messages are ignored, so this cannot hide a message already shown; a
        // non-empty one makes the view visible.
        if (!TextUtils.isEmpty(message)) {
            TextView mMessage = (TextView) findViewById(R.id.message);
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(message);
            mMessage.invalidate();
        }
    }

}

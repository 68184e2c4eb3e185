/*
 * Builds a loading box: a spinner above a white message on a dark, padded panel, with the dialog's
 * own window background made transparent so only that panel shows. Callers set the message and the
 * two cancel flags on the Builder, then call create(), which assembles the views in code and
 * applies the flags; showing the dialog is left to the caller.
 */
package com.quaralia.appboot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog of the boot screens: a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create().
     */
    private LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both cancel flags default to true: back press and taps outside close the dialog unless a
         * caller turns them off.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // 16 dp converted to pixels and cut to int; at density 2.0 this is 32 px on each side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(0xCC000000);
            layout.addView(new ProgressBar(context));
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(message);
            layout.addView(textView);
            dialog.setContentView(layout);
            // getWindow() can return null, so the transparent background is set only when a window
            // exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}

/*
 * Builds a modal dialog with an optional title, an optional message and up to two buttons. The
 * Builder stores strings and listeners from chained setters and reads them only in create(), so
 * every setter must run before create(). create() inflates the layout, hides any part whose text
 * is empty, and wires each button to dismiss the dialog before calling its listener. It then sizes
 * the window to 80% of the phone width. Each create() call returns a new dialog built from the
 * Builder's current values.
 */
package com.quaralia.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.core.util.device.DeviceUtil;

/**
 * 单一Builder遮罩自定义弹出框
 */
public class EpointVerifyDialog extends Dialog
{

    public EpointVerifyDialog(Context context) {
        super(context);
    }

    public EpointVerifyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the dialog settings until create(); nothing is applied to a dialog before that call.
     */
    public static class Builder
    {

        private final Context context;
        private DialogInterface.OnDismissListener dismissListener;
        private String message;
        /**
         * Defaults to true, so back press and touches outside the dialog close it unless
         * setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private String title;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource text is cast to String, so the resource must hold plain text rather
            // than styled text.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * OnDismissListener resolves to DialogInterface.OnDismissListener, which is inherited
         * through the enclosing Dialog subclass; it is applied only if it is non-null.
         */
        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public EpointVerifyDialog create() {
            // The epoint_dialog style supplies the window theme; the width is adjusted after the
            // content is set.
            final EpointVerifyDialog dialog = new EpointVerifyDialog(context, R.style.epoint_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.wpl_verify_dialog, null);
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            // Fake bold makes the paint draw the title thicker without needing a bold font in the
            // layout.
            tv_title.getPaint().setFakeBoldText(true);
            TextView tv_msg = (TextView) layout.findViewById(R.id.tv_message);
            Button btn_positive = (Button) layout.findViewById(R.id.btn_positive);
            Button btn_negative = (Button) layout.findViewById(R.id.btn_negative);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // With cancelable false and no button text set, the user has no way to close the
            // dialog.
            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // TextUtils.isEmpty treats both null and "" as empty, so an unset title removes the
            // view with GONE instead of leaving a blank line.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            }
            else {
                tv_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tv_msg.setText(message);
                tv_msg.setVisibility(View.VISIBLE);
            }
            else {
                tv_msg.setVisibility(View.GONE);
            }

            // set the confirm button
            if (!TextUtils.isEmpty(positiveButtonText)) {
                btn_positive.setText(positiveButtonText);
                // The dialog is dismissed first and the listener runs afterwards with
                // BUTTON_POSITIVE. A null listener still dismisses the dialog.
                btn_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }
            else {
                // Empty button text hides the button completely, so a dialog built with only a
                // positive button shows a single button.
                btn_positive.setVisibility(View.GONE);
            }
            // set the cancel button
            if (!TextUtils.isEmpty(negativeButtonText)) {
                btn_negative.setText(negativeButtonText);
                btn_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Follows the same order as the positive button: dismiss first, then call
                        // the listener with BUTTON_NEGATIVE.
                        dialog.dismiss();
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }
            else {
                btn_negative.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);

            // getWindow can return null, so the width is set only when a window exists.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // For example, a phone width of 1080 px gives 1080 * 0.8 = 864.0, which the cast
                // truncates to 864 px.
                params.width = (int) (DeviceUtil.getPhoneWidth(context) * 0.8);
                window.setAttributes(params);
            }

            return dialog;
        }

    }

}

/*
 * A dialog anchored to the bottom of the screen, with a title, a scrollable message, an underlined
 * tip link and up to two buttons, built through a Builder. The Builder setters only store text and
 * listeners, and create turns them into a new dialog each time it is called. create inflates the
 * layout and hides each view whose text is empty. It wires each clickable view to dismiss the
 * dialog first and then call its listener with a legacy button constant. Finally it sizes the
 * window to 95% of screen width and lifts it 50 pixels off the bottom.
 */
package com.quaralia.app.crash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.widget.NbTextView;

public class ErrorSimpleDialog extends Dialog {


    public ErrorSimpleDialog(Context context) {
        super(context);
    }

    /**
     * The theme is a style resource; the Builder always passes the epoint_dialog style.
     */
    public ErrorSimpleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Used for resource strings, layout inflation and the screen size lookups in create.
         */
        private final Context context;
        private String title, message, tips, negativeButtonText, positiveButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener, positiveButtonClickListener, tipsNbTextViewClickListener;
        /**
         * Defaults to true, so back presses and outside touches can close the dialog unless set
         * otherwise.
         */
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Passing null text makes the next create hide the link, which CrashActivity does for its
         * detail dialog.
         */
        public Builder setTips(String tips, DialogInterface.OnClickListener clickListener) {
            this.tips = tips;
            this.tipsNbTextViewClickListener = clickListener;
            return this;
        }

        public Builder setTips(int title, DialogInterface.OnClickListener clickListener) {
            this.tips = (String) context.getText(title);
            this.tipsNbTextViewClickListener = clickListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public ErrorSimpleDialog create() {
            // A new dialog on every call, so one builder can produce several dialogs that share
            // its current settings.
            final ErrorSimpleDialog dialog = new ErrorSimpleDialog(context, R.style.epoint_dialog);
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; the layout params are given when the view is added to the
            // dialog below.
            final View view = inflater.inflate(com.quaralia.app.R.layout.wpl_error_simple_dialog, null);

            TextView tvTitle = view.findViewById(com.quaralia.app.R.id.tv_title);
            TextView tvMessage = view.findViewById(com.quaralia.app.R.id.tv_message);
            NbTextView nbTextViewLook = view.findViewById(com.quaralia.app.R.id.ntv_look);
            Button btnNegative = view.findViewById(com.quaralia.app.R.id.btn_negative);
            Button btnPositive = view.findViewById(com.quaralia.app.R.id.btn_positive);
            //给TextView 设置滚动
            tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);



            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // An empty or null title hides the title view, so no blank header space is left.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                // The height cap applies only when there is no tip link; for example, a 2000-pixel
                // screen height gives a 1400-pixel maximum.
                if (TextUtils.isEmpty(tips)) {
                    double height = DeviceUtil.getPhoneHeight(context);
                    tvMessage.setMaxHeight((int) (height * 0.7));
                }
                tvMessage.setText(message);
            }

            if (TextUtils.isEmpty(tips)) {
                nbTextViewLook.setVisibility(View.GONE);
            } else {
                // The tip is wrapped in <u> tags to underline it; API 24 and later use the flagged
                // fromHtml overload, and older versions use the single-argument one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    nbTextViewLook.setText(Html.fromHtml("<u>" + tips + "</u>", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    nbTextViewLook.setText(Html.fromHtml("<u>" + tips + "</u>"));
                }
                nbTextViewLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first lets the listener safely open another dialog, as
                        // CrashActivity does from its tip.
                        dialog.dismiss();
                        if (tipsNbTextViewClickListener != null) {
                            // BUTTON3 is the old alias of the neutral button id, so listeners can
                            // tell the tip apart from the two buttons.
                            tipsNbTextViewClickListener.onClick(dialog, DialogInterface.BUTTON3);
                        }
                    }
                });
            }

            // An empty label hides the button, and its listener is never attached, even if one was
            // set.
            if (TextUtils.isEmpty(positiveButtonText)) {
                btnPositive.setVisibility(View.GONE);
            } else {
                btnPositive.setText(positiveButtonText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (positiveButtonClickListener != null) {
                            // BUTTON1 is the old alias of the positive button id.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON1);
                        }
                    }
                });
            }


            if (TextUtils.isEmpty(negativeButtonText)) {
                btnNegative.setVisibility(View.GONE);
            } else {
                btnNegative.setText(negativeButtonText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeButtonClickListener != null) {
                            // BUTTON2 is the old alias of the negative button id.
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON2);
                        }
                    }
                });
            }


            dialog.setContentView(view);
            //调整dialog背景大小
            Window dialogWindow = dialog.getWindow();
            // getWindow can return null, in which case the window keeps its default placement and
            // size.
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                double width = DeviceUtil.getPhoneWidth(context);
                // For example, a 1080-pixel screen width gives a 1026-pixel dialog.
                lp.width = (int) (width * 0.95);
                // With bottom gravity, y moves the window 50 pixels up from the bottom edge.
                lp.y = 50;
                dialogWindow.setAttributes(lp);
            }
            return dialog;
        }
    }
}

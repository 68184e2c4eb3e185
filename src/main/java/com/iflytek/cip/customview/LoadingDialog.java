/*
 * Wraps a styled Dialog that shows a looping frame animation and a message while work runs. Each
 * of the three constructors builds the same view and starts the animation at once, before show is
 * called; they differ only in how the back key is handled. show and dismiss act only when the
 * context is an Activity that is not finishing, so a caller passing another kind of Context gets
 * no dialog. The cancelable flag and the back-key callback are shared state that the key listeners
 * read at each key press, so they can be changed after construction.
 */
package com.iflytek.cip.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;

/**
 * 刷新
 */
public class LoadingDialog {

    private Dialog dialog;
    private TextView textView;
    private Context mContext;
    private boolean canCancelable = true;

    /**
     * Back-key variant: on key down, and only while canCancelable is true and a callback was set
     * through setClickBack, the callback runs and then the dialog is dismissed; with no callback
     * the back key does nothing.
     */
    public LoadingDialog(Context context, String text) {
        mContext = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        // Turning off built-in cancelation leaves the back key to the listener below, which
        // decides by its own rules whether to close.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//点击外部区域不关闭
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        // dialog_loading.xml中的ImageView
        ImageView loadingImg = (ImageView) v.findViewById(R.id.loading_img);
        loadingImg.setBackgroundResource(R.drawable.anim_loading);
        // The cast holds only because the background was just set from the animation resource;
        // starting it here means the frames already run when show is called.
        AnimationDrawable animaDraw = (AnimationDrawable) loadingImg.getBackground();
        animaDraw.start();
        textView = (TextView) v.findViewById(R.id.progressDialog_text);
        textView.setText(text);
        dialog.setContentView(v);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (canCancelable) {
                        if (cancelByBack != null) {
                            cancelByBack.onClickBack();
                            dismiss();
                        }
                    }
                }
                // Returning false lets the event go on to the dialog, which does not cancel on
                // back because cancelable is false.
                return false;
            }
        });
    }

    /**
     * Variant bound to an Activity: any back-key event, down or up, dismisses the dialog and
     * finishes that activity, whatever canCancelable holds.
     */
    public LoadingDialog(Context context, String text, final Activity activity) {
        mContext = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//点击外部区域不关闭
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        // dialog_loading.xml中的ImageView
        ImageView loadingImg = (ImageView) v.findViewById(R.id.loading_img);
        loadingImg.setBackgroundResource(R.drawable.anim_loading);
        AnimationDrawable animaDraw = (AnimationDrawable) loadingImg.getBackground();
        animaDraw.start();
        textView = (TextView) v.findViewById(R.id.progressDialog_text);
        textView.setText(text);
        dialog.setContentView(v);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    activity.finish();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Variant where back key down dismisses the dialog whenever canCancelable is true, with no
     * callback involved.
     */
    public LoadingDialog(Context context, String text, String flag) {
        mContext = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//点击外部区域不关闭
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        // dialog_loading.xml中的ImageView
        ImageView loadingImg = (ImageView) v.findViewById(R.id.loading_img);
        loadingImg.setBackgroundResource(R.drawable.anim_loading);
        AnimationDrawable animaDraw = (AnimationDrawable) loadingImg.getBackground();
        animaDraw.start();
        textView = (TextView) v.findViewById(R.id.progressDialog_text);
        textView.setText(text);
        dialog.setContentView(v);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (canCancelable) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * A Context that is not an Activity, or an Activity that is finishing, makes this do nothing
     * without any error.
     */
    public void show() {
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Same Activity checks as show plus an isShowing check, so calling it twice or before show
     * does nothing.
     */
    public void dismiss() {
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing() && dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Dismisses with no checks on the context or showing state, so it still closes the dialog
     * while the activity is finishing, when dismiss would skip it.
     */
    public void dismiss2() {
        dialog.dismiss();
    }

    /**
     * Blank text is ignored and the previous message stays; returning this allows calls such as
     * setText(msg).show().
     */
    public LoadingDialog setText(String text) {
        if (StringUtils.isNotBlank(text)) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * False when no dialog exists; otherwise mirrors Dialog.isShowing.
     */
    public boolean isShow() {
        boolean retu = false;
        if (dialog != null) {
            retu = dialog.isShowing();
        }
        return retu;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Read at each key press by the listeners of the first and third constructors; the
     * Activity-bound constructor ignores it.
     */
    public void setCancelable(boolean cancelable) {
        canCancelable = cancelable;
    }

    public void setClickBack(cancelDialogByBack cancelback) {
        cancelByBack = cancelback;
    }

    /**
     * Null until setClickBack is called; while null, back key in the first constructor's dialog
     * does nothing.
     */
    private cancelDialogByBack cancelByBack;

    /**
     * Run on back key down in the first constructor's dialog, just before the dialog is dismissed.
     */
    public interface cancelDialogByBack {
        /**
         * 当点击返回按键时调用
         */
        public void onClickBack();
    }
}

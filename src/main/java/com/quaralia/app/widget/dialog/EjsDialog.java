/*
 * Shows a web page in a dialog: an EJSFragment child fills a fixed-height area under an optional
 * title, with up to two buttons below. newInstance packs the title, url, button texts and
 * cancelable flag into arguments. onCreateView reads them, arranges the buttons and adds or reuses
 * the child fragment; onViewCreated hides the page's navigation bar whenever the child starts; and
 * onStart sizes the window. With no listeners set, the positive button records the privacy
 * agreement and closes, while the negative button closes and ends the process.
 */
package com.quaralia.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaralia.app.R;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSFragment;

public class EjsDialog extends DialogFragment {

    private EJSFragment ejsFragment;

    public EJSFragment getEjsFragment() {
        return ejsFragment;
    }

    /**
     * An instance method that returns a different, new EjsDialog rather than configuring this one,
     * so listeners must be set on the returned fragment.
     */
    public EjsDialog newInstance(String title, String url, String btn1, String btn2, boolean cancelable) {
        EjsDialog fragment = new EjsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("cancelable", cancelable);
        bundle.putString("btn1", btn1);
        bundle.putString("btn2", btn2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Listeners are plain fields, not arguments, so a fragment the system recreates starts without
     * them and its buttons fall back to the default actions.
     */
    private DialogInterface.OnClickListener agreeListener;
    private DialogInterface.OnClickListener cancelListener;

    public DialogInterface.OnClickListener getAgreeListener() {
        return agreeListener;
    }

    public void setAgreeListener(DialogInterface.OnClickListener listener) {
        this.agreeListener = listener;
    }

    public DialogInterface.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wpl_ejs_dialog, container, false);
        // Requires arguments set by newInstance; for a dialog created another way, getArguments
        // returns null.
        String title = getArguments().getString("title");
        String url = getArguments().getString("url");
        String btn1Text = getArguments().getString("btn1");
        String btn2Text = getArguments().getString("btn2");
        boolean cancelable = getArguments().getBoolean("cancelable");
        View line = view.findViewById(R.id.line);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button btnPositive = view.findViewById(R.id.btn_positive);
        Button btnNegative = view.findViewById(R.id.btn_negative);
        View llNegative = view.findViewById(R.id.ll_negative);
        LinearLayout llBottomBtnContainer = view.findViewById(R.id.ll_bottom_btn_container);

        FrameLayout llEjsView = view.findViewById(R.id.ll_ejs_view);
        // The web area is a fixed 260 dp tall.
        int height = DensityUtil.dip2px(getContext(), 20 + 240);
        llEjsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        llEjsView.setHorizontalScrollBarEnabled(false);
        llEjsView.setVerticalScrollBarEnabled(false);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // With both texts, both buttons show. With only btn1, the positive button takes the
        // single-button background; with only btn2, the negative button takes the right-button
        // background. With neither, the whole button row and its divider line are hidden.
        if (!TextUtils.isEmpty(btn1Text)) {
            btnPositive.setText(btn1Text);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agreeListener != null) {
                        // With a listener set, the dialog is not dismissed here; the listener
                        // decides whether to close it.
                        agreeListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    } else {
                        //隐私协议同意按钮点击
                        LocalKVUtil.INSTANCE.setConfigValue("PrivacyisAgree", "1");
                        dismiss();
                    }
                }
            });
        } else {
            btnPositive.setVisibility(View.GONE);
            btnNegative.setBackgroundResource(R.drawable.frm_click_dialog_right_btn_bg);
        }

        if (!TextUtils.isEmpty(btn2Text)) {
            btnNegative.setText(btn2Text);
            llNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        cancelListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dismiss();
                        // Ends the whole process right after the dismiss request.
                        System.exit(0);
                    }
                }
            });
        } else {
            llNegative.setVisibility(View.GONE);

            if (btnPositive.getVisibility() == View.GONE) {
                llBottomBtnContainer.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                btnPositive.setBackgroundResource(R.drawable.frm_click_dialog_single_btn_bg);

            }

        }
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.ll_ejs_view);
        if (existing instanceof EJSFragment) {
            ejsFragment = (EJSFragment) existing;
        } else {
            EJSBean ejsBean = new EJSBean();
            ejsBean.pageUrl = url;
            ejsFragment = EJSFragment.newInstance(ejsBean);

            // A child fragment restored after recreation is reused; otherwise a new one is added. Commit runs asynchronously.
            getChildFragmentManager().beginTransaction().add(R.id.ll_ejs_view, ejsFragment).commit();
        }
        // Controls whether the back key or a touch outside can close the dialog.
        this.setCancelable(cancelable);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ejsFragment != null) {
            // Hides the EJS navigation bar every time the child fragment starts. The fragment was
            // created or restored in onCreateView, so it exists here.
            ejsFragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                    ejsFragment.pageControl.getNbBar().hide();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Window settings go in onStart because the dialog and its window exist by then. The
        // transparent background lets the layout's own shape show. The width is 80% of the screen,
        // for example 864 px of 1080 px, and the height wraps the content.
        if (dialog != null && getActivity() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (DeviceUtil.getPhoneWidth(getContext()) * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //更新设置
            dialog.getWindow().setAttributes(params);
        }
    }
}

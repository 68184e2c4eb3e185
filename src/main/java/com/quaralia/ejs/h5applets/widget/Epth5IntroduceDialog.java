/*
 * Shows an applet's introduction in a bottom-anchored dialog: icon, name, provider line and
 * description. newInstance stores the detail JSON in a field and, as a string, in the arguments
 * bundle. That lets initView re-parse it when the field is empty after re-creation. Gson maps the
 * JSON onto an Epth5IntroduceBean whose values fill the views, and the cancel button dismisses the
 * dialog.
 */
package com.quaralia.ejs.h5applets.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5IntroduceBean;
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 介绍
 */
public class Epth5IntroduceDialog extends FrmBaseDialogFragment {

    protected QMUIRadiusImageView ivIcon;
    protected TextView tvTitle;
    protected TextView tvOrganization;
    protected View vLineTitle;
    protected TextView tvContent;
    protected TextView tvCancel;
    protected View.OnClickListener clickTitleListener;
    protected CompositeDisposable disposables;
    /**
     * Set directly by newInstance or setApplicationDetailJson; when null at initView, it is
     * rebuilt from the arguments.
     */
    protected JsonObject applicationDetailJson;
    protected Epth5IntroduceBean epth5IntroduceBean;

    public QMUIRadiusImageView getIvIcon() {
        return this.ivIcon;
    }

    public TextView getTvTitle() {
        return this.tvTitle;
    }

    public View getvLineTitle() {
        return this.vLineTitle;
    }

    public TextView getTvCancel() {
        return this.tvCancel;
    }


    public void setApplicationDetailJson(JsonObject applicationDetailJson) {
        this.applicationDetailJson = applicationDetailJson;
    }

    /**
     * Bundle key shared by newInstance and initView for the serialized detail JSON.
     */
    private static final String ARG_APPLICATION_DETAIL_JSON = "applicationDetailJson";

    /**
     * Saves the JSON as a string in the arguments; a null JSON leaves the dialog without
     * arguments, so nothing can be restored.
     */
    public static Epth5IntroduceDialog newInstance(JsonObject applicationDetailJson) {
        Epth5IntroduceDialog dialog = new Epth5IntroduceDialog();
        dialog.applicationDetailJson = applicationDetailJson;
        if (applicationDetailJson != null) {
            Bundle args = new Bundle();
            args.putString(ARG_APPLICATION_DETAIL_JSON, applicationDetailJson.toString());
            dialog.setArguments(args);
        }
        return dialog;
    }

    public Epth5IntroduceDialog() {}

    @Override
    protected void initParams() {
        this.layoutId = R.layout.epth5_introduce_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Same bottom-centre placement and bottom-sheet animation as the other dialogs.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
            dialogWindowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            dialogWindowAttributes.windowAnimations = R.style.bottomSheet_animation;
            dialogWindow.setAttributes(dialogWindowAttributes);
        }
        findViews(rootView);
        // Falls back to the saved string only when the field is empty, for example after
        // re-creation.
        if (applicationDetailJson == null && getArguments() != null) {
            String json = getArguments().getString(ARG_APPLICATION_DETAIL_JSON);
            if (json != null) {
                applicationDetailJson = new Gson().fromJson(json, JsonObject.class);
            }
        }
        if(applicationDetailJson != null) {
            try {
                // Any parse failure is caught and leaves the bean null, so the views keep their
                // layout defaults.
                epth5IntroduceBean = new Gson().fromJson(applicationDetailJson, new TypeToken<Epth5IntroduceBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(epth5IntroduceBean != null){
                Glide.with(this).load(epth5IntroduceBean.getImgurl()).into(ivIcon);
                tvTitle.setText(epth5IntroduceBean.getApplicationname());
                // Wraps the source in the Chinese "provided by …" phrase.
                tvOrganization.setText("由" + epth5IntroduceBean.getSource() + "提供");
                tvContent.setText(epth5IntroduceBean.getApplicationdesc());
            }

        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    /**
     * The layout must contain these ids, or the matching field stays null.
     */
    public void findViews(View rootView) {
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvOrganization = rootView.findViewById(R.id.tv_organization);
        vLineTitle = rootView.findViewById(R.id.v_line_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
    }
}

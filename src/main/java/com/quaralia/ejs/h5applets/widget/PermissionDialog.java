/*
 * Provides a dialog fragment anchored to the bottom of the screen, showing an app icon, a title
 * area, a body container, permission text and refuse and grant buttons. initParams selects the
 * layout. initView positions and animates the window, calls findViews, and wires the title area
 * and both buttons to forwarding handlers. Callers supply behaviour through three nullable
 * listeners, which are read only when a click happens. The getters return null until findViews has
 * run.
 */
package com.quaralia.ejs.h5applets.widget;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.ejs.R;
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PermissionDialog extends FrmBaseDialogFragment {
    
    protected ConstraintLayout clDialogRoot;
    
    /**
     * 应用图标
     */
    protected QMUIRadiusImageView ivIcon;
    
    /**
     * Body container whose children appear between the title and the buttons.
     */
    protected LinearLayout llBody;
    
    /**
     * 应用名称 + 标题
     開放授权
     */
    protected TextView tvTitle;
    
    /**
     *         xxx的 … 请求开放以下权限：
     */
    protected TextView tvTitleRequest;
    
    /**
     * Clickable title area, whose clicks are forwarded to clickTitleListener.
     */
    protected View vTitle;
    
    /**
     * 请求权限的目的 / 即将获得的实际权限
     */
    protected TextView tvPermissionContent;
    
    /**
     * 拒绝授权
     */
    protected QMUIRoundButton qbtnRefuse;
    /**
     * 前往授权
     */
    protected QMUIRoundButton qbtnGrant;
    
    /**
     * Each listener may stay null; a click on its view is then ignored.
     */
    protected View.OnClickListener clickTitleListener;
    protected View.OnClickListener onRefuseListener;
    protected View.OnClickListener onGrantListener;
    
    public ConstraintLayout getClDialogRoot() {
        return clDialogRoot;
    }
    
    public QMUIRadiusImageView getIvIcon() {
        return ivIcon;
    }
    
    public TextView getTvTitle() {
        return tvTitle;
    }
    
    public TextView getTvTitleRequest() {
        return tvTitleRequest;
    }
    
    public View getvTitle() {
        return vTitle;
    }
    
    public LinearLayout getLlBody() {
        return llBody;
    }
    
    public TextView getTvPermissionContent() {
        return tvPermissionContent;
    }
    
    public QMUIRoundButton getQbtnRefuse() {
        return qbtnRefuse;
    }
    
    public QMUIRoundButton getQbtnGrant() {
        return qbtnGrant;
    }
    
    public void setOnClickTitleListener(View.OnClickListener clickTitleListener) {
        
        this.clickTitleListener = clickTitleListener;
    }
    
    public void setOnRefuseListener(View.OnClickListener onRefuseListener) {
        
        this.onRefuseListener = onRefuseListener;
    }
    
    public void setOnGrantListener(View.OnClickListener onGrantListener) {
        
        this.onGrantListener = onGrantListener;
    }
    
    @Override
    protected void initParams() {
        // Chooses the layout whose view ids findViews looks up; each of those ids must exist in
        // it, because initView uses vTitle and both buttons without null checks.
        layoutId = R.layout.epth5_permission_dialog;
    }
    
    @Override
    protected void initView(final View rootView) {
        
        // Window styling needs the dialog to exist, so this runs inside the view setup rather than
        // at construction.
        Window window = getDialog().getWindow();
        // If there is no window, styling is skipped, but views and clicks are still set up.
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            // Puts the dialog at the bottom edge, horizontally centred, with the bottom-sheet
            // enter and exit animation.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.windowAnimations = R.style.bottomSheet_animation;
            window.setAttributes(params);
        }
        
        // Fields must be assigned before the click handlers are attached to vTitle and the
        // buttons.
        findViews(rootView);
        // The wrapper reads the listener field at click time, so setOnClickTitleListener and the
        // other setters work before or after the dialog is shown.
        vTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTitleListener != null) {
                    clickTitleListener.onClick(v);
                }
            }
        });
        
        qbtnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefuseListener != null) {
                    onRefuseListener.onClick(v);
                }
            }
        });
        
        qbtnGrant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGrantListener != null) {
                    onGrantListener.onClick(v);
                }
            }
        });
    }
    
    
    /**
     * Public and overridable; a subclass can call super and then look up the views of its own
     * extra content.
     */
    public void findViews(View rootView) {
        
        clDialogRoot = rootView.findViewById(R.id.cl_dialog_root);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        llBody = rootView.findViewById(R.id.ll_body);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitleRequest = rootView.findViewById(R.id.tv_title_request);
        vTitle = rootView.findViewById(R.id.v_title);
        tvPermissionContent = rootView.findViewById(R.id.tv_permission_content);
        qbtnRefuse = rootView.findViewById(R.id.qbtn_refuse);
        qbtnGrant = rootView.findViewById(R.id.qbtn_grant);
    }
    
    
}

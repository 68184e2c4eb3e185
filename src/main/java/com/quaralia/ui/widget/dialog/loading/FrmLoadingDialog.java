/*
 * Loading dialog using the ProgressHUD theme that shows an image (frm_loading by default) spinning
 * with frm_loading_animation. All setup happens in the constructor: the image is set and its
 * animation started before the dialog is shown. The user can cancel the dialog.
 */
package com.quaralia.ui.widget.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaralia.platform.widget.R;

/**
 * 加载中弹窗
 */
public class FrmLoadingDialog extends Dialog {


    public FrmLoadingDialog(Context context) {
        this(context, R.drawable.frm_loading);
    }

    public FrmLoadingDialog(Context context, int imgResId) {
        super(context, R.style.ProgressHUD);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.frm_loading_dialog, null);

        // 获取ImageView和Animation
        ImageView imageView = (ImageView) rootView.findViewById(R.id.img);

        imageView.setImageResource(imgResId);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation);
        // 使用ImageView显示动画
        imageView.startAnimation(loadingAnimation);

        // 可点击取消
        LinearLayout dialogView = (LinearLayout) rootView.findViewById(R.id.dialog_view);
        setCancelable(true);
        // Only the dialog_view container from the inflated layout becomes the content, sized to
        // wrap its children.
        setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

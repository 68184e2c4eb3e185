/*
 * Shows a fixed-width alert with a title, scrollable content, and positive and negative buttons,
 * built on FrmBaseDialogFragment. Each setter stores its value in a field and also pushes it to
 * the matching view once the binding exists. initView then replays every stored value onto the
 * newly bound views, so values set before or after showing both appear. Both button handlers call
 * the optional listener and then dismiss, reading the listener fields at click time.
 */
package com.quaralia.ui.widget.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.widget.R;
import com.quaralia.platform.widget.databinding.FrmAlertDialogBinding;

public class FrmAlertDialog extends FrmBaseDialogFragment {
    /**
     * Null until initView binds the inflated layout; every setter checks it, so the setters can be
     * called before the dialog is shown.
     */
    protected FrmAlertDialogBinding binding;

    protected boolean showNegativeButton = true;
    protected String title = "";
    protected String content = "";
    protected String negativeText = "";
    protected String positiveText = "";
    /**
     * Null means the layout's own text size is kept; only the two-argument setContent sets it.
     */
    protected Float contentTextSize;
    protected View.OnClickListener positiveClickListener = null;
    protected View.OnClickListener negativeClickListener = null;

    public FrmAlertDialog() {
        super();
    }

    public FrmAlertDialogBinding getBinding() {
        return binding;
    }

    public boolean isShowNegativeButton() {
        return showNegativeButton;
    }

    public void setShowNegativeButton(boolean showNegativeButton) {
        this.showNegativeButton = showNegativeButton;

        if(binding != null){
            if(showNegativeButton){
                binding.qrtbnNegative.setVisibility(View.VISIBLE);
            }else {
                binding.qrtbnNegative.setVisibility(View.GONE);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

        if(binding != null){
            binding.tvTitle.setText(title);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;

        if(binding != null){
            binding.tvContent.setText(content);
        }
    }

    public void setContent(String content, float textSize) {
        this.contentTextSize = textSize;
        this.content = content;

        if (binding != null) {
            binding.tvContent.setText(content);
            binding.tvContent.setTextSize(textSize);
        }
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;

        if(binding != null){
            binding.qrtbnNegative.setText(negativeText);
        }
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;

        if(binding != null){
            binding.qrtbnPositive.setText(positiveText);
        }
    }


    public View.OnClickListener getPositiveClickListener() {
        return positiveClickListener;
    }

    /**
     * No view update is needed here because the positive button's handler reads this field on each
     * click, so a listener set after showing still takes effect.
     */
    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    public View.OnClickListener getNegativeClickListener() {
        return negativeClickListener;
    }

    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    protected void initParams() {
        // Runs from the base constructor, so it only sets base-class fields; the dialog width
        // becomes DensityUtil.dp2px(300) and the height keeps the base default.
        width = DensityUtil.dp2px(300.0F);
        layoutId = R.layout.frm_alert_dialog;
    }

    protected void initView(View view) {
        binding = FrmAlertDialogBinding.bind(view);
        // Limit the dialog to 60% of the screen height
        int maxHeight = (int) (DeviceUtil.getPhoneHeight(EpointUtil.getApplication()) * 0.6);
        binding.getRoot().setMaxHeight(maxHeight);
        // 可滚动
        binding.tvContent.setMovementMethod(new ScrollingMovementMethod());

        binding.tvTitle.setText(title);
        binding.tvContent.setText(content);

        if (contentTextSize != null) {
            binding.tvContent.setTextSize(contentTextSize);
        }
        binding.qrtbnNegative.setText(negativeText);
        binding.qrtbnPositive.setText(positiveText);

        // A null listener still dismisses; a non-null one runs first, so it sees the dialog before
        // dismiss is requested.
        binding.qrtbnPositive.setOnClickListener(v -> {
            if(positiveClickListener != null){
                positiveClickListener.onClick(v);
            }
            dismiss();
        });

        binding.qrtbnNegative.setOnClickListener(v -> {
            if(negativeClickListener != null){
                negativeClickListener.onClick(v);
            }
            dismiss();
        });

        // Repeats setShowNegativeButton's logic because that setter skips the view while binding
        // is null.
        if(showNegativeButton){
            binding.qrtbnNegative.setVisibility(View.VISIBLE);
        }else{
            binding.qrtbnNegative.setVisibility(View.GONE);
        }
    }
}

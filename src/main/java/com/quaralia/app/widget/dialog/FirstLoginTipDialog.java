/*
 * Shows a first-login dialog fragment with a "don't remind me" toggle, a hint line with a colored
 * menu path, and two buttons whose actions the caller supplies. onCreateView inflates the view
 * binding, initParams sets the width, and initView wires the toggle, the hint and the buttons. The
 * toggle state lives in checked, and callers read it through getChecked() or isChecked(). The
 * button lambdas read the listener fields at click time, so listeners can be set or replaced after
 * the view exists.
 */
package com.quaralia.app.widget.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplFirstLoginDialogBinding;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment;

public class FirstLoginTipDialog extends FrmBaseDialogFragment {

    /**
     * Flipped by taps on either the check icon or its label; it starts unchecked and the icon
     * image follows every flip.
     */
    protected boolean checked = false;

    public boolean getChecked(){
        return this.checked;
    }

    protected View.OnClickListener onClickPositiveBtn;
    protected View.OnClickListener onClickNegativeBtn;

    public View.OnClickListener getOnClickNegativeBtn() {
        return onClickNegativeBtn;
    }

    public View.OnClickListener getOnClickPositiveBtn() {
        return onClickPositiveBtn;
    }

    public void setOnClickNegativeBtn(View.OnClickListener onClickNegativeBtn){
        this.onClickNegativeBtn = onClickNegativeBtn;
    }

    public void setOnClickPositiveBtn(View.OnClickListener onClickPositiveBtn){
        this.onClickPositiveBtn = onClickPositiveBtn;
    }

    protected WplFirstLoginDialogBinding binding;
    public WplFirstLoginDialogBinding getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WplFirstLoginDialogBinding.inflate(inflater,container ,false);
        return binding.getRoot();
    }

    @Override
    public void initParams() {
        // Sets the width to 80% of the display width in pixels. For example, 1080 px gives 864.0.
        this.width = (float) EpointUtil.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8F;
    }

    @Override
    public void initView(View rootView) {
        // Back press and outside touches do not close this dialog; it closes only through whatever
        // the button listeners do.
        setCancelable(false);
        binding.ivDontCheck.setOnClickListener(view -> {
            // The assignment inside the condition flips checked and then tests the new value, so
            // the icon always matches the stored state.
            if ((this.checked = !this.checked)){
                binding.ivDontCheck.setImageResource(R.mipmap.login_btn_choose_clicked);
            }else
                binding.ivDontCheck.setImageResource(R.mipmap.login_btn_choose_normal);
        });
        // Tapping the label does exactly what tapping the icon does, so the whole row works as one
        // toggle.
        binding.tvDontTip.setOnClickListener(view -> {
            if ((this.checked = !this.checked)){
                binding.ivDontCheck.setImageResource(R.mipmap.login_btn_choose_clicked);
            }else
                binding.ivDontCheck.setImageResource(R.mipmap.login_btn_choose_normal);
        });

        SpannableStringBuilder spannable = new SpannableStringBuilder("亦可在\"");
        spannable.append("我的-账号与安全");
        spannable.append("\"菜单中找到绑定入口");
        // The prefix 亦可在" is 4 characters and the appended path is 8, so the range 4 to 12 colors
        // exactly the menu path.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(EpointUtil.getApplication(), R.color.login_accent_blue)),
                4, 12, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        binding.tvTip.setText(spannable);
        // Runs after the binding is inflated, because it attaches listeners to binding views.
        setOnClickListeners();
    }

    public boolean isChecked(){
        return this.checked;
    }

    public void setOnClickListeners(){
        // Neither button dismisses the dialog on its own, so the caller's listener must dismiss it
        // if needed. With no listener set, a tap does nothing.
        binding.btnPositive.setOnClickListener(view -> { if(this.onClickPositiveBtn != null) this.onClickPositiveBtn.onClick(view); });
        binding.btnNegative.setOnClickListener(view -> { if(this.onClickNegativeBtn != null) this.onClickNegativeBtn.onClick(view); });
    }

}

/*
 * Shows a privacy agreement page in a WebView inside a dialog fragment and records whether the
 * user agrees. Refusing takes two steps: the first tap on the close button loads the refusal page
 * and relabels both buttons, and the second tap dismisses; agreeing dismisses at either step. On
 * dismiss, when a listener is set and the activity is not changing configuration, the choice is
 * saved with changeDataState and passed to the DismissListener. The static judgePrivacyDialog
 * reads those saved values to tell a caller whether to show the dialog and with which URLs, and
 * two more helpers open the privacy and service pages.
 */
package com.quaralia.app.v820.openbox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quaralia.app.R;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment;

/**
 * 隐私协议显示框
 */
public class ShowPrivacyAgreementDialog extends FrmBaseDialogFragment implements View.OnClickListener {

    /**
     * Page shown first; it is empty when the framework re-creates the fragment through the no-arg
     * constructor, which is why show() copies a fresh value into a restored dialog.
     */
    protected String url = "";
    /**
     * Page shown after the first refusal; the three-argument constructor keeps this default when
     * it is given an empty or null value.
     */
    public String secondUrl = "file:///android_asset/service_privacy_refuse.html";
    protected String title = "";
    /**
     * Result passed to changeDataState and to the dismiss listener; it stays false unless the
     * agree button is tapped.
     */
    private boolean isAgree = false;//是否同意
    /**
     * Makes refusal two-step: the first tap on the close button switches to secondUrl, and only
     * the second tap dismisses.
     */
    boolean isFirstRefuse = true;//首次点击拒绝

    ConstraintLayout clPrivacyAgreement;
    Button ivClosePrivacyAgreement;
    TextView tvPrivacyAgreementName;
    WebView wvPrivacyAgreementContent;
    Button btAgreePrivacyAgreement;

    public ConstraintLayout getClPrivacyAgreement() {
        return clPrivacyAgreement;
    }

    public Button getIvClosePrivacyAgreement() {
        return ivClosePrivacyAgreement;
    }

    public TextView getTvPrivacyAgreementName() {
        return tvPrivacyAgreementName;
    }

    public WebView getWvPrivacyAgreementContent() {
        return wvPrivacyAgreementContent;
    }

    public Button getBtAgreePrivacyAgreement() {
        return btAgreePrivacyAgreement;
    }

    public boolean getIsAgree() {
        return isAgree;
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public ShowPrivacyAgreementDialog() {
    }

    public ShowPrivacyAgreementDialog(String url, String secondUrl, String title) {
        this.url = url;
        if (!TextUtils.isEmpty(secondUrl))
            this.secondUrl = secondUrl;
        this.title = title;
    }

    /**
     * Delegates with an empty second URL, so the bundled refusal page is used.
     */
    public ShowPrivacyAgreementDialog(String url, String title) {
        this(url, "", title);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    /**
     * Set by the host; show() copies it into a restored dialog, whose own listener is lost on
     * re-creation.
     */
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss(boolean isAgree);
    }

    @Override
    public void initParams() {
        layoutId = R.layout.wpl_layout_agreement2;
        // Sizes the dialog to 70% of the screen height and 80% of its width, read from the
        // application's display metrics.
        height = EpointUtil.getApplication().getResources().getDisplayMetrics().heightPixels * 0.7f;
        width = EpointUtil.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8f;
    }

    @Override
    public void initView(View view) {
        // 解决Dialog无法自定义坐标问题
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The y offset of -50 dp moves the window from its gravity position, and the
                // changed attributes only apply once written back with setAttributes.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.y = DensityUtil.dp2px(-50f);
                lp.windowAnimations = R.style.Animation_AppCompat_Dialog; // 添加动画
                window.setAttributes(lp);
            }
        }
        clPrivacyAgreement = view.findViewById(R.id.cl_privacy_agreement);
        ivClosePrivacyAgreement = view.findViewById(R.id.tv_close_privacy_agreement);
        tvPrivacyAgreementName = view.findViewById(R.id.tv_privacy_agreement);
        wvPrivacyAgreementContent = view.findViewById(R.id.wv_privacy_agreement_content);
        btAgreePrivacyAgreement = view.findViewById(R.id.bt_agree_privacy_agreement);
        ivClosePrivacyAgreement.setOnClickListener(this);
        btAgreePrivacyAgreement.setOnClickListener(this);
        // The WebView client is set before loadUrl, so links in the first page are already
        // handled.
        initPrivacyAgreement();
        wvPrivacyAgreementContent.loadUrl(url);
        tvPrivacyAgreementName.setText(title);
    }


    /**
     * The fixed tag lets a second call find a dialog the fragment manager has already restored and
     * update it, instead of adding another one.
     */
    public void show(FragmentManager manager) {
        // A dialog restored with a re-created screen lost its page and listener: it takes this
        // one's.
        Fragment shown = manager.findFragmentByTag("privacy_dialog");
        if (shown instanceof ShowPrivacyAgreementDialog) {
            ShowPrivacyAgreementDialog restored = (ShowPrivacyAgreementDialog) shown;
            restored.url = url;
            restored.secondUrl = secondUrl;
            restored.title = title;
            restored.dismissListener = dismissListener;
            // If the restored dialog's views are not bound yet, it is left with the copied url and
            // title fields.
            if (restored.wvPrivacyAgreementContent != null) {
                restored.wvPrivacyAgreementContent.loadUrl(url);
                restored.tvPrivacyAgreementName.setText(title);
            }
            return;
        }
        show(manager, "privacy_dialog");
    }

    public void initPrivacyAgreement() {
        wvPrivacyAgreementContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tapped in the agreement opens as a separate H5 page, and returning
                // true keeps this WebView on the agreement.
                OpenModuleUtil.getInstance().openH5Page(view.getContext(), url, false);
                return true;
            }
        });

        wvPrivacyAgreementContent.setHorizontalScrollBarEnabled(false);
        wvPrivacyAgreementContent.setVerticalScrollBarEnabled(false);
        allowClick();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The choice is saved only when a dismiss listener is set. Without one, changeDataState is
        // never called. A screen being re-created closes the dialog too; its restored dialog asks
        // again.
        if (dismissListener != null && !(getActivity() != null && getActivity().isChangingConfigurations())) {
            changeDataState(isAgree);
            dismissListener.onDismiss(isAgree);
        }
    }

    public void allowClick() {
        // Sets the agree button's clickable state, background and label; it is called once, when
        // the view is set up.
        btAgreePrivacyAgreement.setClickable(true);
        btAgreePrivacyAgreement.setBackgroundResource(R.drawable.wpl_bt_agree_grey_blue);
        btAgreePrivacyAgreement.setText(R.string.wpl_privacy_agree);

    }

    @Override
    public void onClick(View v) {
        // The close button serves as both refuse and exit; after the first tap, its label and the
        // agree button's label are replaced with the refusal texts.
        if (v == ivClosePrivacyAgreement) {
            if (isFirstRefuse) {
                isFirstRefuse = false;
                wvPrivacyAgreementContent.loadUrl(secondUrl);
                ivClosePrivacyAgreement.setText(EpointUtil.getApplication().getString(R.string.open_bt_privacy_no_agreement_exit));
                btAgreePrivacyAgreement.setText(EpointUtil.getApplication().getString(R.string.open_bt_privacy_no_agreement_1));
            } else {
                isAgree = false;
                dismiss();
            }
        } else if (v == btAgreePrivacyAgreement) {
            // Agreeing is accepted at either step, including from the refusal page.
            isAgree = true;
            dismiss();
        }
    }

    /**
     * 判断是否显示隐私协议
     */
    public static void judgePrivacyDialog(DialogPrivacyListener listener) {
        // Decides through the listener whether the dialog is needed, using the configured
        // agreement and refusal URLs and the values changeDataState stored. Example: with URLs "a"
        // and "b" the joined value is "ab". After agreeing, PrivacyisAgree is "1" and the stored
        // path is "ab", so the path check passes and the final check reports no dialog. If the
        // agreement URL later becomes "c", "cb" no longer matches the stored path, and the dialog
        // opens with "c" and "b".
        String ServicePrivacyUrl = LocalKVUtil.INSTANCE.getConfigValue("service_privacy_url"); //拼接用隐私协议地址
        String ServicePrivacyRefuseUrl = LocalKVUtil.INSTANCE.getConfigValue("service_privacy_refuse_url"); //拼接用拒绝后显示的地址
        String IsAgreement = LocalKVUtil.INSTANCE.getConfigValue("PrivacyisAgree"); //是否同意的key,1同意 0,不同意
        String privacyDataUrl = LocalKVUtil.INSTANCE.getConfigValue("key_privacy_agree_path"); //用存入的privacyDataUrl去判断是否改变


        //防止网地址为空
        if (!TextUtils.isEmpty(ServicePrivacyUrl) && !TextUtils.isEmpty(ServicePrivacyRefuseUrl)) {
            // An agreement value equal to the joined URLs also counts as agreed.
            if (TextUtils.equals(IsAgreement, ServicePrivacyUrl + ServicePrivacyRefuseUrl)) {

                if (listener != null) {

                    listener.noNeedDialogPrivacy();
                }

                return;
            }

            //已同意的地址与当前拼接不一样，弹出配置的协议
            if (!TextUtils.equals(privacyDataUrl, ServicePrivacyUrl + ServicePrivacyRefuseUrl)) {

                if (listener != null) {

                    listener.dialogPrivacy(ServicePrivacyUrl, ServicePrivacyRefuseUrl);
                }
                return;
            }
        }
        // Reached when a URL is not configured or the stored path matches; any stored value other
        // than empty or "0" counts as agreed.
        if (!TextUtils.isEmpty(IsAgreement) && !TextUtils.equals(IsAgreement, "0")) {

            if (listener != null) {
                listener.noNeedDialogPrivacy();
            }
            return;
        }
        if (listener != null) {

            // Otherwise the dialog opens with the bundled agreement and refusal pages.
            listener.dialogPrivacy("file:///android_asset/service_privacy.html", "file:///android_asset/service_privacy_refuse.html");
        }
    }

    /**
     * 判断点击的时候跳转地址
     *
     * @param context
     */
    public static void goPrivacyPolicy(Context context) {
        String servicePrivacyUrl1 = LocalKVUtil.INSTANCE.getConfigValue("privacy_url");// 隐私接口的地址
        String servicePrivacyUrl;
        // An empty or missing setting falls back to the bundled privacy clause page.
        if (!TextUtils.isEmpty(servicePrivacyUrl1)) {
            servicePrivacyUrl = LocalKVUtil.INSTANCE.getConfigValue("privacy_url");
        } else {
            servicePrivacyUrl = "file:///android_asset/privacy_clause.html";
        }
        OpenModuleUtil.getInstance().openH5Page(context, servicePrivacyUrl, false);
    }

    /**
     * 判断用户协议点击的时候跳转地址
     *
     * @param context
     */
    public static void goServicePolicy(Context context) {
        String serviceUrl1 = LocalKVUtil.INSTANCE.getConfigValue("service_url");// 用户协议的接口的地址
        String serviceUrl;
        // An empty or missing setting falls back to the bundled service agreement page.
        if (!TextUtils.isEmpty(serviceUrl1)) {
            serviceUrl = LocalKVUtil.INSTANCE.getConfigValue("service_url");
        } else {
            serviceUrl = "file:///android_asset/service_agreement.html";
        }
        OpenModuleUtil.getInstance().openH5Page(context, serviceUrl, false);
    }

    /**
     * @param isAgree 根据自己点击的状态确定数据的改变
     */
    public static void changeDataState(boolean isAgree) {
        // Writes the two values judgePrivacyDialog reads. Agreeing stores "1" and the current
        // joined URLs, so a later URL change asks again. Refusing stores "0" and clears the path,
        // so the next check shows the dialog.
        LocalKVUtil INSTANCE = LocalKVUtil.INSTANCE;
        if (isAgree) {
            INSTANCE.setConfigValue("PrivacyisAgree", "1");//1代表同意
            String ServicePrivacyUrl = INSTANCE.getConfigValue("service_privacy_url");
            String ServicePrivacyRefuseUrl = INSTANCE.getConfigValue("service_privacy_refuse_url");
            INSTANCE.setConfigValue("key_privacy_agree_path", ServicePrivacyUrl + ServicePrivacyRefuseUrl);
        } else {
            INSTANCE.setConfigValue("PrivacyisAgree", "0");//0代表不同意或者不弹出
            INSTANCE.setConfigValue("key_privacy_agree_path", "");
        }
    }

    /**
     * 隐私协议接口
     */
    public interface DialogPrivacyListener {
        void dialogPrivacy(String serviceUrl, String secondUrl);//需要弹出框

        void noNeedDialogPrivacy();//不需要弹出框
    }

}

package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.databinding.WplAboutActivityBinding;
import com.quaralia.app.util.UpdateApp;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.helper.WplFilingNumberHelper;
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * 关于页面
 */
public class AboutActivity extends FrmBaseActivity {

    /**
     * View binding inflated in onCreate; addFilingNumber also inserts a view into its root.
     */
    protected WplAboutActivityBinding binding;
    /**
     * Created by the first checkUpdateState call that sees a non-null pageControl, reused by later
     * checks, and set back to null in onDestroy.
     */
    private UpdateApp updateApp;

    public UpdateApp getUpdateApp() {
        return updateApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplAboutActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.about_title));
        binding.tvProvision.setText(getProvision());
        binding.tvTips.hide();
        Calendar instance = Calendar.getInstance();
        binding.tvCopyright.setText(getString(R.string.about_copyright, String.valueOf(instance.get(Calendar.YEAR))));
        // The first check runs quietly, with no loading view, no toast and no update prompt. It
        // only chooses whether the tips view or the no-update view is shown.
        checkUpdateState(true);
        binding.rlUpdate.setOnClickListener(v -> checkUpdate());
        binding.rlUpdateLogs.setOnClickListener(view -> goShowUpdateLogs());
        binding.rlPrivacy.setOnClickListener(view -> goPrivacy());
        binding.rlService.setOnClickListener(view -> goService());
        addFilingNumber();
    }

    public void checkUpdate() {
        checkUpdateState(false);
    }

    public void goShowUpdateLogs() {
        WplOpenUtil.INSTANCE.openInnerApplet(this, getString(R.string.mini_softwareuploadlist), null, null);
    }

    public void goPrivacy() {
        WplPrivacyAgreementDialog.openPrivacyPage(this);
    }

    public void goService() {
        WplPrivacyAgreementDialog.openServicePage(this);
    }

    public String getProvision() {
        // An empty provision resource gives an empty string. Otherwise the text is formatted with
        // the app name first and the current version name second.
        String provision = getString(R.string.about_provision);
        if (TextUtils.isEmpty(provision)) {
            return "";
        } else {
            return String.format(provision, getString(R.string.app_name), RuntimeUtil.getVersionName(this));
        }
    }

    public void checkUpdateState(boolean isFirst) {
        if (pageControl != null && updateApp == null) {
            updateApp = new UpdateApp(pageControl);
            updateApp.setFromAbout(true);
            updateApp.setShowProgressDialog(true);
        }
        // Toasts are turned on only for checks the user starts, so the quiet first check reports
        // nothing.
        updateApp.setShowToast(!isFirst);
        // While UpdateApp is already waiting on an update, a new check is skipped and the current
        // views stay as they are.
        if (updateApp.isWaitingUpdate()) {
            return;
        }

        if (!isFirst) {
            showLoading(getString(R.string.about_checkupdate));
        }
        updateApp.checkUpdate(new SimpleCallBack<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean updateBean) {
                hideLoading();
                // onDestroy may clear the field before the response arrives, so stop here rather
                // than touch a page that is gone.
                if (updateApp == null) {
                    return;
                }
                if (updateApp.hasNew()) {
                    binding.tvTips.setVisibility(View.VISIBLE);
                    binding.tvNoupdate.setVisibility(View.GONE);
                } else {
                    binding.tvTips.setVisibility(View.GONE);
                    binding.tvNoupdate.setVisibility(View.VISIBLE);
                }
                // Only a check the user started goes on to let UpdateApp offer the update.
                if (!isFirst) {
                    updateApp.updateOrNot();
                }
            }

            @Override
            public void onFailure(int i, String s, JsonObject jsonObject) {
                // pageControl is nulled in onDestroy, so a failure after teardown is dropped.
                // Otherwise the loading view is hidden and the message is shown, including for the
                // quiet first check.
                if (pageControl != null) {
                    hideLoading();
                    pageControl.toast(s);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateApp != null) {
            updateApp.onDestroy();
            updateApp = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * 添加备案号
     */
    public void addFilingNumber() {
        if (WplFilingNumberHelper.INSTANCE.getFilingNumber() != null) {
            //设置备案号
            TextView filingNumberText = new TextView(this);
            filingNumberText.setId(R.id.tv_filing_number);
            filingNumberText.setTextColor(ContextCompat.getColor(this, R.color.grey_a5a5a5));
            // The dimension is already in pixels, so the PX unit keeps the size from being scaled
            // a second time.
            filingNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.sp_14));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            filingNumberText.setLayoutParams(layoutParams);
            // Inserting at the index of the provision view places the filing number just before it
            // in the root.
            binding.getRoot().addView(filingNumberText, binding.getRoot().indexOfChild(binding.tvProvision));
            //点击事件
            filingNumberText.setText(WplFilingNumberHelper.INSTANCE.getFilingNumber());
            filingNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query URL is read at click time, not when the view is built.
                    EpointServiceLoader.get(IWplPageJumpServiceProvider.class).openFilingNumberQuery(AboutActivity.this, WplFilingNumberHelper.INSTANCE.getFilingNumberQueryUrl());
                }
            });
        }
    }

}

/*
 * Registers this device as a reliable device with a verification code and then enters the main
 * activity. The code is typed into VerifyCodeView or filled from a QR scan, which first needs
 * camera permission. Once input completes, addReliableDevice sends it through EmpApiCall. On
 * success it marks the user as logged in and routes to the main page. loginid and pwd are read
 * from the intent and exposed through getters, but none of this class's own methods use them.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplCheckdevActivityBinding;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.util.Constants;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.scan.CaptureHelper;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

/**
 * 页面描述：验证码
 */
public class DeviceCheckActivity extends FrmBaseActivity {

    /**
     * Looked up once through EpointServiceLoader when the activity is constructed; used only to
     * set the login state after a successful check.
     */
    private final ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    protected WplCheckdevActivityBinding binding;

    protected String loginid;

    public String getLoginid() {
        return loginid;
    }

    protected String pwd;

    public String getPwd() {
        return pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplCheckdevActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.device_hint_code));
        init();
    }

    public void init() {
        loginid = getIntent().getStringExtra("loginid");
        pwd = getIntent().getStringExtra("pwd");

        // inputComplete sends the code as soon as the view reports completion, skipping empty
        // content; invalidContent takes no action.
        binding.verifycode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                if (!TextUtils.isEmpty(binding.verifycode.getEditContent())) {
                    addReliableDevice(binding.verifycode.getEditContent());
                }
            }

            @Override
            public void invalidContent() {
            }
        });

        binding.btnScan.setOnClickListener(view -> scan());
        binding.btnHint.setOnClickListener(v -> getVerifyCodeHint());
    }

    // 扫码，缺少相机权限时先申请
    public void scan() {
        // Without camera permission this only asks for it; the scan then starts from
        // onRequestPermissionsResult if the user grants it.
        if (!PermissionUtil.checkPermissionAllGranted(getContext(), PermissionUtil.PERMISSION_CAMERA)) {
            PermissionUtil.startRequestPermissions(getContext(), PermissionUtil.PERMISSION_CAMERA,
                    PermissionUtil.REQUESTCODE_PERMISSION_CAMERA);
        } else {
            startScan();
        }
    }

    public void startScan() {
        // Every comma is removed from the scanned text before it fills the code view, e.g. "12,34"
        // becomes "1234"; an empty result leaves the view unchanged. The callback returns null
        // because the scan helper's callback type expects a return value.
        CaptureHelper.INSTANCE.startScan(true, null, (scanData) -> {
            if (!TextUtils.isEmpty(scanData)) {
                scanData = scanData.replace(",", "");
                binding.verifycode.setText(this, scanData);
            }
            return null;
        });
    }

    // 提示链接按钮
    public void getVerifyCodeHint() {
        // Opens the guide URL from Constants as an H5 page only when one is configured; otherwise
        // the button does nothing.
        String guideUrl = Constants.getCodeGuide();
        if (!TextUtils.isEmpty(guideUrl)) {
            OpenModuleUtil.getInstance().openH5Page(this, guideUrl, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is checked again instead of reading grantResults. If it is still denied, a
        // dialog offers settings or cancel, and both choices close this activity, the first after
        // opening the app settings page.
        if (requestCode == PermissionUtil.REQUESTCODE_PERMISSION_CAMERA) {
            try {
                if (PermissionUtil.checkPermissionAllGranted(getContext(), PermissionUtil.PERMISSION_CAMERA)) {
                    startScan();
                } else {
                    // 提示用户开启权限
                    DialogUtil.remindGoSetting(getContext(), getString(R.string.permission_camera),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 跳转到系统设置中打开相应的权限
                                    PermissionUtil.goAppSetting(getActivity());
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void addReliableDevice(String verifyCode) {
        // The loading indicator is hidden in both callbacks, so every finished request clears it.
        showLoading();
        EmpApiCall.addReliableDevice(verifyCode).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statusCode, String errorMsg, JsonObject result) {
                        hideLoading();
                        // A failure with an empty message only hides the loading. With a message,
                        // a fixed code-error dialog appears, and its confirm button clears the
                        // code so it can be entered again.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            DialogUtil.showConfirmDialog(pageControl.getContext(),
                                    getString(R.string.device_verify_code_error), "", false, getString(R.string.confirm),
                                    "", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            binding.verifycode.setText(getActivity(), "");
                                        }
                                    }, null);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        ToastUtil.toastShort(getString(R.string.device_add_success));
                        hideLoading();

                        // Login state is set before routing to the main activity with fromlogin 1;
                        // this activity then finishes with a fade, so it does not stay on the back
                        // stack.
                        mCommonInfoProvider.setLoginState(true);
                        PageRouter.getsInstance().build("/activity/mainActivity")
                                .withInt("fromlogin", 1).navigation();
                        finish();
                        overridePendingTransition(R.anim.wpl_fade_in, R.anim.wpl_fade_out);
                    }
                });
    }
}

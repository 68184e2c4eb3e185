/*
 * Shows a change-password form, checks the three fields and checks the new password against a
 * complexity rule taken from the current user's info, then sends the change through the plugin
 * router. On success a dialog that cannot be cancelled tells the user to log in again, and its
 * button logs out. An intent flag can force the change: it turns off slide-to-close, hides the
 * cancel text and makes back and cancel do nothing, so none of the shown exits close the page. The
 * checks run in onNbRight, which is the save text in the nav bar.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplChangedpwdActivityBinding;
import com.quaralia.app.util.Constants;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.quaralia.ui.widget.dialog.EpointPasswordDialog;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends FrmBaseActivity implements IBaseView {
    /**
     * 是否强制修改密码（启动页用）
     */
    public static final String KEY_IS_FORCE_MODIFY_PWD = "is_force_modify_pwd";
    /**
     * 是否强制修改密码
     */
    protected boolean isForceModifyPwd;
    /**
     * binding
     */
    protected WplChangedpwdActivityBinding binding;

    public boolean getIsForceModifyPwd() {
        return isForceModifyPwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplChangedpwdActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.pwd_change_title));
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Replaces the back arrow with a Cancel text on the left and a Save text in the first
        // right slot; onNbLeft and onNbRight handle them.
        pageControl.getNbBar().hideNbBack();
        getNbViewHolder().nbLeftTv1.setText(getString(R.string.cancel));
        getNbViewHolder().nbLeftTv1.setVisibility(View.VISIBLE);
        getNbViewHolder().nbRightTvs[0].setText(getString(R.string.save));
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
    }

    public void initData() {
        isForceModifyPwd = getIntent().getBooleanExtra(KEY_IS_FORCE_MODIFY_PWD, false);
        if (isForceModifyPwd) {
            // Slide closing is turned off both here and through enableSlidClose, and the cancel
            // text made visible in initView is hidden again.
            pageControl.enableSlidClose(false);
            getNbViewHolder().nbLeftTv1.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean enableSlidClose() {
        return !isForceModifyPwd;
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        if (!isForceModifyPwd) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isForceModifyPwd) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNbRight(View v, int position) {
        super.onNbRight(v, position);
        String oldpwd = binding.etOldpwd.getText().toString().trim();
        String newpwd = binding.etNewpwd.getText().toString().trim();
        String confirmnewpwd = binding.etConfirmnewpwd.getText().toString().trim();
        //ui格式校验
        if (TextUtils.isEmpty(oldpwd)) {
            toast(getString(R.string.pwd_input_old));
            binding.etOldpwd.requestFocus();
            binding.etOldpwd.setSelection(binding.etOldpwd.getText().length());
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            toast(getString(R.string.pwd_input_new));
            binding.etNewpwd.requestFocus();
            binding.etNewpwd.setSelection(binding.etNewpwd.getText().length());
            return;
        }
        if (TextUtils.isEmpty(confirmnewpwd)) {
            toast(getString(R.string.pwd_confirm_new));
            binding.etConfirmnewpwd.requestFocus();
            binding.etConfirmnewpwd.setSelection(binding.etConfirmnewpwd.getText().length());
            return;
        }
        if (!TextUtils.equals(newpwd, confirmnewpwd)) {
            toast(getString(R.string.pwd_notsame_error));
            return;
        }
        if (TextUtils.equals(newpwd, oldpwd)) {
            toast(getString(R.string.pwd_same_error));
            return;
        }
        // checkPassword shows its own toast when it fails, so nothing more is shown here.
        if (checkPassword(newpwd)) {
            showLoading();
            //调用接口修改密码
            Map<String, String> map = new HashMap<>();
            // The old and new passwords are sent as typed after trimming, together with the method
            // name and encrypttype for the server call.
            map.put("method", "editPwd");
            map.put("encrypttype", "2");
            map.put("oldpwd", oldpwd);
            map.put("newpwd", newpwd);
            PluginRouter.getInstance().route(getContext(), "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    hideLoading();
                    EpointPasswordDialog.Builder builder = new EpointPasswordDialog.Builder(getContext());
                    // Cannot be cancelled, so the only way out is the button, which ends the login
                    // session through quitLogin.
                    builder.setCancelable(false);
                    builder.setImage(R.mipmap.img_modify_success_pic);
                    builder.setTitle(getString(R.string.pwd_change_success));
                    builder.setMessage(getString(R.string.pwd_relogin));
                    builder.setPositiveButton(getString(R.string.pwd_change_confirm),
                            (dialog, which) -> EpointAppManager.getInstance().quitLogin());
                    builder.create().show();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject t) {
                    hideLoading();
                    // Falls back to a generic failure string when the callback gives no message.
                    pageControl.toast(TextUtils.isEmpty(errorMsg) ? getString(R.string.pwd_change_fail) : errorMsg);
                }

            });
        }
    }

    /**
     * 检测新密码是否符合复杂度要求
     *
     * @param psw
     * @return
     */
    public boolean checkPassword(String psw) {
        // Reads the complexity setting from user info and treats a missing or empty value as "0".
        // Values "0" to "3" select built-in rules; any other value is used as a regular expression
        // that must match the whole password, and the user-info text "complexpasswordmsg" is shown
        // on failure. Example: "abc12345" has digits and lowercase, so it passes rule "2" but
        // fails rule "3".
        String passwordtype = TextUtils.isEmpty(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString(Constants.COMPLEXPASSWORD)) ? "0" : EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString(Constants.COMPLEXPASSWORD);
        switch (passwordtype) {
            case "0":
                return true;
            case "1":
                return checkLength(psw);
            case "2":
                // For short passwords checkPasswordCompose returns 0 after showing the length
                // warning, so the complexity warning below is shown as well.
                if (checkPasswordCompose(psw) >= 2) {
                    return true;
                } else {
                    ToastUtil.toastLong(getString(R.string.wpl_warn_psw_complexity1));
                    return false;
                }
            case "3":
                if (checkPasswordCompose(psw) >= 3) {
                    return true;
                } else {
                    ToastUtil.toastLong(getString(R.string.wpl_warn_psw_complexity2));
                    return false;
                }
            default:
                if (psw.matches(passwordtype)) {
                    return true;
                } else {
                    ToastUtil.toastLong(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("complexpasswordmsg"));
                    return false;
                }

        }
    }

    /**
     * 检测密码长度
     *
     * @param psw
     * @return
     */
    public boolean checkLength(String psw) {
        // Length 8 or more passes; shorter passwords show a warning and return false.
        if (psw.length() >= 8) {
            return true;
        } else {
            ToastUtil.toastLong(getString(R.string.wpl_warn_psw_length));
            return false;
        }
    }

    /**
     * 检测密码由满足几种组合
     *
     * @param psw
     * @return
     */
    public int checkPasswordCompose(String psw) {
        // Below 8 characters the count is 0 whatever the content, and the length toast has already
        // been shown.
        if (!checkLength(psw)) {
            return 0;
        }
        int composeType = 0;
        if (psw.matches(".*[0-9].*")) {
            composeType++;
        }
        if (psw.matches(".*[a-z].*")) {
            composeType++;
        }
        if (psw.matches(".*[A-Z].*")) {
            composeType++;
        }
        // Counts any ASCII character from 0x21 to 0x7F that is not a digit or a letter, so the
        // result ranges from 0 to 4 categories.
        if (psw.matches(".*[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7B-\\x7F].*")) {
            composeType++;
        }
        return composeType;
    }


}

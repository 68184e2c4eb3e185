/*
 * Runs the login screen: the user picks a user type ("P" or "L") and a login mode ("0" password,
 * "30" SMS code), showType reshapes and refills the form, and SQLogInPresenter receives the
 * credentials and answers through the ISQLogin.IView callbacks below. Consent to the agreements is
 * held only as the tag on ivAgreement (1 means agreed), and the password, WeChat and Alipay paths
 * check it first, otherwise opening a dialog whose confirm button sets it. WeChat results come
 * back as an EventBus MessageEvent of type 9998, and Alipay results through the OpenAuthTask
 * callback. After an SMS is sent, a Timer counts smsExpireTime down once a second and posts the
 * label to the UI thread. On success the last account or phone is saved to local config, and the
 * app navigates to the main activity once the token is saved.
 */
package com.quaralia.workarea.project.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workarea.R;
import com.quaralia.workarea.databinding.SqLoginActivityBinding;
import com.quaralia.workarea.project.impl.ISQLogin;
import com.quaralia.workarea.project.presenter.SQLogInPresenter;
import com.quaralia.workarea.utils.CommUtils;
import com.quaralia.workarea.ybs.utils.WechatUtils;
import com.quaralia.workplatform.helper.WplLoginHelper;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// todo 登录
public class SQLogInActivity extends FrmBaseActivity implements ISQLogin.IView {

    /**
     * Countdown timer for the SMS resend label; startGetCode creates it, and it is cancelled when
     * a new countdown starts and in onDestroy.
     */
    private Timer mtimer;
    /**
     * Current user type, "P" or anything else treated as "L"; set by changeUserType and read by
     * showType, login and getCode.
     */
    public String userType = "P";
    /**
     * Toggled only by changePhone; login uses it to decide whether the second credential comes
     * from the password field or the code field.
     */
    public String loadType = "0";//0用户密码，30短信验证码
    public SQLogInPresenter presenter;
    /**
     * Seconds left in the SMS countdown. It is static, so every instance of this activity shares
     * it, and it is reloaded from the "sms-expire-time" config whenever a countdown ends or
     * restarts; 60 holds only until onCreate overwrites it.
     */
    public static int smsExpireTime = 60;

    protected SqLoginActivityBinding binding;

    @Override
    public void initView() {

    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SqLoginActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        pageControl.getNbBar().hide();
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The "sms-expire-time" config value must be a decimal integer string; Integer.parseInt
        // throws otherwise, and the same parse is repeated in startGetCode.
        smsExpireTime = Integer.parseInt(LocalKVUtil.INSTANCE.getConfigValue("sms-expire-time"));
        presenter = new SQLogInPresenter(pageControl, this);
        // Each listener only forwards to a method of this class; the presenter is created first
        // because getCode and login call it.
        binding.tvRegister.setOnClickListener(view -> Register());
        binding.tvPerson.setOnClickListener(view -> changeUserType("P"));
        binding.tvLaw.setOnClickListener(view -> changeUserType("L"));

        binding.tvPhoneLogin.setOnClickListener(view -> changePhone());
        binding.tvForgetAccount.setOnClickListener(view -> forgetAccount());
        binding.tvForgetPassword.setOnClickListener(view -> forgetPassword());
        binding.ivShowpwd.setOnClickListener(view -> showPwd());
        binding.btnLogin.setOnClickListener(view -> login());
        binding.ivAgreement.setOnClickListener(view -> onClickAgreementPrivacy()); // 是否协议
        binding.tvService.setOnClickListener(view -> openService("0"));
        binding.tvYsservice.setOnClickListener(view -> openService("1"));
        binding.getcode.setOnClickListener(view -> getCode());
        binding.ivWechat.setOnClickListener(view -> wechatLogIn());
        binding.ivAipay.setOnClickListener(view -> aiPayLogIn());
        binding.tvHelp.setOnClickListener(view -> help());

        // This prefill does not last: changePhone below runs showType, which clears the field and
        // refills it from ejs_USERNAME or ejs_PHONE depending on the mode.
        String username = LocalKVUtil.INSTANCE.getConfigValue("ejs_USERNAME");
        if (!TextUtils.isEmpty(username)) {
            binding.etLoginAccount.setText(username);
        }
        // changePhone flips the mode based on the label's current text, so the starting mode
        // depends on the text tvPhoneLogin has in the layout.
        changePhone();
    }

    private void help() {
        WplOpenUtil.INSTANCE.openUrl(this, LocalKVUtil.INSTANCE.getConfigValue("ejs_help_url"));
    }


    //todo 支付宝登录
    private void aiPayLogIn() {
        // The tag is parsed with a default of 0, so a checkbox that was never tapped counts as not
        // agreed.
        if (StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");
            params.put("mqpScheme", "#scheme");

            // The callback reaches the activity's context only through this weak reference; when
            // get() returns null the result is ignored.
            WeakReference ctxRef = new WeakReference(this);
            new OpenAuthTask(this).execute("epointalipay", OpenAuthTask.BizType.AccountAuth, params,
                    new OpenAuthTask.Callback() {
                        public void onResult(int code, String memo, Bundle result) {
                            Context ctx = (Context) ctxRef.get();
                            if (ctx != null) {
                                // The loading indicator shown here is hidden by onLoginFail,
                                // onLoginSuccess or onLoginNext.
                                String aliCode = result.getString("auth_code");
                                showLoading();
                                presenter.getAliInfo(aliCode);
                            }
                        }
                    }, true);
        } else {
            showDialog();
        }
    }

    //微信登录
    private void wechatLogIn() {
        if (StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1) {
            // The WeChat result does not come back here; it arrives later as the 9998 event
            // handled in onReceiveMsg.
            WechatUtils.login();
        } else {
            showDialog();
        }
    }


    /**
     * Both links in the dialog open the same pages as the links on the screen. The confirm button
     * calls selectedAgreement, which sets only the tag and icon and, unlike
     * onClickAgreementPrivacy, does not write PrivacyisAgree. The cancel listener is empty, so the
     * user has to tap an action again after agreeing.
     */
    public void showDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.sq_agreement_dialog, null);
        TextView tvService = dialogView.findViewById(R.id.tv_service);
        TextView tvYsservice = dialogView.findViewById(R.id.tv_ysservice);
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openService("0");
            }
        });
        tvYsservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openService("1");
            }
        });
        DialogUtil.showCustomeDialog(getActivity(), "提示", false, dialogView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedAgreement();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen: it resets the user type to "P", and because
        // changeUserType calls showType, any typed text is cleared and the saved account or phone
        // is filled back in.
        changeUserType("P");
        CommUtils.recordVisitnologin();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting pageControl to null lets the failure callback in onLoginSuccess skip its toast
        // after the screen is gone.
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        // Stopping the timer ends the per-second posts to this activity's views.
        if (mtimer!=null) {
            mtimer.cancel();
            mtimer=null;
        }
        EventBus.getDefault().unregister(this);
    }

    //todo 验证码登录验证码
    private void getCode() {
        // The account field is sent as the phone number; a successful send comes back through
        // onSmsSuccess, which starts the countdown.
        presenter.sendMemMessageCode(binding.etLoginAccount.getText().toString(), userType);
    }

    private void openService(String type) {
        // "0" opens the service terms, and any other value opens the privacy policy.
        if (TextUtils.equals("0", type)) {
            WplPrivacyAgreementDialog.openServicePage(this);
        } else {
            WplPrivacyAgreementDialog.openPrivacyPage(this);
        }
    }


    /**
     * Toggles consent, writing PrivacyisAgree as "1" or "0" and updating the tag that every login
     * path checks.
     */
    public void onClickAgreementPrivacy() {
        if (StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1) {
            LocalKVUtil.INSTANCE.setConfigValue("PrivacyisAgree", "0");
            noSelectAgreement();
        } else {
            LocalKVUtil.INSTANCE.setConfigValue("PrivacyisAgree", "1");
            selectedAgreement();
        }

    }

    /**
     * 显示或隐藏密码
     */
    private void showPwd() {
        // The visible state is detected by comparing against the exact value set in the first branch.
        if (binding.etLoginPassword.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            //显示密码
            binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivShowpwd.setImageResource(R.mipmap.icon_eye_open);
        } else {
            //隐藏密码
            binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivShowpwd.setImageResource(R.mipmap.icon_eye_close);
        }
        // 切换后将光标置在最后
        Editable ea = binding.etLoginPassword.getText();
        Selection.setSelection(ea, ea.length());
    }

    /**
     * 忘记登录密码
     */
    private void forgetPassword() {
        WplOpenUtil.INSTANCE.openUrl(this, LocalKVUtil.INSTANCE.getConfigValue("ejs_forget_login_password_url"));
    }

    /**
     * 忘记账号
     */
    private void forgetAccount() {
        WplOpenUtil.INSTANCE.openUrl(this, LocalKVUtil.INSTANCE.getConfigValue("ejs_forgetaccount_url"));

    }

    /**
     * 切换登录类型：验证码登录和密码登录
     */
    private void changePhone() {
        // The label always names the other mode. When it reads sms_login, the screen switches to
        // code mode "30" and the label becomes account_login; otherwise it goes back to "0".
        if (TextUtils.equals(binding.tvPhoneLogin.getText().toString(), getString(R.string.sms_login))) {
            //验证码登录
            binding.tvPhoneLogin.setText(getString(R.string.account_login));
            loadType = "30";
        } else {
            binding.tvPhoneLogin.setText(getString(R.string.sms_login));
            loadType = "0";
        }
        // showType clears all fields, so switching mode throws away anything typed.
        showType(userType, loadType);
    }

    /**
     * 设置自带图片
     */
    public void setDrawable(EditText editText, int id) {
        //设置自带图片
        Drawable drawable = getResources().getDrawable(id);
        //定义位置
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        //设置位置
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 切换登录用户类型：自然人or法人
     *
     * @param userType
     */
    private void changeUserType(String userType) {
        // "P" bolds the person tab and shows llDsf and rlLine; any other value bolds the law tab
        // and hides them.
        this.userType = userType;
        if (TextUtils.equals("P", userType)) {
            binding.tvPerson.setTypeface(Typeface.DEFAULT_BOLD);
            binding.tvPerson.setTextColor(getResources().getColor(R.color.black));
            binding.vPerson.setVisibility(View.VISIBLE);

            binding.tvLaw.setTypeface(Typeface.DEFAULT);
            binding.tvLaw.setTextColor(getResources().getColor(R.color.login_grey_8A8F99));
            binding.vLaw.setVisibility(View.GONE);
            binding.llDsf.setVisibility(View.VISIBLE);
            binding.rlLine.setVisibility(View.VISIBLE);
        } else {
            binding.tvPerson.setTypeface(Typeface.DEFAULT);
            binding.tvPerson.setTextColor(getResources().getColor(R.color.login_grey_8A8F99));
            binding.vPerson.setVisibility(View.GONE);

            binding.tvLaw.setTypeface(Typeface.DEFAULT_BOLD);
            binding.tvLaw.setTextColor(getResources().getColor(R.color.black));
            binding.vLaw.setVisibility(View.VISIBLE);
            binding.llDsf.setVisibility(View.GONE);
            binding.rlLine.setVisibility(View.GONE);
        }
        // Re-renders with the mode already chosen, so switching user type keeps password or code
        // mode.
        showType(this.userType, loadType);
    }

    /**
     * 根据用户类型、登录类型的不同展示样式
     *
     * @param userType 用户类型P个人，L法人
     * @param loadType 登录类型0用户密码，30验证码
     */
    public void showType(String userType, String loadType) {
        // All three inputs are cleared first, and then refilled only from config. Any loadType
        // other than "0" is treated as code login, and any userType other than "P" as the "L"
        // branch.
        binding.etLoginAccount.setText("");
        binding.etLoginPassword.setText("");
        binding.etLoginYzm.setText("");
        if (TextUtils.equals("P", userType)) {
            //自然人账号登录
            if (TextUtils.equals("0", loadType)) {
                //用户密码
                binding.rlAccount.setVisibility(View.VISIBLE);
                binding.tvForgetAccount.setVisibility(View.GONE);
                binding.etLoginAccount.setHint(getString(R.string.xy_login_hint_input));
                setDrawable(binding.etLoginAccount, R.mipmap.icon_number);
                binding.rlPassword.setVisibility(View.VISIBLE);
                binding.etLoginPassword.setVisibility(View.VISIBLE);
                binding.llForgetPassword.setVisibility(View.VISIBLE);
                binding.rlYzm.setVisibility(View.GONE);
                binding.etLoginPassword.setHint(getString(R.string.xy_login_hint_pwd));
                binding.vLinePassword.setVisibility(View.VISIBLE);
                // ejs_USERNAME is written only after a successful password login.
                String account = LocalKVUtil.INSTANCE.getConfigValue("ejs_USERNAME");
                if (!TextUtils.isEmpty(account)) {
                    binding.etLoginAccount.setText(account);
                }
            } else {
                //手机号
                binding.rlAccount.setVisibility(View.VISIBLE);
                binding.tvForgetAccount.setVisibility(View.GONE);
                binding.etLoginAccount.setHint(getString(R.string.xy_login_hint_input_phone));
                setDrawable(binding.etLoginAccount, R.mipmap.icon_number);
                binding.vLinePassword.setVisibility(View.GONE);
                binding.rlPassword.setVisibility(View.GONE);
                binding.rlYzm.setVisibility(View.VISIBLE);

                binding.etLoginPassword.setHint(getString(R.string.xy_login_hint_pwd));
                // ejs_PHONE is written only after a successful code login.
                String phone = LocalKVUtil.INSTANCE.getConfigValue("ejs_PHONE");
                if (!TextUtils.isEmpty(phone)) {
                    binding.etLoginAccount.setText(phone);
                }
            }
        } else {
            //法人登录
            if (TextUtils.equals("0", loadType)) {
                //用户密码登录
                binding.rlAccount.setVisibility(View.VISIBLE);
                binding.tvForgetAccount.setVisibility(View.GONE);
                binding.etLoginAccount.setHint(getString(R.string.xy_login_hint_input_phone_l));
                binding.etLoginPassword.setHint(getString(R.string.xy_login_hint_pwd));
                binding.etLoginPassword.setVisibility(View.VISIBLE);
                // Only the "L" password form uses icon_user; the other three forms use
                // icon_number.
                setDrawable(binding.etLoginAccount, R.mipmap.icon_user);
                binding.rlPassword.setVisibility(View.VISIBLE);
                binding.llForgetPassword.setVisibility(View.VISIBLE);
                binding.rlYzm.setVisibility(View.GONE);

                binding.vLinePassword.setVisibility(View.VISIBLE);
                //上次登录账号
                String account = LocalKVUtil.INSTANCE.getConfigValue("ejs_USERNAME");
                if (!TextUtils.isEmpty(account)) {
                    binding.etLoginAccount.setText(account);
                }
            } else {
                //验证码登录
                binding.rlAccount.setVisibility(View.VISIBLE);
                binding.tvForgetAccount.setVisibility(View.GONE);
                binding.etLoginAccount.setHint(getString(R.string.xy_login_hint_input_phone_l));
                setDrawable(binding.etLoginAccount, R.mipmap.icon_number);
                binding.vLinePassword.setVisibility(View.GONE);
                binding.rlPassword.setVisibility(View.GONE);
                binding.etLoginPassword.setVisibility(View.GONE);
                binding.llForgetPassword.setVisibility(View.GONE);
                binding.rlYzm.setVisibility(View.VISIBLE);

                //上次登录手机号
                String phone = LocalKVUtil.INSTANCE.getConfigValue("ejs_PHONE");
                if (!TextUtils.isEmpty(phone)) {
                    binding.etLoginAccount.setText(phone);
                }
            }
        }
    }

    /**
     * 免费注册
     */
    private void Register() {
        WplOpenUtil.INSTANCE.openUrl(this, LocalKVUtil.INSTANCE.getConfigValue("ejs_login_register_url"));
    }

    public void login() {
        // 需先同意协议
        if (StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1) {
            String account;
            String pwd;
            // The account always comes from etLoginAccount; only the secret differs, which is the
            // password in mode "0" and the SMS code otherwise.
            if (TextUtils.equals(loadType, "0")) {
                account = binding.etLoginAccount.getText().toString();
                pwd = binding.etLoginPassword.getText().toString();
            } else {
                account = binding.etLoginAccount.getText().toString();
                pwd = binding.etLoginYzm.getText().toString();
            }
            // The presenter reports back through onLoginSuccess, onLoginFail or onLoginNext.
            presenter.startLogin(account, pwd, loadType, userType);
        } else {
            showDialog();
        }
    }

    /**
     * 跳转主页
     */
    public void goMain() {
        // Navigation goes through the page router by path, with fromlogin set to 0.
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation();
    }

    @Override
    public void onLoginFail(String msg) {
        hideLoading();
        toast(msg);
    }

    public void selectedAgreement() {
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_clicked);
        // Tag 1 is the exact value that login, wechatLogIn, aiPayLogIn and onClickAgreementPrivacy
        // compare against.
        binding.ivAgreement.setTag(1);
    }

    public void noSelectAgreement() {
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_normal);
        binding.ivAgreement.setTag(0);
    }

    @Override
    public void onLoginSuccess() {
        // Only one key is kept and the other is set to blank. For example, after a code login
        // ejs_USERNAME is "", so switching to password mode later leaves the account field empty
        // while code mode refills the phone.
        if (TextUtils.equals(loadType, "0")) {
            LocalKVUtil.INSTANCE.setConfigValue("ejs_USERNAME", binding.etLoginAccount.getText().toString());
            LocalKVUtil.INSTANCE.setConfigValue("ejs_PHONE", "");
        } else {
            LocalKVUtil.INSTANCE.setConfigValue("ejs_USERNAME", "");
            LocalKVUtil.INSTANCE.setConfigValue("ejs_PHONE", binding.etLoginAccount.getText().toString());
        }
        hideLoading();
        // Navigation to the main screen happens only after this call responds; on failure the
        // message is shown only if pageControl has not yet been set to null by onDestroy.
        WplLoginHelper.INSTANCE.saveTokeAndGetInfo("", new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject o) {
                goMain();
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject o) {
                if (pageControl != null) {
                    pageControl.toast(strMsg);
                }
            }
        });
    }

    // 验证码发送成功
    @Override
    public void onSmsSuccess() {
        // Sending the code only starts the countdown; login still needs the user to type the code
        // and press the login button.
        pageControl.toast(getString(R.string.sms_login_tip));
        startGetCode();
    }

    // todo 验证码登录下一步
    @Override
    public void onLoginNext() {
        // Ends the screen without navigating, unlike onLoginSuccess.
        hideLoading();
        finish();
    }


    /**
     * 开始获取验证码验证倒计时
     */
    private void startGetCode() {
        // A restart cancels the running timer and reloads the full count. On the first send, the
        // value read in onCreate is used.
        if (mtimer != null) {
            mtimer.cancel();
            smsExpireTime = Integer.parseInt(LocalKVUtil.INSTANCE.getConfigValue("sms-expire-time"));
        }
        mtimer = new Timer();
        // The first tick runs at once and then every 1000 ms on the timer's thread. With a count
        // of 60, tick 1 shows "60" plus the suffix and leaves 59. Tick 60 shows "1", the count
        // reaches 0, the plain label is restored and the timer stops.
        mtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //更新倒计时文字
                setCodeText(smsExpireTime-- + getString(R.string.sms_login_yzm_re));
                //当倒计时为0时取消倒计时，使获取验证码的文字从新置为可点击
                if (smsExpireTime == 0) {
                    setCodeText(getString(R.string.sms_login_yzm));
                    if (mtimer != null) {
                        mtimer.cancel();
                    }
                    // The count is restored so the next startGetCode begins from the full
                    // configured value.
                    smsExpireTime = Integer.parseInt(LocalKVUtil.INSTANCE.getConfigValue("sms-expire-time"));
                }
            }
        }, 0, 1000);

    }

    // 倒计时控制
    void setCodeText(String str) {
        // The timer calls this off the main thread, so the view updates are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reset state is recognised only by exact equality with the sms_login_yzm
                // text. Any other string means a countdown is running, which hides getcode and
                // makes it unclickable while getcode1 shows the number.
                if (TextUtils.equals(getString(R.string.sms_login_yzm), str)) {
                    binding.getcode.setClickable(true);
                    binding.getcode1.setVisibility(View.GONE);
                    binding.getcode.setVisibility(View.VISIBLE);
                } else {
                    binding.getcode.setClickable(false);
                    binding.getcode1.setVisibility(View.VISIBLE);
                    binding.getcode.setVisibility(View.GONE);
                }
                binding.getcode1.setText(str);
            }
        });
    }


    /**
     * MAIN delivery runs this on the UI thread, so showLoading and the presenter call start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // 9998：微信登录回调
        if (9998 == event.type) {
            // Only events of type 9998 are handled; an empty code is ignored without showing
            // loading.
            String code = event.data.get("code").toString();
            if (!TextUtils.isEmpty(code)) {
                showLoading();
                presenter.getWechatInfo(code);
            }
        }
    }

}

/*
 * Runs the password step of login for one account and hands every network action to a presenter
 * that F.presenter builds by name. The login id comes from the launching intent or, if the intent
 * has none, from the stored user info. onCreate inflates the binding, reads the extras in
 * initData, wires the widgets in initView, then creates and starts the presenter and, when no
 * login id was passed, asks it for the user's info. The presenter answers through the
 * ILoginPassword.IView callbacks below, which open other pages through PageRouter. The
 * getInfoFinsh and isAnimFinish flags let face and phone login options that arrive late still fade
 * in after the entrance animation.
 */
package com.quaralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quaralia.app.databinding.WplLoginPasswordActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.UIViewUtil;
import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.app.util.Constants;
import com.quaralia.app.util.RecordsUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SnackbarUtil;
import com.quaralia.workplatform.helper.WplLoginHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginPasswordActivity extends FrmBaseActivity implements ILoginPassword.IView {

    /**
     * Looked up once per instance and used for the stored user info, config plugin checks and the
     * persisted login state.
     */
    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    protected WplLoginPasswordActivityBinding binding;
    protected ILoginPassword.IPresenter presenter;

    /**
     * Event code posted on EventBus when the user switches login way on a page that was given a
     * login id.
     */
    public static int CHANGE_LOGIN = 1048577;

    protected String password;
    protected boolean isPhone = false;
    protected boolean isFace = false;
    protected String loginId = "";
    protected String phone = "";
    /**
     * True when the intent has no "loginid" extra; then checkFrom fetches the user info from the
     * network and switching login way opens the account login page.
     */
    protected boolean isQuitLogin = false;
    /**
     * Set at once when a login id is passed, otherwise only by onGetNetUserInfoFinish; initAnim
     * and its end listener read it to decide whether the face and phone entries can be animated
     * yet.
     */
    protected boolean getInfoFinsh = false;
    /**
     * Set only when the entrance animation ended before the user info was known, so
     * showPersonEvent knows it must animate the login options itself.
     */
    protected boolean isAnimFinish = false;
    /**
     * Created with the constructing thread's looper; onDestroy removes its pending callbacks and
     * sets it to null.
     */
    protected Handler handler = new Handler();

    public ILoginPassword.IPresenter getPresenter() {
        return presenter;
    }

    public boolean getIsPhone() {
        return isPhone;
    }

    public boolean getIsFace() {
        return isFace;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPhone() {
        return phone;
    }

    public boolean getIsQuitLogin() {
        return isQuitLogin;
    }

    public boolean getGetInfoFinsh() {
        return getInfoFinsh;
    }

    public boolean getIsAnimFinish() {
        return isAnimFinish;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);

        pageControl.getNbBar().hide();

        binding = WplLoginPasswordActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // Order matters: binding must exist before initData writes the label, initData must set
        // loginId before the presenter is built with it, and checkFrom needs the started
        // presenter.
        initData();
        initView();
        presenter = initPresenter();
        presenter.start();
        checkFrom();


    }

    public ILoginPassword.IPresenter initPresenter() {
        // The presenter is created by name with the page control, this view and the login id; if
        // the factory returned another type, the cast would throw ClassCastException.
        return (ILoginPassword.IPresenter) F.presenter.newInstance("LoginPasswordPresenter", pageControl, this, loginId);
    }

    public void initData() {
        Intent intent = pageControl.getActivity().getIntent();
        if (intent == null) {
            return;
        }
        // The assignment inside the condition sets isQuitLogin to true when "loginid" is absent;
        // the branch runs only when it is present.
        if (!(isQuitLogin = !pageControl.getActivity().getIntent().hasExtra("loginid"))) {
            getInfoFinsh = true;
            loginId = intent.getStringExtra("loginid");
            phone = intent.getStringExtra("phone");
            // Face login is offered only if the intent asks for it, config "hasface" equals "1"
            // and the "arcface" plugin is enabled; with the extra true but "hasface" equal to "0",
            // isFace is false.
            isFace = intent.getBooleanExtra("isFace", false)
                    && TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("hasface"), "1") && mCommonInfoProvider.pluginEnable("arcface");
            isPhone = intent.getBooleanExtra("isPhone", false) && TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("hassms"), "1");
            boolean isReliableDevice = intent.getBooleanExtra("isReliableDevice", false);
            // Runs before initView, so the options are only made visible here; isAnimFinish is
            // still false, so no option animation starts yet.
            showPersonEvent(isFace, isPhone, phone, isReliableDevice);
        } else {
            // optString yields an empty string when the stored info has no "loginid".
            loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
        }
        binding.tvLoginid.setText(loginId);

    }

    @Override
    public void initView() {
        // The login button starts invisible and appears only when initAnim fades it in.
        binding.btnLogin.setAlpha(0);
        binding.btnLogin.setChangeAlphaWhenPress(true);
        //隐藏密码
        disableCopyAndPaste(binding.etLoginPassword);
        // These same input-type bits are what onClickShowPwd compares against to tell the hidden
        // state from the shown one.
        binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.etLoginPassword.setTypeface(Typeface.DEFAULT_BOLD);
        // Logs in on the GO action or on an Enter key-down; returning true consumes every editor
        // action, so the keyboard's default handling never runs.
        binding.etLoginPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onClickLogin();
            }
            return true;
        });
        // The entrance animation starts 500 ms later; onDestroy removes this callback if the page
        // closes first.
        handler.postDelayed(this::initAnim, 500);
        binding.etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The show-password icon is visible only while the field holds at least one
                // character.
                if (binding.etLoginPassword.getText() != null) {
                    if (!TextUtils.isEmpty(binding.etLoginPassword.getText().toString())) {
                        binding.ivShowpwd.setVisibility(View.VISIBLE);
                    } else {
                        binding.ivShowpwd.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initOnClickListeners();
        // The forgot-password link and its divider are shown only when SMS is enabled.
        if (!VersionUtil.enableSms()) {
            binding.viewLine.setVisibility(View.GONE);
            binding.tvLoginForgetpwd.setVisibility(View.GONE);
        } else {
            binding.viewLine.setVisibility(View.VISIBLE);
            binding.tvLoginForgetpwd.setVisibility(View.VISIBLE);
        }
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void checkFrom() {
        if (isQuitLogin) {
            presenter.getNetUserInfo();
        }
    }

    /**
     * Plays three phases one after another, each built from 500 ms fade-and-rise sets: header and
     * login id, then the password block, then the change-login link, about 1500 ms in all.
     */
    public void initAnim() {
        AnimatorSet animfather = new AnimatorSet();
        AnimatorSet animator1 = new AnimatorSet();
        AnimatorSet animator3 = new AnimatorSet();
        animator1.playTogether(getAnimatorSet(binding.ivHeader, 500), getAnimatorSet(binding.tvLoginid, 500));
        animator3.playTogether(getAnimatorSet(binding.tvChangeLogin, 500));

        AnimatorSet animator2 = new AnimatorSet();
        // With the user info already known, the face and phone entries fade in with the password
        // block; alpha animation does not change visibility, so entries left GONE stay hidden.
        if (getInfoFinsh) {
            animator2.playTogether(getAnimatorSet(binding.tvLoginPwd, 500), getAnimatorSet(binding.etLoginPassword, 500),
                    getAnimatorSet(binding.ivShowpwd, 500), getAnimatorSet(binding.tvLoginForgetpwd, 500),
                    getAnimatorSet(binding.viewLine, 500), getAnimatorSet(binding.vLinePassword, 500),
                    getAnimatorSet(binding.btnLogin, 500), getAnimatorSet(binding.tvFaceLogin, 500), getAnimatorSet(binding.tvPhoneLogin, 500));
        } else {
            animator2.playTogether(getAnimatorSet(binding.tvLoginPwd, 500), getAnimatorSet(binding.etLoginPassword, 500),
                    getAnimatorSet(binding.ivShowpwd, 500), getAnimatorSet(binding.tvLoginForgetpwd, 500),
                    getAnimatorSet(binding.viewLine, 500), getAnimatorSet(binding.vLinePassword, 500),
                    getAnimatorSet(binding.btnLogin, 500));
            // The end listener is attached only when the info was not known at start.
            animfather.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // getInfoFinsh is read again at the end because onGetNetUserInfoFinish may
                    // have set it while the animation ran.
                    if (getInfoFinsh) {
                        initLoginTypeAnim();
                    } else {
                        isAnimFinish = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        animfather.playSequentially(animator1, animator2, animator3);
        animfather.start();
    }

    public void initLoginTypeAnim() {
        // Both entries are animated together whenever either option is enabled; the one still GONE
        // stays invisible.
        if (isFace || isPhone) {
            AnimatorSet animfather60 = new AnimatorSet();
            AnimatorSet animator60 = new AnimatorSet();
            animator60.playTogether(getAnimatorSet(binding.tvFaceLogin, 500), getAnimatorSet(binding.tvPhoneLogin, 500));
            animfather60.playSequentially(animator60);
            animfather60.start();
        }
    }

    public AnimatorSet getAnimatorSet(View view, int duration) {
        AnimatorSet animator = new AnimatorSet();
        // Alpha keyframes are evenly spaced, so with 500 ms alpha is 0.5 at 250 ms; the view also
        // rises from 20 px below its place to 0.
        ObjectAnimator textAlphaObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1f).setDuration(duration);
        ObjectAnimator textTranslationObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", 20f, 0f).setDuration(duration);
        animator.playTogether(textAlphaObjectAnimator, textTranslationObjectAnimator);
        return animator;
    }


    private void initOnClickListeners() {
        binding.ivShowpwd.setOnClickListener(v -> onClickShowPwd());
        binding.btnLogin.setOnClickListener(v -> onClickLogin());
        //切换登录方式
        binding.tvChangeLogin.setOnClickListener(view -> {
            // Without a passed login id the account login page opens with needCheckUpdate false;
            // otherwise CHANGE_LOGIN is posted. Either way this page then closes.
            if (isQuitLogin) {
                PageRouter.getsInstance().build("/activity/loginaccount")
                        .withBoolean("needCheckUpdate", false)
                        .navigation(pageControl.getContext());
            } else {
                EventBus.getDefault().post(new MessageEvent(CHANGE_LOGIN));
            }
            finish();
        });
        //忘记密码
        binding.tvLoginForgetpwd.setOnClickListener(view -> {
            // With phone login, the SMS tip page opens with isphonelogin false. Otherwise the
            // login-ways tip opens with ways 4. Both use the forgot-password request code, which
            // onActivityResult checks.
            if (isPhone) {
                PageRouter.getsInstance().build("/activity/loginsmstip")
                        .withString("phone", phone)
                        .withString("loginid", loginId)
                        .withBoolean("isphonelogin", false)
                        .navigation(getContext(), Constants.REQUESTCODE_LOGIN_FORGETPWD);
            } else {
                PageRouter.getsInstance().build("/activity/loginwaystip")
                        .withInt("ways", 4)
                        .navigation(getContext(), Constants.REQUESTCODE_LOGIN_FORGETPWD);
            }
        });

        //获取短信验证码
        binding.tvPhoneLogin.setOnClickListener(view -> {
            // The phone is handed to the presenter before the code request; the outcome comes back
            // through sendSmsSuccess, sendSmsFail or unBindPhone.
            presenter.setPhone(phone);
            presenter.getSmsCode();
        });
        //人脸登录
        binding.tvFaceLogin.setOnClickListener(view -> {
            // The loading indicator is shown before the presenter starts face login.
            showLoading(getString(com.quaralia.app.R.string.login_ing));
            presenter.faceLogin();
        });
    }

    //显示密码事件
    public void onClickShowPwd() {
        // Any input type other than exactly text plus visible-password, including the initial
        // hidden type, switches the field to visible.
        if (binding.etLoginPassword.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivShowpwd.setImageResource(com.quaralia.app.R.mipmap.login_btn_open);
        } else {
            binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivShowpwd.setImageResource(com.quaralia.app.R.mipmap.login_btn_closed);
        }

        // The bold typeface is set again because setInputType can change the typeface for password
        // variations.
        binding.etLoginPassword.setTypeface(Typeface.DEFAULT_BOLD);
        Editable ea = binding.etLoginPassword.getText();
        // Puts the cursor back at the end of the text after the input type changed.
        Selection.setSelection(ea, ea.length());
    }

    public void onClickLogin() {
        // The text is trimmed, so input of only spaces counts as empty and shows the
        // empty-password tip.
        password = binding.etLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast(getString(com.quaralia.app.R.string.login_pwd_empty));
            return;
        }
        // Loading is shown even when a login is already running; in that case no second startLogin
        // is made.
        showLoading();
        if (!presenter.isLogining()) {
            presenter.startLogin(password, null);
        }
    }

    @Override
    public void onLoginFail(String msg) {
        hideLoading();
        // Makes the login button clickable again so the user can retry.
        binding.btnLogin.setClickable(true);
        if (!isFinishing()) {
            // Falls back to the generic failure text when msg is empty; nothing is shown once the
            // page is finishing.
            toast(TextUtils.isEmpty(msg) ? getString(com.quaralia.app.R.string.login_fail) : msg);
        }

    }

    @Override
    public void onLoginSuccess() {
        // Saves the password typed on this page, records the event, stores the login state and
        // hands off to the next page before closing.
        WplLoginHelper.INSTANCE.savePWD(password);
        RecordsUtil.recordW("0");
        hideLoading();
        DeviceUtil.hideInputKeyboard(binding.etLoginPassword);
        //持久化保存登录状态
        mCommonInfoProvider.setLoginState(true);
        WplLoginHelper.INSTANCE.loginSuccessGo(this);
        finish();
    }

    @Override
    public void showPersonInfo(String photoPath, String loginId) {
        // The header image is loaded only when a stored head URL exists; its name, source, colour
        // and photo flag come from the stored user info.
        String localPhotoPath = EpointServiceLoader.get(ICommonInfoProvider.class).getMyHeadUrl();
        if (!TextUtils.isEmpty(localPhotoPath)) {
            binding.ivHeader.setEnableAnim(false);
            JSONObject info = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo();
            ImageUtilV8.loadHeadImageUseUrl(
                    binding.ivHeader,
                    info.optString("displayname"),
                    info.optString("src"),
                    info.optString("backgroundcolor"),
                    localPhotoPath,
                    ExtensionUtilKt.parseBooleanMayNull(info.optString("photoexist")));
        }

        // This loginId parameter hides the field of the same name, so only the label changes and
        // the field keeps its value.
        if (!TextUtils.isEmpty(loginId)) {
            binding.tvLoginid.setText(loginId);
        }
    }

    @Override
    public void showPersonEvent(boolean isFace, boolean isPhone, String phone, boolean isReliableDevice) {
        this.isFace = isFace;
        if (isFace && isReliableDevice) {
            binding.tvFaceLogin.setVisibility(View.VISIBLE);
        }

        if (VersionUtil.enableSms() && isPhone) {
            binding.tvPhoneLogin.setVisibility(View.VISIBLE);
        }

        this.isPhone = isPhone;
        this.phone = phone;
        // If the entrance animation already ended without the info, the option entries are
        // animated now.
        if (isAnimFinish) {
            initLoginTypeAnim();
        }

    }

    @Override
    public void checkFail(String err) {
        if (!isFinishing()) {
            toast(err);
        }
    }

    @Override
    public void showDeviceCheck() {
        hideLoading();
        // Passes the typed password and the login flags on to the device check page.
        PageRouter.getsInstance().build("/activity/logindevicecheck")
                .withString("loginid", loginId)
                .withBoolean("isphone", isPhone)
                .withBoolean("isface", isFace)
                .withString("phone", phone)
                .withString("pwd", password)
                .navigation();
    }

    @Override
    public void onGetNetUserInfoFinish() {
        // Only marks the info as known; the options are animated by initAnim's end listener or by
        // showPersonEvent.
        getInfoFinsh = true;
    }

    @Override
    public void sendSmsSuccess(String smsid) {
        hideLoading();

        // Opens SMS validation with the returned smsid as "code" under request code 1002.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone)
                .withString("code", smsid)
                .withString("loginid", loginId)
                .withBoolean("isphonelogin", true)
                .navigation(getContext(), 1002);
    }

    @Override
    public void sendSmsFail(String msg) {
        hideLoading();
        toast(msg);
    }

    @Override
    public void toast(String tip) {
        // Error snackbar: red text and icon on a pale red background at the top for 2000 ms.
        new SnackbarUtil.CustomSnackbarbuilder()
                .setContent(tip)
                .setContentColor(getResources().getColor(com.quaralia.app.R.color.red_e03f3f))
                .showIcon(true)
                .setGravity(Gravity.TOP)
                .setDuration(2000)
                .showIcon(true)
                .setIcon(com.quaralia.app.R.mipmap.login_icon_error)
                .showAction(false)
                .showBackgroundColor(Color.parseColor("#F9D9D9"))
                .build(pageControl).show();
    }

    @Override
    public void sendSmsFail() {
        hideLoading();

        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone)
                .withString("loginid", loginId)
                .withBoolean("isphonelogin", true)
                .navigation(getContext(), 1002);
    }


    @Override
    public void unBindPhone() {
        hideLoading();

        // Opens the login-ways tip with ways 4 under request code 1002.
        PageRouter.getsInstance().build("/activity/loginwaystip")
                .withInt("ways", 4)
                .navigation(getContext(), 1002);
    }

    //禁止粘贴复制
    public void disableCopyAndPaste(final EditText editText) {
        UIViewUtil.disableCopyAndPaste(editText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks stops a pending initAnim from running on a destroyed page.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the reset-success notice only for the forgot-password request that ended with
        // result 100.
        if (requestCode == Constants.REQUESTCODE_LOGIN_FORGETPWD && resultCode == 100) {
            new SnackbarUtil.CustomSnackbarbuilder()
                    .setContent(getString(com.quaralia.app.R.string.wpl_login_reset))
                    .setContentColor(getResources().getColor(com.quaralia.app.R.color.green_36b389))
                    .showIcon(true)
                    .setGravity(Gravity.TOP)
                    .setDuration(2000)
                    .showIcon(true)
                    .setIcon(com.quaralia.app.R.mipmap.login_icon_success)
                    .showAction(false)
                    .showBackgroundColor(getResources().getColor(com.quaralia.app.R.color.green_d7f0e7))
                    .build(pageControl).show();
        }
    }

}

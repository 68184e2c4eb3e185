/*
 * Drives the account-and-password login screen as the view half of a presenter pair. onCreate
 * inflates the layout, registers for EventBus messages and wires the views in initView, then
 * builds the presenter through the factory and starts it; onNewIntent starts it again. Login, SMS
 * login and the agreement toggle all read the checkbox tag, where 1 means agreed, and only
 * selectedAgreement and noSelectAgreement set that tag. The presenter answers through loginFail,
 * loginSuccess and newDevice, and the last two reuse the password cached by onClickLogin.
 * onDestroy releases the handler, the EventBus registration, the span builder and the presenter.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplLoginAccountActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.app.util.Constants;
import com.quaralia.app.util.RecordsUtil;
import com.quaralia.app.util.UIViewUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.widget.view.NoRefCopySpan;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SnackbarUtil;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.workplatform.helper.WplFilingNumberHelper;
import com.quaralia.workplatform.helper.WplLoginHelper;
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider;
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 *
 */
public class LoginAccountActivity extends FrmBaseActivity implements ILoginAccount.IView, RvItemClick.OnRvItemClickListener {

    /**
     * Duration in milliseconds for every entrance, drop-down and button-shift animator in this
     * class.
     */
    public static final int ANIM_DURATION = 500;

    /**
     * Arrow shown on ivPullDown while the saved-account list is open; ARROW_DOWN_RES_ID is shown
     * while it is closed.
     */
    public static final int ARROW_UP_RES_ID = R.mipmap.img_arrow_black_up;

    public static final int ARROW_DOWN_RES_ID = R.mipmap.img_arrow_black_down;

    protected WplLoginAccountActivityBinding binding;

    protected boolean isShow = true;

    protected ILoginAccount.IPresenter presenter;

    /**
     * Saved account ids behind the drop-down list. Nothing here assigns them; onClickPullDown
     * counts null as zero rows, while onItemClick indexes into the array directly.
     */
    protected String[] loginIds;

    /**
     * Created in initView; onDestroy removes its pending callbacks, including the delayed entrance
     * animation, and sets it to null.
     */
    protected Handler handler;

    protected String currentLoginId = "";

    /**
     * Trimmed password captured by onClickLogin; loginSuccess saves it and newDevice passes it to
     * the device-check page.
     */
    protected String password;

    /**
     * Holds the privacy sentence with its three clickable spans; onDestroy clears it.
     */
    protected SpannableStringBuilder builder;

    /**
     * Span over the first delimited title, which opens the service agreement page.
     */
    protected NoRefCopySpan serviceAgreementClickableSpan;

    /**
     * Span over the second delimited title, which opens the privacy page.
     */
    protected NoRefCopySpan privacyPolicyClickableSpan;

    /**
     * Span over the text before the first title; it toggles agreement just like the checkbox, and
     * its empty updateDrawState leaves the paint unchanged.
     */
    private NoRefCopySpan agreeTextClickableSpan;

    public boolean getIsShow() {
        return isShow;
    }

    public ILoginAccount.IPresenter getPresenter() {
        return presenter;
    }

    public String[] getLoginIds() {
        return loginIds;
    }

    public String getCurrentLoginId() {
        return currentLoginId;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getNbBar().hide();
        binding = WplLoginAccountActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Views and listeners are wired before the presenter is created and started, so calls back
        // from start find the bindings in place.
        presenter = initPresenter();
        presenter.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance skips onCreate, so the presenter is started again while the views keep
        // their current contents.
        presenter.start();
    }

    public ILoginAccount.IPresenter initPresenter() {
        // Looks up the presenter by name through the presenter factory, passing the page control
        // and this view; the cast fails at run time if the factory returns another type.
        return (ILoginAccount.IPresenter) F.presenter.newInstance("LoginAccountPresenter", pageControl, this);
    }

    @Override
    public void initView() {
        // The button starts fully transparent and only appears once initAnim's chain reaches it.
        binding.btnLogin.setAlpha(0);
        binding.btnLogin.setChangeAlphaWhenPress(true);
        binding.etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the account field has text.
                if (!TextUtils.isEmpty(s)) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        UIViewUtil.disableCopyAndPaste(binding.etLoginPassword);

        binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.etLoginPassword.setTypeface(Typeface.DEFAULT_BOLD);
        binding.etLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                // Handles both the IME Go action and a hardware Enter key-down. Returning true
                // consumes every editor action, including those that don't start a login.
                if (actionId == EditorInfo.IME_ACTION_GO || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    onClickLogin();
                }
                return true;
            }
        });
        binding.etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; the eye icon is visible only while the
                // password is non-empty.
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

        handler = new Handler();
        // The entrance animation starts 200 ms after setup; onDestroy removes it from the handler
        // if the page closes first.
        handler.postDelayed(this::initAnim, 200);

        // A resource id of 0 means the show_change_platform string does not exist, so llss becomes
        // empty and the platform link stays invisible; only the value "1" shows it.
        int configId = ResManager.getStringInt("show_change_platform");
        String llss = configId == 0 ? "" : getString(configId);
        binding.tvPlatformConfig.setVisibility(TextUtils.equals("1", llss) ? View.VISIBLE : View.INVISIBLE);
        String version = RuntimeUtil.getVersionName(this);
        binding.tvAppVersion.setText(getString(R.string.app_name) + " " + version);
        // LinkMovementMethod is what lets the spans set below receive clicks.
        binding.tvPrivacyTip.setMovementMethod(LinkMovementMethod.getInstance());
        String privacyTip = getString(R.string.wpl_login_privacy);
        builder = new SpannableStringBuilder(privacyTip);
        //判断“”出现的索引位置
        int startIndex;
        int endIndex;
        serviceAgreementClickableSpan = new NoRefCopySpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
            }

            @Override
            public void onClick(View widget) {
                WplPrivacyAgreementDialog.openServicePage(LoginAccountActivity.this);
            }
        };
        // Titles are delimited by ASCII double quotes when the text contains one, and by 《 and 》
        // otherwise. startIndex and endIndex mark the first title's delimiters, so the text must
        // contain two delimited titles.
        if (privacyTip.contains("\"")) {
            startIndex = privacyTip.indexOf("\"");
            endIndex = privacyTip.indexOf("\"", startIndex + 1);
        } else {
            startIndex = privacyTip.indexOf("《");
            endIndex = privacyTip.indexOf("》");
        }
        //我已经阅读并同意《xxx》
        agreeTextClickableSpan = new NoRefCopySpan() {
            @Override
            public void onClick(View widget) {
                widget.setBackgroundColor(0);
                widget.setBackground(null);
                onClickAgreementPrivacy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        };
        // The agree span covers 0 up to the first opening delimiter, and the service span runs
        // from that delimiter through its closing one. For example, with quotes at 4 and 10, the
        // spans are 0..4 and 4..11.
        builder.setSpan(agreeTextClickableSpan, 0, startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(serviceAgreementClickableSpan, startIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyPolicyClickableSpan = new NoRefCopySpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
            }

            @Override
            public void onClick(View widget) {
                WplPrivacyAgreementDialog.openPrivacyPage(LoginAccountActivity.this);
            }
        };
        int privacyStartIndex = 0;
        int privacyEndIndex = 0;
        if (privacyTip.contains("\"")) {
            // The search resumes after the first closing delimiter so the second pair is found. In
            // the example, privacyStartIndex=13 and privacyEndIndex=15, giving a privacy span of
            // 13..16.
            privacyStartIndex = privacyTip.indexOf("\"", endIndex + 1);
            privacyEndIndex = privacyTip.indexOf("\"", privacyStartIndex + 1);
        } else {
            privacyStartIndex = privacyTip.indexOf("《", endIndex + 1);
            privacyEndIndex = privacyTip.indexOf("》", privacyStartIndex + 1);
        }
        // The end index is one past the closing delimiter, so the delimiter itself is clickable;
        // text between the titles and after the second title gets no span.
        builder.setSpan(privacyPolicyClickableSpan, privacyStartIndex, privacyEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvPrivacyTip.setText(builder);

        // The checkbox and the agree span both call onClickAgreementPrivacy, so they toggle the
        // same state.
        binding.ivAgreement.setOnClickListener((v) -> {
            onClickAgreementPrivacy();
        });
        // Each creation starts unchecked regardless of the stored PrivacyisAgree value; only
        // selectedAgreement sets the tag to 1.
        noSelectAgreement();
        setOnClickListeners();
        addFilingNumber();
        // With SMS disabled, the divider, the forgot-password link and phone login are GONE;
        // initAnim still animates them, but GONE views are not drawn.
        if (!VersionUtil.enableSms()) {
            binding.viewLine.setVisibility(View.GONE);
            binding.tvLoginForgetpwd.setVisibility(View.GONE);
            binding.tvPhoneLogin.setVisibility(View.GONE);
        } else {
            binding.viewLine.setVisibility(View.VISIBLE);
            binding.tvLoginForgetpwd.setVisibility(View.VISIBLE);
            binding.tvPhoneLogin.setVisibility(View.VISIBLE);
        }

        // FLAG_SECURE keeps this window, which holds the password field, out of screenshots and
        // screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void onClickAgreementPrivacy() {
        // A tag that cannot be parsed counts as 0. The new state is stored as "1" or "0" under
        // PrivacyisAgree before the icon and tag change.
        if (StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1) {
            LocalKVUtil.INSTANCE.setConfigValue("PrivacyisAgree", "0");
            noSelectAgreement();
        } else {
            LocalKVUtil.INSTANCE.setConfigValue("PrivacyisAgree", "1");
            selectedAgreement();
        }
    }

    /**
     * Chains seven steps, each starting when the previous one ends: welcome text, title, account
     * row, password row, button, phone login and platform link. At 500 ms each, the entrance takes
     * 3500 ms.
     */
    protected void initAnim() {
        AnimatorSet totalAnim = new AnimatorSet();
        AnimatorSet animatorSetLoginAccount = new AnimatorSet();
        animatorSetLoginAccount.playTogether(
                getViewAnimator(binding.tvLoginAccount, ANIM_DURATION),
                getViewAnimator(binding.etLoginAccount, ANIM_DURATION),
                getViewAnimator(binding.vLineAccount, ANIM_DURATION),
                getViewAnimator(binding.ivPullDown, ANIM_DURATION)
        );

        AnimatorSet animatorSetLoginPassword = new AnimatorSet();
        animatorSetLoginPassword.playTogether(
                getViewAnimator(binding.tvLoginPwd, ANIM_DURATION),
                getViewAnimator(binding.etLoginPassword, ANIM_DURATION),
                getViewAnimator(binding.ivShowpwd, ANIM_DURATION),
                getViewAnimator(binding.viewLine, ANIM_DURATION),
                getViewAnimator(binding.tvLoginForgetpwd, ANIM_DURATION),
                getViewAnimator(binding.vLinePassword, ANIM_DURATION)
        );

        totalAnim.playSequentially(
                getViewAnimator(binding.tvLoginWelcome, ANIM_DURATION),
                getViewAnimator(binding.tvLoginTitle, ANIM_DURATION),
                animatorSetLoginAccount,
                animatorSetLoginPassword,
                getViewAnimator(binding.btnLogin, ANIM_DURATION),
                getViewAnimator(binding.tvPhoneLogin, ANIM_DURATION),
                getViewAnimator(binding.tvPlatformConfig, ANIM_DURATION)
        );
        totalAnim.start();
    }

    /**
     * Fades the view from 0 through 0.5 to 1 while sliding it from 20 px below its place to 0,
     * both over animDuration. The returned set has not been started.
     */
    public Animator getViewAnimator(View view, int animDuration) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", 20f, 0f);
        set.playTogether(alphaAnimator.setDuration(animDuration), translationAnimator.setDuration(animDuration));
        return set;
    }

    /**
     * Phone login checks the agreement tag itself and the login button checks it inside
     * onClickLogin; forgot-password and platform switching don't require agreement.
     */
    public void setOnClickListeners() {
        binding.ivClear.setOnClickListener((v) -> {
            onClearInput();
        });

        binding.ivPullDown.setOnClickListener((v) -> {
            onClickPullDown();
        });

        binding.ivShowpwd.setOnClickListener((v) -> {
            onClickShowPwd();
        });
        binding.tvLoginForgetpwd.setOnClickListener((v) -> {
            // Opened for a result so that onActivityResult can show the reset-success message.
            PageRouter.getsInstance().build("/activity/forgetpwdinput").navigation(getContext(), Constants.REQUESTCODE_LOGIN_FORGETPWD);
        });
        binding.btnLogin.setOnClickListener((v) -> {
            onClickLogin();
        });
        binding.tvPhoneLogin.setOnClickListener((v) -> {
            if (StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1) {
                PageRouter.getsInstance().build("/activity/loginsmsinput").navigation(getContext(), Constants.REQUESTCODE_LOGIN_PHONE);
            } else {
                ToastUtil.toastShort(getString(R.string.login_privacy_toast));
            }
        });
        binding.tvPlatformConfig.setOnClickListener((v) -> {
            PageRouter.getsInstance().build("/activity/changeenv").navigation();
        });
    }

    public void onClickPullDown() {
        // margin is the button's normal top gap; the button moves only when the list height plus
        // minMargin exceeds it.
        int margin = getResources().getDimensionPixelSize(R.dimen.login_btn_top_normal_margin);
        // Clears translation and alpha left by an earlier toggle, so each tap starts from rest.
        binding.rvAccount.clearAnimation();
        binding.rvAccount.setTranslationY(0);
        binding.rvAccount.setAlpha(1);
        binding.btnLogin.clearAnimation();
        binding.btnLogin.setTranslationY(0);
        // Closing hides the list and swaps the arrow; the button's translation was already reset
        // to 0 above.
        if (binding.rvAccount.getVisibility() == View.VISIBLE) {
            binding.rvAccount.setVisibility(View.GONE);
            binding.ivPullDown.setImageResource(LoginAccountActivity.ARROW_DOWN_RES_ID);
        } else {
            binding.rvAccount.setVisibility(View.VISIBLE);
            binding.ivPullDown.setImageResource(LoginAccountActivity.ARROW_UP_RES_ID);
            ObjectAnimator translationBtnAnimator = null;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.login_account_item_height);
            // The wanted list height is one item per saved id; for example, 3 ids at 48 px give
            // rvHeight 144.
            int rvHeight = itemHeight * (loginIds == null ? 0 : loginIds.length);
            int minMargin = getResources().getDimensionPixelSize(R.dimen.login_btn_top_min_margin);
            //最小间距
            int canMoveHeight = rvHeight + minMargin;
            //超出默认间距才移动
            if (canMoveHeight > margin) {
                int btnMinMargin = getResources().getDimensionPixelSize(R.dimen.login_btn_bottom_min_margin);
                int[] vlocation = new int[2];
                // The bottom limit is the platform link's top when that link is visible, otherwise
                // the version text's top, both in window coordinates like the account underline.
                if (binding.tvPlatformConfig.getVisibility() == View.VISIBLE) {
                    binding.tvPlatformConfig.getLocationInWindow(vlocation);
                } else {
                    binding.tvAppVersion.getLocationInWindow(vlocation);
                }
                int[] vlocation2 = new int[2];
                binding.vLineAccount.getLocationInWindow(vlocation2);
                //空间不足处理
                int moveDis = vlocation[1] - vlocation2[1] - btnMinMargin - binding.btnLogin.getHeight() - minMargin;
                // If the list would not fit, its height is capped at moveDis and the button moves
                // (moveDis + minMargin) − margin. Otherwise the button moves canMoveHeight −
                // margin, e.g. 160 − 100 = 60. The capped height stays on later openings.
                if (rvHeight >= moveDis) {
                    translationBtnAnimator = ObjectAnimator.ofFloat(binding.btnLogin, "translationY", 0f, (moveDis + minMargin) - margin).setDuration(ANIM_DURATION);
                    ViewGroup.LayoutParams lp = binding.rvAccount.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(0, 0);
                    }
                    lp.height = moveDis;
                    binding.rvAccount.setLayoutParams(lp);
                    binding.rvAccount.setHasFixedSize(true);
                } else {
                    translationBtnAnimator = ObjectAnimator.ofFloat(binding.btnLogin, "translationY", 0f, canMoveHeight - margin).setDuration(ANIM_DURATION);
                }
            }
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator rvAlphaAnimator = ObjectAnimator.ofFloat(binding.rvAccount, "alpha", 0f, 0.3f, 1f).setDuration(ANIM_DURATION);
            ObjectAnimator rvTranslationAnimator = ObjectAnimator.ofFloat(binding.rvAccount, "translationY", -15f, 0).setDuration(ANIM_DURATION);
            // translationBtnAnimator is null when the button doesn't move, so nulls are filtered
            // out before playTogether.
            List<Animator> list = new ArrayList<>(4);
            list.add(translationBtnAnimator);
            list.add(rvAlphaAnimator);
            list.add(rvTranslationAnimator);
            animatorSet.playTogether(CollectionsKt.filter(list, (animator) -> {
                return animator != null;
            }));
            animatorSet.start();
        }
    }

    public void onClickLogin() {
        // With agreement given, an empty trimmed account or password shows the prompt group
        // instead of logging in. Otherwise the loading view shows and the presenter receives both
        // values, with null as the third argument.
        if (StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1) {
            String loginId = binding.etLoginAccount.getText().toString().trim();
            // Because of the trim, leading or trailing spaces in a password never reach the
            // presenter.
            password = binding.etLoginPassword.getText().toString().trim();

            if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(password)) {
                binding.groupPrompt.setVisibility(View.VISIBLE);
            } else {
                binding.groupPrompt.setVisibility(View.GONE);
                showLoading();
                presenter.startLogin(loginId, password, null);
            }
        } else {
            ToastUtil.toastShort(getString(R.string.login_privacy_toast));
        }
    }

    /**
     * Clears both fields, not just the account, and returns focus to the account field.
     */
    public void onClearInput() {
        binding.ivClear.setVisibility(View.GONE);
        binding.etLoginAccount.setText("");
        binding.etLoginPassword.setText("");
        binding.etLoginAccount.requestFocus();
    }

    /**
     * Runs on the main thread because it touches views; only messages whose type equals
     * LoginPasswordActivity.CHANGE_LOGIN clear the inputs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent messageEvent) {
        if (messageEvent.type == LoginPasswordActivity.CHANGE_LOGIN) {
            onClearInput();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
        // position indexes loginIds directly, so the list's rows must follow the same array order.
        // The field is filled, the cursor moves to its end, and onClickPullDown closes the list
        // because it is visible.
        String loginId = loginIds[position];
        binding.etLoginAccount.setText(loginId);
        binding.etLoginAccount.setSelection(loginId.length());
        onClickPullDown();
    }

    public void onClickShowPwd() {
        // Any input type other than visible-password, including the initial password type,
        // switches to visible; the visible type switches back.
        if (binding.etLoginPassword.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            // 显示密码
            binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivShowpwd.setImageResource(R.mipmap.login_btn_open);
        } else {
            // 隐藏密码
            binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivShowpwd.setImageResource(R.mipmap.login_btn_closed);
        }
        // Changing the input type can reset the typeface and cursor, so bold is reapplied and the
        // cursor placed at the end.
        binding.etLoginPassword.setTypeface(Typeface.DEFAULT_BOLD);
        Editable etext = binding.etLoginPassword.getText();
        Selection.setSelection(etext, etext.length());
    }

    @Override
    public void loginFail(String msg) {
        // Hides loading and shows the message through this class's red top snackbar.
        hideLoading();
        toast(msg);
    }

    @Override
    public void loginSuccess() {
        // Saves the cached password and calls RecordsUtil.recordW with "0", hides the keyboard and
        // loading, then hands navigation to the login helper and closes this page.
        WplLoginHelper.INSTANCE.savePWD(password);
        RecordsUtil.recordW("0");
        DeviceUtil.hideInputKeyboard(binding.etLoginPassword);
        hideLoading();
        WplLoginHelper.INSTANCE.loginSuccessGo(this);
        finish();
    }

    @Override
    public void newDevice(String loginId, boolean isPhone, boolean isFace, String phone) {
        hideLoading();
        // Opens the device check for result with request code 1003, passing the account, the
        // verification options, the phone and the cached password.
        PageRouter.getsInstance().build("/activity/logindevicecheck").withString("loginid", loginId).withBoolean("isphone", isPhone).withBoolean("isface", isFace).withString("phone", phone).withString("pwd", password).navigation(getContext(), 1003);
    }

    @Override
    public void selectedAgreement() {
        // This tag is what every agreement check in this class reads; 1 means agreed.
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_clicked);
        binding.ivAgreement.setTag(1);
    }

    @Override
    public void noSelectAgreement() {
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_normal);
        // Tag 0 makes login and SMS login show the privacy toast instead of proceeding.
        binding.ivAgreement.setTag(0);
    }

    @Override
    protected void onDestroy() {
        // Removes pending handler work and unregisters from EventBus. It also clears the spans,
        // whose anonymous classes hold this activity, and lets the presenter release its
        // resources.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);

        if (builder != null) {
            builder.clearSpans();
            builder.clear();
            builder = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void toast(String content) {
        // Shows messages as a red top snackbar with an error icon for 2000 ms rather than as a
        // system toast.
        new SnackbarUtil.CustomSnackbarbuilder().setContent(content).setContentColor(getResources().getColor(R.color.red_e03f3f)).showIcon(true).setGravity(Gravity.TOP).setDuration(2000).showIcon(true).setIcon(R.mipmap.login_icon_error).showAction(false).showBackgroundColor(Color.parseColor("#F9D9D9")).build(pageControl).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUESTCODE_LOGIN_FORGETPWD) {
            // Only result 100 from forgot-password shows the reset-success
            // snackbar. Other requests and results are ignored.
            if (resultCode == 100) {
                new SnackbarUtil.CustomSnackbarbuilder().setContent(getString(R.string.wpl_login_reset)).setContentColor(getResources().getColor(R.color.green_36b389)).showIcon(true).setGravity(Gravity.TOP).setDuration(2000).showIcon(true).setIcon(R.mipmap.login_icon_success).showAction(false).showBackgroundColor(getResources().getColor(R.color.green_d7f0e7)).build(pageControl).show();
            }
        }

    }

    public void addFilingNumber() {
        // Runs only when a filing number exists. It adds a TextView to the root, which
        // ConstraintSet.clone needs to be a ConstraintLayout, and pins it below the privacy tip,
        // aligned to its start.
        if (WplFilingNumberHelper.INSTANCE.getFilingNumber() != null) {
            //备案号靠下
            TextView tv_filing_number = new TextView(this);
            tv_filing_number.setId(R.id.tv_filing_number);
            tv_filing_number.setTextColor(ContextCompat.getColor(this, R.color.gray_848A94));
            tv_filing_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_11));
            //add
            binding.getRoot().addView(tv_filing_number);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.getRoot());
            constraintSet.connect(R.id.tv_filing_number, ConstraintSet.TOP, R.id.tv_privacy_tip, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.tv_filing_number, ConstraintSet.START, R.id.tv_privacy_tip, ConstraintSet.START);
            constraintSet.applyTo(binding.getRoot());

            //设置文本
            tv_filing_number.setText(WplFilingNumberHelper.INSTANCE.getFilingNumber());
            // A tap opens the filing query page through the page-jump service, using the helper's
            // query URL.
            tv_filing_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //备案号前往备案系统
                    EpointServiceLoader.get(IWplPageJumpServiceProvider.class).openFilingNumberQuery(LoginAccountActivity.this, WplFilingNumberHelper.INSTANCE.getFilingNumberQueryUrl());
                }
            });
        }
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

}

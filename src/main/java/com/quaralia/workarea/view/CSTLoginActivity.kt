/*
 * Runs a login screen with two modes, account plus password and phone plus SMS code, switched by
 * changeLoginType. In each mode that method rewrites the form's labels, filters and input types,
 * and sets loadType. The current mode is read back by comparing tvLogintype's text with
 * cst_login_sms: a match means account mode, where the label offers the switch to SMS. The login
 * button validates the form, shows a slider puzzle and, once it is passed, hands the credentials
 * to the presenters. The presenters answer through the IView callbacks, and countDownDisposable is
 * shared by the SMS countdown, the mode switch and onDestroy.
 */
package com.quaralia.workarea.view

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.quaralia.app.factory.F
import com.quaralia.app.impl.ILoginAccount
import com.quaralia.app.util.RecordsUtil
import com.quaralia.app.widget.view.NoRefCopySpan
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.RegularUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workarea.R
import com.quaralia.workarea.databinding.CitypassActivityLoginBinding
import com.quaralia.workarea.impl.ICstLogin
import com.quaralia.workarea.project.restapi.XYApiCall
import com.quaralia.workarea.widget.BlockPuzzleDialog
import com.quaralia.workplatform.util.WplOpenUtil
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog

import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import retrofit2.Call

open class CSTLoginActivity : FrmBaseActivity(), ILoginAccount.IView, ICstLogin.IView {

    /**
     * Inflated in onCreate before any listener or span setup runs, because every other method
     * reads views through it.
     */
    lateinit var binding: CitypassActivityLoginBinding

    /**
     * Holds "0" in account mode and "30" in SMS mode, as set by changeLoginType. imageVerify may
     * send "32" for a single request without changing this field.
     */
    var loadType = "0"
    /**
     * Sent as usertype in the login map and passed to checkMobileIsExist; nothing in this class
     * changes it.
     */
    var userType = "P"


    /**
     * Spanned copy of the privacy tip with two clickable ranges, built once by
     * initServiceAgreement.
     */
    var builder: SpannableStringBuilder? = null
    var privacyPolicyClickableSpan: NoRefCopySpan? = null
    var serviceAgreementClickableSpan: NoRefCopySpan? = null
    /**
     * Subscription of the running SMS countdown, or null before the first code is sent. It is
     * disposed when switching back to account mode and in onDestroy.
     */
    var countDownDisposable: Disposable? = null

    var presenter: ILoginAccount.IPresenter? = null
    var cstPresenter: ICstLogin.IPresenter? = null
    /**
     * Replaced by a new dialog on every login attempt, so the listener callbacks close only the
     * most recent one.
     */
    var blockPuzzleDialog: BlockPuzzleDialog? = null


    /**
     * The binding is inflated and the listeners are attached before presenter.start(), so
     * presenter callbacks such as selectedAgreement can already touch the views. cstPresenter is
     * created but not started here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageControl.getNbBar().hide()
        pageControl.setStatusBarFontIconDark(true)
        binding = CitypassActivityLoginBinding.inflate(LayoutInflater.from(this))
        setLayout(binding.root)
        setOnClickListener()
        initServiceAgreement()
        presenter = initPresenter()
        presenter?.start()
        cstPresenter = initCstPresenter()
    }

    /**
     * Looks the presenter up by name through the factory. A null result leaves presenter null, and
     * every later presenter?. call is then skipped.
     */
    open fun initPresenter(): ILoginAccount.IPresenter? {
        return F.presenter.newInstance("LoginAccountPresenter", pageControl, this) as ILoginAccount.IPresenter?
    }

    open fun initCstPresenter(): ICstLogin.IPresenter? {
        return F.presenter.newInstance(
            "CstLoginActivityPresenter",
            pageControl,
            this
        ) as ICstLogin.IPresenter?
    }


    /**
     * Marks two delimited ranges of the tip as links, the first opening the service page and the
     * second the privacy page. The tip must hold two pairs of ASCII double quotes, or else two 《》
     * pairs. Otherwise indexOf gives -1 and setSpan rejects the range.
     */
    open fun initServiceAgreement() {
        val tip = getString(R.string.wpl_login_privacy)
        builder = SpannableStringBuilder(tip)
        serviceAgreementClickableSpan = object : NoRefCopySpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ds.linkColor)
            }

            override fun onClick(widget: View) {
                WplPrivacyAgreementDialog.openServicePage(this@CSTLoginActivity)
            }
        }
        //设置特定位置的Span
        var start: Int
        // Example with the text Agree "A" and "B": the first quote is at 6 and the closing quote
        // at 8, so the first span becomes [6,9).
        var end: Int
        if (tip.contains("\"")) {
            start = tip.indexOf("\"", 0)
            end = tip.indexOf("\"", start + 1)
        } else {
            start = tip.indexOf("《", 0)
            end = tip.indexOf("》", 0)
        }
        // Moves the exclusive span end one past the closing mark so the mark itself is inside the
        // link.
        end++
        builder!!.setSpan(
            serviceAgreementClickableSpan,
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyPolicyClickableSpan = object : NoRefCopySpan() {
            override fun updateDrawState(ds: TextPaint) {
                //无下划线
                ds.setColor(ds.linkColor)
            }

            override fun onClick(widget: View) {
                WplPrivacyAgreementDialog.openPrivacyPage(this@CSTLoginActivity)
            }
        }
        // The search starts at end, which is already past the first closing mark, so it finds the
        // second pair. In the example this gives quotes at 14 and 16, and the span [14,17).
        if (tip.contains("\"")) {
            start = tip.indexOf("\"", end)
            end = tip.indexOf("\"", start + 1)
        } else {
            start = tip.indexOf("《", end)
            end = tip.indexOf("》", start + 1)
        }
        builder!!.setSpan(
            privacyPolicyClickableSpan,
            start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the spans' onClick.
        binding.tvPrivacyTip.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyTip.text = builder
        binding.ivAgreementView.setOnClickListener { onClickAgreementPrivacy() }
    }

    /**
     * The agreement state lives in the image's tag: 1 means agreed, and anything else, including
     * no tag, counts as 0. Each tap flips the tag and also stores the new state under
     * "PrivacyisAgree" as "1" or "0".
     */
    open fun onClickAgreementPrivacy() {
        val isAgreed = StringUtil.parse2int(binding.ivAgreement.getTag(), 0) == 1
        if (isAgreed) {
            LocalKVUtil.setConfigValue("PrivacyisAgree", "0")
            noSelectAgreement()
        } else {
            LocalKVUtil.setConfigValue("PrivacyisAgree", "1")
            selectedAgreement()
        }
    }


    /**
     * Called after cstPresenter.getSMSCode succeeds; it starts the 60 second lock on the code
     * button.
     */
    override fun sendSMSCodeSuccess() {
        toast(context.getString(R.string.cst_login_sms_send_success))
        countDownSendSmsTime()
    }

    /**
     * Hides the loading shown in onAccess so the user can try again.
     */
    override fun loginFail(errorText: String) {
        hideLoading()
        toast(errorText)
    }

    /**
     * Sends two user-info requests whose callbacks ignore both success and failure, records "0",
     * hides the keyboard and loading, and closes the screen.
     */
    override fun loginSuccess() {
        userInfoIntoDb()
        userInfoIntoDbYJS()
        RecordsUtil.recordW("0")
        DeviceUtil.hideInputKeyboard(binding.etLoginPassword)
        hideLoading()
        finish()
    }

    /**
     * 登录成功后调用接口把用户的信息写入数据库
     */
    open fun userInfoIntoDb() {
        // Request with empty callbacks and automatic token refresh switched off; nothing on this
        // screen depends on its result.
        val call: Call<ResponseBody> = XYApiCall.userInfoIntoDb()
        SimpleRequest<JsonObject>(call, object : SimpleCallBack<JsonObject> {
            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {

            }

            override fun onResponse(obj: JsonObject?) {

            }
        })
            .setAutoRefreshToken(false)
            .call()
    }

    open fun userInfoIntoDbYJS() {
        // Same pattern as userInfoIntoDb, for the second user-info endpoint.
        val call: Call<ResponseBody> = XYApiCall.userInfoIntoDbYJS()
        SimpleRequest<JsonObject>(call, object : SimpleCallBack<JsonObject> {
            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {

            }

            override fun onResponse(obj: JsonObject?) {

            }
        })
            .setAutoRefreshToken(false)
            .call()
    }


    /**
     * Routes to the device check page under request code 1003, passing along the password
     * currently typed in the field.
     */
    override fun newDevice(loginid: String, isphone: Boolean, isface: Boolean, phone: String) {
        hideLoading()
        PageRouter.getsInstance()
            .build("/activity/logindevicecheck")
            .withString("loginid", loginid)
            .withBoolean("isphone", isphone)
            .withBoolean("isface", isface)
            .withString("phone", phone)
            .withString("pwd", binding.etLoginPassword.getText().toString())
            .navigation(context, 1003)
    }

    override fun selectedAgreement() {
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_clicked)
        // Tag 1 is the agreed state that checkContent and onClickAgreementPrivacy read.
        binding.ivAgreement.setTag(1)
    }

    override fun noSelectAgreement() {
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_normal)
        binding.ivAgreement.setTag(0)
    }

    open fun setOnClickListener() {
        //登录
        binding.btnLogin.setOnClickListener {
            if (checkContent()) {
                imageVerify()
            }
        }
        //切换登录类型
        binding.tvLogintype.setOnClickListener {
            changeLoginType()
        }
        binding.ivEye.setOnClickListener {
            // Any input type other than visible text password, including the SMS mode's number
            // type, switches the field to visible; only the visible type switches it back to
            // hidden.
            if (binding.etLoginPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT) {
                binding.etLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT) //显示密码
                binding.ivEye.setImageResource(R.mipmap.img_cst_login_btn_open)
            } else {
                binding.etLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT)
                binding.ivEye.setImageResource(R.mipmap.img_cst_login_btn_closed_eyes)
            }
            val text: Editable = binding.etLoginPassword.getText()
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            Selection.setSelection(text, text.length)
        }
        binding.btnForgetpwd.setOnClickListener {
            // In account mode this button opens the forgot-password page; in SMS mode it requests
            // a code for the typed phone number.
            val equals = TextUtils.equals(
                context.getString(R.string.cst_login_sms),
                binding.tvLogintype.text
            )
            if (equals) {
                //获取忘记密码的URL
                val forget_phone_url = LocalKVUtil.getConfigValue("ejs_forget_login_password_url")
                // The URL comes from local config and must be non-empty and start with "http";
                // otherwise only the in-development toast is shown.
                if (TextUtils.isEmpty(forget_phone_url) || !forget_phone_url.startsWith("http")) {
                    toast(context.getString(R.string.cst_module_function_developing))
                } else {
                    WplOpenUtil.openH5Page(this, forget_phone_url)
                }
            } else {
                val phone = binding.etLoginAccount.getText().toString().trim()
                // The number must pass RegularUtil.isMobile before a code is requested;
                // sendSMSCodeSuccess follows if the request succeeds.
                if (TextUtils.isEmpty(phone) || !RegularUtil.isMobile(phone)) {
                    toast(context.getString(R.string.cst_login_phone_hint))
                } else {
                    //发送短信
                    cstPresenter?.getSMSCode(phone)
                }
            }
        }
        binding.tvRegister.setOnClickListener {
            //获取注册的URL
            val register_url = LocalKVUtil.getConfigValue("ejs_login_register_url")
            // Same URL check as the forgot-password link, applied to the register page.
            if (TextUtils.isEmpty(register_url) || !register_url.startsWith("http")) {
                toast(context.getString(R.string.cst_module_function_developing))
            } else {
                WplOpenUtil.openH5Page(this, register_url)
            }
        }
        binding.ivBack.setOnClickListener { finish() }

        // Both of these entries only show the in-development toast.
        binding.llZfb.setOnClickListener {
            toast(context.getString(R.string.cst_module_function_developing))

        }
        binding.llWechat.setOnClickListener {
            toast(context.getString(R.string.cst_module_function_developing))
        }


    }

    /**
     * 检测帐号密码输入框是否为空
     */
    open fun checkContent(): Boolean {
        // The account is trimmed but the password is not, so spaces count as password content.
        val phone = binding.etLoginAccount.getText().toString().trim()
        val password = binding.etLoginPassword.getText().toString()
        // A tag that is missing or holds anything other than 1 counts as not agreed.
        val isAgree = binding.ivAgreement.getTag() == 1
        // The same two checks run in both modes, with mode-specific messages. The agreement is
        // checked last, so empty fields are reported first.
        if (TextUtils.equals(context.getString(R.string.cst_login_sms), binding.tvLogintype.text)) {
            if (TextUtils.isEmpty(phone)) {
                toast(context.getString(R.string.cst_login_hint_input))
                return false
            }
            if (TextUtils.isEmpty(password)) {
                toast(context.getString(R.string.login_hint_pwd))
                return false
            }
        } else {
            if (TextUtils.isEmpty(phone)) {
                toast(context.getString(R.string.cst_login_phone_hint))
                return false
            }
            if (TextUtils.isEmpty(password)) {
                toast(context.getString(R.string.cst_login_sms_hint))
                return false
            }
        }
        if (!isAgree) {
            toast(context.getString(R.string.cst_login_privacy_agree))
            return false
        }
        return true
    }

    /**
     * Both fields are cleared on every switch so that text typed in one mode does not carry over
     * into the other.
     */
    open fun changeLoginType() {
        if (TextUtils.equals(
                context.getString(R.string.cst_login_sms),
                binding.tvLogintype.text
            )
        ) {
            binding.btnForgetpwd.isEnabled = true
            binding.tvLogintype.setText(getString(R.string.cst_login_account))
            binding.ivAccountIcon.setImageResource(R.mipmap.cst_login_phone)
            binding.tvLoginAccount.setText(getString(R.string.open_phone_hint))
            binding.tvLoginPwd.setText(getString(R.string.open_verification_hint))
            // 设置最大输入长度
            binding.etLoginAccount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            binding.etLoginPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            binding.etLoginAccount.hint = context.getString(R.string.cst_login_phone_hint)
            binding.etLoginAccount.inputType = InputType.TYPE_CLASS_PHONE
            binding.ivPwdIcon.setImageResource(R.mipmap.cst_login_yzm)
            binding.etLoginPassword.hint = context.getString(R.string.cst_login_sms_hint)
            binding.etLoginPassword.inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD + InputType.TYPE_CLASS_NUMBER
            // The eye toggle is hidden in SMS mode because the code field uses a number input
            // type.
            binding.ivEye.visibility = View.GONE

            binding.btnForgetpwd.setBackgroundResource(R.color.login_accent_blue)
            binding.btnForgetpwd.setTextColor(Color.WHITE)
            binding.btnForgetpwd.setText(context.getString(R.string.open_obtain_verification))
            binding.btnForgetpwd.gravity = Gravity.CENTER
            binding.etLoginAccount.setText("")
            binding.etLoginPassword.setText("")
            // Marks SMS login for the map built in onAccess.
            loadType = "30"
        } else {
            // 取消60s倒计时
            if (null != countDownDisposable && !countDownDisposable!!.isDisposed) {
                countDownDisposable!!.dispose()
            }
            binding.btnForgetpwd.setEnabled(true)
            binding.tvLogintype.setText(getString(R.string.cst_login_sms))
            binding.ivAccountIcon.setImageResource(R.mipmap.cst_login_account_icon)
            binding.tvLoginAccount.setText(getString(R.string.wpl_login_account))
            binding.tvLoginPwd.setText(getString(R.string.text_password))
            binding.etLoginAccount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
            binding.etLoginPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
            binding.etLoginAccount.hint = context.getString(R.string.cst_login_hint_input)
            binding.etLoginAccount.inputType = InputType.TYPE_CLASS_TEXT
            binding.ivPwdIcon.setImageResource(R.mipmap.cst_login_pwd_icon)
            binding.etLoginPassword.hint = context.getString(R.string.login_hint_pwd)
            binding.etLoginPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT
            binding.ivEye.visibility = View.VISIBLE

            binding.btnForgetpwd.setBackgroundResource(R.color.white)
            binding.btnForgetpwd.setTextColor(context.getColor(R.color.citypass_login_grey))
            binding.btnForgetpwd.setText(context.getString(R.string.forget_password))
            // Account mode shows the button as a right-aligned link rather than the centered blue
            // button used in SMS mode.
            binding.btnForgetpwd.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            binding.etLoginAccount.setText("")
            binding.etLoginPassword.setText("")
            loadType = "0"
        }
    }

    /**
     * 滑块验证通过后登录
     */
    open fun imageVerify() {
        // 弹出验证框
        blockPuzzleDialog = BlockPuzzleDialog(this)
        blockPuzzleDialog?.show()
        blockPuzzleDialog?.setVerifyListener(object : BlockPuzzleDialog.VerifyListener {
            // The time argument is unused; the form is read again at this point, not at button
            // time.
            override fun onAccess(time: Long) {
                blockPuzzleDialog?.dismiss()
                showLoading()
                val user = binding.etLoginAccount.getText().toString().trim()
                val pwd = binding.etLoginPassword.getText().toString()
                val map: MutableMap<String, String> = LinkedHashMap()
                // Works on a copy so loadType itself stays "0". In account mode, an account that
                // RegularUtil.isMobile accepts is sent as "32"; SMS mode always sends "30".
                var loadtype = loadType
                if (TextUtils.equals(loadType, "0")) {
                    // 账号为手机号时 loadtype 传 32
                    if (RegularUtil.isMobile(user)) {
                        loadtype = "32"
                    }
                }
                map["loadtype"] = loadtype
                map["usertype"] = userType

                // A mobile-looking account first has its existence checked. Only code 200 goes on
                // to startLogin; any other code hides the loading and shows the returned message.
                if (RegularUtil.isMobile(user)) {
                    // 手机号先校验是否存在
                    cstPresenter?.checkMobileIsExist(user, userType) { code, msg ->
                        if (code == 200) {
                            presenter?.startLogin(user, pwd, map)
                        } else {
                            hideLoading()
                            toast(msg)
                        }
                    }
                } else {
                    presenter?.startLogin(user, pwd, map)
                }

            }

            override fun onFailed(count: Int) {

            }

            // After the dialog reports too many failed attempts it is closed and a toast explains
            // why; the user must tap login again.
            override fun onMaxFailed() {
                blockPuzzleDialog?.dismiss()
                toast(getString(R.string.cst_vertify_mutile_failed))
            }
        })
    }

    /**
     * 发送验证码后60s内禁止重新发送
     */
    open fun countDownSendSmsTime() {
        // intervalRange(1, 60, 0, 1 s) emits 1 to 60, starting at once and then once per second.
        // The map turns these into 59 down to 0, so the button shows 59 s first and is re-enabled
        // when 0 arrives.
        countDownDisposable = Observable.intervalRange(
            1,
            SMS_EXPIRE_TIME.toLong(),
            0,
            1,
            TimeUnit.SECONDS
        )
            .map { t: Long -> SMS_EXPIRE_TIME - t }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong: Long -> setCountDownCount(aLong) }
    }

    /**
     * Values 59 to 1 pass through the modulo unchanged and are shown with a seconds suffix while
     * the button stays disabled. The final 0 restores the blue background and the resend text.
     */
    open fun setCountDownCount(aLong: Long) {
        val count = aLong % SMS_EXPIRE_TIME

        if (aLong <= 0) {
            binding.btnForgetpwd.isEnabled = true
            binding.btnForgetpwd.setBackgroundResource(R.color.login_accent_blue)
            binding.btnForgetpwd.text = context.getString(R.string.cst_login_sms_resend)
        } else {
            binding.btnForgetpwd.setBackgroundResource(R.color.citypass_login_count_down)
            binding.btnForgetpwd.isEnabled = false
            binding.btnForgetpwd.text = "$count s"
        }
    }


    override fun initView() {

    }


    /**
     * The countdown is disposed first so that no further tick updates a destroyed view. Then both
     * presenters are released and pageControl is nulled.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != countDownDisposable && !countDownDisposable!!.isDisposed) {
            countDownDisposable!!.dispose()
        }
        presenter?.onDestroy()
        cstPresenter?.onDestroy()
        if (null != pageControl) {
            pageControl.onDestroy()
            pageControl = null
        }
    }

    companion object {
        /**
         * Length of the SMS resend lock in seconds; it is the number of countdown ticks and the
         * modulus in setCountDownCount.
         */
        const val SMS_EXPIRE_TIME = 60
    }

}

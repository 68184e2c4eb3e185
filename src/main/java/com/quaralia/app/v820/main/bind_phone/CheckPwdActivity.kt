/*
 * Verifies the user's current password before sending them on to the phone-binding page. The
 * confirm button first rejects empty input. It then calls pwdCheck, which encrypts the password
 * through a plugin route and posts the ciphertext to the password-check API. Both the encryption
 * and the API result come back through one SimpleCallBack. pwdEncryption carries the ciphertext
 * from pwdCheck to the success handler, which forwards it to the next page.
 */
package com.quaralia.app.v820.main.bind_phone

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import androidx.annotation.DrawableRes
import com.quaralia.app.R
import com.quaralia.app.databinding.WplCheckPwdActivityBinding
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.app.v820.util.phoneHide
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.google.gson.JsonObject
import java.util.HashMap

open class CheckPwdActivity : FrmBaseActivity() {
    lateinit var binding: WplCheckPwdActivityBinding
    /**
     * Phone number passed in under PHONE, or an empty string when the extra is missing. It picks
     * which title is shown.
     */
    lateinit var oldPhone: String
    /**
     * Ciphertext set by pwdCheck when encryption returns. It stays null when the response has no
     * "result" field.
     */
    var pwdEncryption: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WplCheckPwdActivityBinding.inflate(layoutInflater)
        setLayout(binding.root)
        initView()
        initEvent()
    }

    open fun initView() {
        pageControl.nbBar.hideLine()
        title = getString(R.string.check_pwd_phone_title)
        oldPhone = intent.getStringExtra(PHONE) ?: ""
        binding.tvTitle.run {
            // With no phone, a generic title is shown; otherwise the masked number is put into the
            // format string.
            if (TextUtils.isEmpty(oldPhone)) {
                text = getString(R.string.check_pwd_phone_title1)
            } else {
                text = String.format(getString(R.string.check_pwd_phone_title2), phoneHide(oldPhone))
            }
        }
    }

    open fun initEvent() {
        binding.btConfirm.setOnClickListener {
            val inputPwd: Editable? = binding.etNewPwd.text
            // Null and zero-length input are both rejected here, but whitespace-only input passes
            // through.
            if (TextUtils.isEmpty(inputPwd)) {
                toast(getString(R.string.login_hint_pwd))
            } else {
                showLoading()
                pwdCheck(inputPwd.toString(), object : SimpleCallBack<JsonObject> {
                    override fun onResponse(data: JsonObject?) {
                        hideLoading()
                        // Forwards the encrypted password rather than the plaintext. finish() then
                        // removes this screen so Back skips it.
                        PageRouter.getsInstance().build("/activity/bindPhoneActivity")
                            .withString("pwd", pwdEncryption)
                            .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation()
                        finish()
                    }

                    override fun onFailure(code: Int, errorMsg: String?, info: JsonObject?) {
                        hideLoading()
                        toast(errorMsg)
                    }

                })
            }
        }

        binding.ivEye1.setOnClickListener {
            changePwdDisplay()
        }
    }

    /**
     * 切换密码显示与隐藏
     */
    open fun changePwdDisplay() {
        val pwdShow: TransformationMethod = HideReturnsTransformationMethod.getInstance()
        val pwdHide: TransformationMethod = PasswordTransformationMethod.getInstance()
        // Any method other than the HideReturns singleton, including the initial one, switches to
        // showing the password.
        if (binding.etNewPwd.transformationMethod != pwdShow) {
            // 修改为显示密码
            changePwdDisplay(pwdShow, R.mipmap.login_btn_open)
        } else {
            // 修改为隐藏密码
            changePwdDisplay(pwdHide, R.mipmap.login_btn_closed)
        }
    }

    open fun changePwdDisplay(format: TransformationMethod, @DrawableRes mip: Int) {
        binding.etNewPwd.transformationMethod = format
        binding.ivEye1.setImageResource(mip)
        // Moves the cursor to the end of the text after the switch. The position is 0 when the
        // text is null.
        binding.etNewPwd.setSelection((binding.etNewPwd.text?.length ?: 0))
    }

    open fun pwdCheck(pwd: String, callBack: SimpleCallBack<JsonObject>?) {
        val params = HashMap<String, String>()
        params["method"] = "encryptSM2"
        params["plaintext"] = pwd
        // The public key is optional; "pubk" is added only when the config value is non-empty.
        val key: String = LocalKVUtil.getConfigValue("sm2-public-key")
        if (!TextUtils.isEmpty(key)) {
            params["pubk"] = key
        }
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
            "sm.provider.operation",
            params,
            object : SimpleCallBack<JsonObject?> {
                override fun onResponse(p0: JsonObject?) {
                    pwdEncryption = p0?.get("result")?.asString
                    // The server check runs on the ciphertext, so a missing result sends null
                    // here.
                    SystemApiCall.checkPassword(pwdEncryption).compose(Transformer.switchSchedulers()).subscribe(object :
                        DataObserver<JsonObject?>() {
                        override fun onSuccess(data: JsonObject?) {
                            // A null body counts as a failure: it goes to onError with code -1 and
                            // a data-error message.
                            if (data == null) {
                                onError(-1, EpointUtil.getApplication().getString(R.string.data_error), data)
                            } else {
                                callBack?.onResponse(data)
                            }
                        }

                        override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                            callBack?.onFailure(code, errorMsg, info)
                        }
                    })
                }

                override fun onFailure(p0: Int, p1: String?, p2: JsonObject?) {
                    // Any encryption failure is reported with code 0 and a fixed message, and the
                    // plugin's own code and text are dropped.
                    callBack?.onFailure(0,
                        EpointUtil.getApplication().getString(R.string.wpl_warn_encryption_failed_psw),
                        null)
                }

            })
    }

    companion object {
        /**
         * Intent extra key for the phone number read in initView.
         */
        const val PHONE = "phone"
    }
}

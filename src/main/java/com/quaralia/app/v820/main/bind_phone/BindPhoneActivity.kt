/*
 * Lets the user bind a new mobile number by requesting an SMS code for the entered phone and then
 * submitting phone, code and a password taken from the intent. Text watchers on both fields enable
 * or disable the confirm button. A successful or rate-limited code request computes a countdown
 * length from a stored send time and a platform expiry setting, then runs a one-second Rx timer
 * that locks the code button. The timer's Disposable is held in a field that both countDown and
 * onDestroy release.
 */
package com.quaralia.app.v820.main.bind_phone

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.quaralia.app.R
import com.quaralia.app.databinding.WplBindPhoneActivityBinding
import com.quaralia.app.restapi.FrameApiCall
import com.quaralia.app.v820.util.CacheUtil
import com.quaralia.app.v820.util.phoneHide
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.RegularUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.ui.baseactivity.control.IBaseView
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

open class BindPhoneActivity : FrmBaseActivity(), IBaseView {

    companion object {
        /**
         * Intent extra key for the password that the confirm request sends along with the new
         * number.
         */
        const val PWD = "pwd"
    }

    /**
     * Handle of the running countdown, or null when no countdown is active.
     */
    var disposable: Disposable? = null
    private val commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)
    /**
     * Countdown length in seconds; setCountTime overwrites it before each countDown call.
     */
    var countDownTime: Long = 60
    /**
     * Created without locking on first access, which happens in onCreate on the main thread.
     */
    val binding: WplBindPhoneActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        WplBindPhoneActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(binding.root)
        initView()
        setEvent()
    }

    override fun initView() {
        setTitle(R.string.open_bind_new_phone_title)
        notAllowClickSubmit()
    }

    open fun setEvent() {
        with(binding) {
            // Listeners are attached before checkAllowClick because setOnClickListener makes a
            // view clickable again, which would undo the initial lock on the confirm button.
            btObtainVerification.setOnClickListener(this@BindPhoneActivity::onClick)
            btConfirm.setOnClickListener(this@BindPhoneActivity::onClick)
            checkAllowClick()
            etPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkAllowClick()
                }
            })
            etVerification.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkAllowClick()
                }
            })
        }
    }

    open fun setCountTime(phone: String?) {
        // Uses the time left from the last send to this phone if any remains, otherwise the full
        // platform expiry.
        countDownTime = (smsTimeLag(phone) ?: smsTimeLagPlat()).toLong()
    }

    open fun onClick(v: View) {
        when (v) {
            binding.btObtainVerification -> {
                if (RegularUtil.isMobile(binding.etPhone.text?.toString() ?: "")) {
                    DeviceUtil.hideInputKeyboard(this)
                    showLoading()
                    // If the call returns null, the elvis branch below only hides the loading
                    // dialog.
                    FrameApiCall.sendShellSmsVerifyCode(binding.etPhone.text?.toString())?.compose(Transformer.switchSchedulers())?.subscribe(object :
                        DataObserver<JsonObject>() {
                        override fun onSuccess(data: JsonObject?) {
                            hideLoading()
                            toast(getString(R.string.user_get_verification_success))
                            // Records the send time under the per-phone key so a later request can
                            // resume the remaining wait.
                            CacheUtil.writeCache(smsGetLastTimekey(binding.etPhone.text?.toString() ?: ""), "${System.currentTimeMillis()}", false)
                            setCountTime("${binding.etPhone.text}")
                            countDown()
                        }

                        override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                            hideLoading()
                            val json = dealJson(info)
                            // The code is matched both as a quoted JSON string and as a bare
                            // value; on a match the countdown starts without a toast.
                            if (json.has("errorcode") && (TextUtils.equals(json.get("errorcode").toString(), "\"004\"") || TextUtils.equals(json.get("errorcode").toString(), "004"))) {
                                setCountTime("${binding.etPhone.text}")
                                countDown()
                            } else {
                                toast(errorMsg)
                            }
                        }
                    }) ?: hideLoading()
                } else {
                    toast(getString(R.string.user_mobile_format_error))
                }
            }
            binding.btConfirm -> {
                val pwd = intent.getStringExtra(PWD)
                val mobile = binding.etPhone.text?.toString()
                val authcode = binding.etVerification.text?.toString()
                showLoading()
                FrameApiCall.updatePhoneNum(pwd, mobile, authcode)?.compose(Transformer.switchSchedulers())?.subscribe(object : DataObserver<JsonObject>() {
                    override fun onSuccess(data: JsonObject?) {
                        hideLoading()
                        toast(getString(R.string.user_bind_phone_success))
                        // Caches the new number under the login id plus the "_mobile" suffix.
                        LocalKVUtil.setConfigValue(commonInfoProvider.getUserInfo().optString("loginid") + "_mobile", mobile)
                        finish()
                        pageControl.finish()
                    }

                    override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                        hideLoading()
                        toast(errorMsg)
                    }
                }) ?: hideLoading()
            }
        }
    }

    open fun countDown() {
        binding.btObtainVerification.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.gray_B3B7C1
            )
        )
        // intervalRange emits 0 to countDownTime-1, the first value at once and then one per
        // second. With 60, the label shows 59 down to 0 before completion restores the button.
        disposable = Observable.intervalRange(0, countDownTime, 0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The button becomes unclickable only on the first tick, not before the timer
                // starts.
                binding.btObtainVerification.isClickable = false
                binding.btObtainVerification.text = "${countDownTime - it - 1}秒"
            }.doOnComplete {
                binding.btObtainVerification.isClickable = true
                binding.btObtainVerification.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.blue_2e6be5
                    )
                )
                binding.btObtainVerification.text = getString(R.string.open_obtain_verification)
                disposable?.dispose()
                disposable = null
            }.subscribe()
    }

    /**
     * 设置确定按钮在手机号、验证码信息都完整之前不可被点击
     */
    open fun notAllowClickSubmit() {
        binding.btConfirm.isClickable = false
        binding.btConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_B3B7C1))
    }

    /**
     * 设置确定按钮在手机号、验证码信息都完整之后可被点击
     */
    open fun allowClickSubmit() {
        binding.btConfirm.isClickable = true
        binding.btConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_2e6be5))
    }

    open fun checkAllowClick() {
        val phoneContent = binding.etPhone.text
        val verifyContent = binding.etVerification.text
        // Only checks that both fields are non-empty; the phone format is checked only when a code
        // is requested.
        if (!TextUtils.isEmpty(phoneContent) && !TextUtils.isEmpty(verifyContent)) {
            allowClickSubmit()
        } else {
            notAllowClickSubmit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer updates views of a destroyed activity.
        disposable?.dispose()
        disposable = null
    }

    /**
     * 获取缓存key
     */
    open fun smsGetLastTimekey(phone: String): String {
        // An empty phone or one without "*" is passed through phoneHide; a phone that already
        // contains "*" is used as it is.
        return if (TextUtils.isEmpty(phone) || !phone.contains("*")) {
            "last_time_${phone.phoneHide()}"
        } else {
            "last_time_$phone"
        }
    }

    /**
     * 倒计时
     */
    open fun smsTimeLag(phone: String?): Int? {
        val key = smsGetLastTimekey(phone ?: "")
        return LocalKVUtil.getConfigValue(key)?.let {
            try {
                // Remaining seconds equal the expiry minus the seconds since the stored send time.
                // With an expiry of 60 and a send 25 s ago the result is 35. After 70 s it is -10,
                // so the method returns null and the caller falls back to the full expiry. A
                // non-numeric stored value also yields null.
                val lastTime = (smsTimeLagPlat() - (System.currentTimeMillis() - it.toLong()) / 1000).toInt()
                if (lastTime > 0) lastTime else null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * 平台设置：验证码多长时间过期(默认60s)
     */
    open fun smsTimeLagPlat(): Int {
        // A missing or empty setting gives 60, and an unparseable one also gives 60. A parsed
        // value must exceed 30 or it becomes 30: "20" gives 30, "30" gives 30 and "45" gives 45.
        return LocalKVUtil.getConfigValue("sms-expire-time")?.let {
            if (TextUtils.isEmpty(it)) {
                60
            } else {
                (try {
                    it.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    60
                }).takeIf { time -> time > 30 } ?: 30
            }
        } ?: 60
    }

    open fun dealJson(info: JsonObject?): JsonObject {
        val json = info?.takeIf {
            it.has("custom")
        }?.let { json ->
            json.get("custom").toString().let {
                if (it.contains("\\")) {
                    it.replace("\\", "").let { s ->
                        s.substring(1, s.length - 1)
                    }
                } else {
                    it
                }
            }.let {
                try {
                    Gson().fromJson(it, JsonObject::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A custom value that fails to parse yields an empty object rather than
                    // falling back to info.
                    JsonObject()
                }
            }
        }
        // Without a "custom" member the original info is returned, and a null info gives an empty
        // object.
        return json ?: info ?: JsonObject()
    }
}

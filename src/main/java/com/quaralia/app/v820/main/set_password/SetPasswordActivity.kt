/*
 * Runs a screen where the signed-in user sets a new password, with their avatar, organisation line
 * and password hint filled in from the common info provider's user info. Clicks route through one
 * onClick dispatcher: the confirm button checks that both fields match and fit the server's
 * complexity regex, then hands the password to the presenter. The avatar can be changed by camera
 * or album; results come back through onActivityResult, then the photo selector, then onCompelete,
 * then the presenter. EventBus messages reload the avatar, and displayBindInfo, given face and
 * phone binding flags, chooses which binding entries are shown.
 */
package com.quaralia.app.v820.main.set_password

import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View

import androidx.core.content.ContextCompat

import com.quaralia.app.R
import com.quaralia.app.databinding.WplSetPasswordActivityBinding
import com.quaralia.app.factory.F
import com.quaralia.app.v820.util.parseBooleanMayNull
import com.quaralia.app.v820.util.ImageUtilV8
import com.quaralia.app.widget.dialog.CheckPasswordDialog
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.core.util.device.PhotoSelector
import com.quaralia.core.util.permission.PermissionRequestUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.ui.widget.popmenu.ActionSheet
import com.quaralia.ui.widget.dialog.DialogUtil

import java.util.regex.Pattern

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置密码相关界面
 */
open class SetPasswordActivity : FrmBaseActivity(), PhotoSelector.CompressResult{

    companion object {
        /**
         * 是否允许返回
         */
        const val IS_ALLOW_GO_BACK = "isAllowGoBack"
    }

    /**
     * Built on first access without synchronization, so it must first be touched on the main
     * thread; onCreate does this through setLayout before anything else uses it.
     */
    val binding: WplSetPasswordActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        WplSetPasswordActivityBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate after the listeners are wired. Clicks can only arrive after onCreate
     * returns, so presenter.modifyPwd and the other handlers find it set.
     */
    lateinit var presenter: SetPasswordPresenter

    /**
     * Created on the first avatar tap and reused for later taps, so its items and listener are set
     * up only once.
     */
    var actionSheet: ActionSheet? = null
    var photoSelector: PhotoSelector? = null
    /**
     * Looked up once per activity. userInfo is read again on each use, so later reloads show
     * whatever the provider holds at that moment.
     */
    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)
    /**
     * Defaults to true and is overwritten from the intent extra in initView. It controls both the
     * back key and whether the skip link is visible.
     */
    var isAllowGoBack: Boolean = true //是否允许返回

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(binding.root)
        EventBus.getDefault().register(this)
        initView()
        setEvent()
        // The presenter is built only after the views and listeners exist, and checkLoginId runs
        // last because it depends on the presenter.
        presenter = initPresenter()
        presenter.checkLoginId()
    }

    open fun initPresenter(): SetPasswordPresenter {
        // The presenter is looked up by name through the factory and cast. Subclasses can override
        // this to supply their own presenter.
        return F.presenter.newInstance("SetPasswordPresenter", pageControl, this) as SetPasswordPresenter
    }

    open fun initView() {
        pageControl.nbBar.hide()
        // The extra is missing when the screen is opened normally, so back navigation stays
        // allowed unless a caller passes false.
        isAllowGoBack = intent.getBooleanExtra(IS_ALLOW_GO_BACK, true)

        val userInfo = mCommonInfoProvider.userInfo
        ImageUtilV8.loadImageUseUrl(binding.ivHeader, binding.tvHead, userInfo.optString("displayname") ?: "",
            userInfo.optString("src"), userInfo.optString("backgroundcolor"),
            mCommonInfoProvider.myHeadUrl, userInfo.optString("photoexist").parseBooleanMayNull())

        val ouName = userInfo.optString("ouname")
        val title = userInfo.optString("title")
        // Joins whichever parts exist. Example: "Sales" with no title gives "Sales"; "Sales" with
        // "Lead" gives "Sales - Lead"; if both are empty it shows the empty title.
        binding.tvOuName.text = if (ouName.isEmpty() || title.isEmpty()) {
            if (ouName.isEmpty()) title else ouName
        } else {
            "$ouName - $title"
        }

        binding.tvPwdHint.text = userInfo.optString("complexpasswordmsg")
        binding.tvName.text = userInfo.optString("displayname")
        // When going back is not allowed, the skip link is hidden as well. Together with
        // onBackPressed, this leaves no way to skip setting a password from this screen.
        if (isAllowGoBack) {
            binding.tvNotSet.visibility = View.VISIBLE
        } else {
            binding.tvNotSet.visibility = View.GONE
        }

        // Starts disabled, although setEvent re-evaluates this state after wiring the listeners.
        notAllowClickSubmit()
        photoSelector = PhotoSelector()
    }

    /**
     * With isAllowGoBack false the back key is ignored entirely.
     */
    override fun onBackPressed() {
        if (isAllowGoBack) {
            super.onBackPressed()
        }
    }

    open fun setEvent() {
        binding.tvNotSet.setOnClickListener(::onClick)
        binding.btConfirm.setOnClickListener(::onClick)
        // This must come after setOnClickListener on btConfirm, because setting a listener makes
        // an Android view clickable again and would undo the disabled state from initView.
        // isAllowClick puts the correct state back.
        isAllowClick()
        binding.tvBindPhone.setOnClickListener(::onClick)
        binding.ivPhone.setOnClickListener(::onClick)
        binding.tvBindFace.setOnClickListener(::onClick)
        binding.ivFace.setOnClickListener(::onClick)
        binding.tvHead.setOnClickListener(::onClick)
        binding.ivHeader.setOnClickListener(::onClick)
        binding.ivEye1.setOnClickListener(::onClick)
        binding.ivEye2.setOnClickListener(::onClick)

        // Each edit in either field re-runs isAllowClick, so the confirm button tracks whether
        // both fields hold text.
        binding.etNewPwd.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun afterTextChanged(p0: Editable?) {
                isAllowClick()
            }
        })
        binding.etNewPwd2.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun afterTextChanged(p0: Editable?) {
                isAllowClick()
            }
        })
    }

    /**
     * Views are matched by identity against the binding's views. Text and icon pairs share one
     * branch, so tapping either one does the same thing.
     */
    open fun onClick(view: View) {
        when (view) {
            binding.tvNotSet -> onBackPressed()
            binding.btConfirm -> {
                val newPwdEdit = binding.etNewPwd.text //新密码
                val confirmPwdEdit = binding.etNewPwd2.text //确认密码
                val userInfoJson = mCommonInfoProvider.userInfo

                // Mismatch is checked first. Example: "abc1" and "abc2" show the not-same toast
                // and stop before the regex or the presenter are reached.
                if (!TextUtils.equals(newPwdEdit, confirmPwdEdit)) { //判断两次密码是否一致
                    toast(getString(R.string.pwd_notsame_error))
                    return
                }

                //密码是否符合服务器配置的密码复杂规则 如不符合，需要提示（密码策略）
                val rule = userInfoJson["complexpassword"].toString()
                // Pattern.matches needs the whole password to match the rule. Example: with rule
                // "[0-9]+", "123" passes but "12a" fails and shows the server's
                // complexpasswordmsg.
                if (!Pattern.matches(rule, confirmPwdEdit?.toString() ?: "")) {
                    val rulemsg = userInfoJson["complexpasswordmsg"].toString()
                    toast(rulemsg)
                    return
                }

                // Only reached after both checks pass; the confirmed value is what gets sent.
                confirmPwdEdit?.toString()?.let { presenter.modifyPwd(it) }
            }
            binding.tvBindPhone, binding.ivPhone -> bindPhone()
            binding.tvBindFace, binding.ivFace -> bindFace()
            binding.tvHead, binding.ivHeader -> {
                if (actionSheet == null) {
                    actionSheet = ActionSheet(activity)
                    actionSheet?.let {
                        it.setPrompt(getString(R.string.user_change_head))
                        it.addItems(arrayOf(getString(R.string.take_photo), getString(R.string.album)))
                        it.setItemClickListener { i, content ->
                            when (i) {
                                0 -> {
                                    // Request code 0 is what onActivityResult maps to
                                    // handleCamera.
                                    photoSelector?.requestSysCamera(this, 0)
                                }
                                1 -> {
                                    // Album picking runs only after the media-image permission is
                                    // granted. Request code 1 maps to handlePick in
                                    // onActivityResult.
                                    PermissionRequestUtil.startRequestPermissions(supportFragmentManager, PermissionUtil.PERMISSION_MEDIA_IMAGES){
                                        if (it) {
                                            try {
                                                photoSelector?.requestPhotoPick(this, 1)
                                            } catch (e: Exception) {
                                                ToastUtil.toastShort(getString(R.string.toast_no_album))
                                            }
                                        } else {
                                            // On a refusal, the reminder names the images
                                            // permission on Android 13 (TIRAMISU) and later, and
                                            // the storage permission below that. The positive
                                            // button opens the app's system settings.
                                            DialogUtil.remindGoSetting(context, if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getString(R.string.permission_image) else getString(R.string.permission_storage), { dialog, _ ->
                                                PermissionUtil.goAppSetting(activity)
                                                dialog?.dismiss()
                                            }, { dialog, which ->
                                                dialog?.dismiss()
                                            })
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                actionSheet?.show()
            }
            binding.ivEye1, binding.ivEye2 -> {
                changePwdDisplay()
            }
        }

    }

    /**
     * Opens a dialog built with CheckPasswordDialog. Its positive button asks the presenter to
     * register or cancel face info.
     */
    open fun bindFace() {
        val title = getString(R.string.face_bind)
        val buttonTitle = getString(R.string.bind_face)
        CheckPasswordDialog.Builder.getInstance().setContext(this).setTitle(title)
            .setPositionButton(buttonTitle) { _, _ ->
                presenter.registeredOrCancelledFaceInfo()
            }.create().show()
    }

    /**
     * Routes to the check-password page with a slide-from-bottom transition.
     */
    open fun bindPhone() {
        PageRouter.getsInstance().build("/activity/checkPwdActivity")
            .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom).navigation()
    }

    open fun changePwdDisplay() {
        val transitionMethodShow = HideReturnsTransformationMethod.getInstance()
        val transitionMethodHide = PasswordTransformationMethod.getInstance()
        // The current mode is read only from etNewPwd by comparing it with the shared singleton,
        // and both fields then follow it. Any other method, including the password mask, counts as
        // hidden, so the first tap shows the text.
        if (binding.etNewPwd.transformationMethod == transitionMethodShow) {
            changePwdDisplay(transitionMethodHide, R.mipmap.login_btn_closed)
        } else {
            changePwdDisplay(transitionMethodShow, R.mipmap.login_btn_open)
        }
    }

    open fun changePwdDisplay(transitionMethod: TransformationMethod, resId: Int) {
        // 切换密码显示方式
        binding.etNewPwd.transformationMethod = transitionMethod
        binding.etNewPwd2.transformationMethod = transitionMethod
        binding.ivEye1.setImageResource(resId)
        binding.ivEye2.setImageResource(resId)
        // Changing the transformation is followed by moving the cursor to the end of etNewPwd;
        // etNewPwd2's cursor is left alone.
        binding.etNewPwd.setSelection(binding.etNewPwd.text?.length ?: 0)
    }

    /**
     * A null path from the selector is passed on as an empty string.
     */
    override fun onCompelete(imagePath: String?) {
        presenter.updatePhoto(imagePath ?: "")
    }

    /**
     * Runs on the main thread because it touches views. It reloads the avatar with the same call
     * as initView, but only for the two event types checked below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveMsg(messageEvent: MessageEvent) {
        // 头像或人脸信息变化时刷新头像
        if (4098 == messageEvent.type || messageEvent.type == 28673) {
            val userInfo = mCommonInfoProvider.userInfo
            ImageUtilV8.loadImageUseUrl(binding.ivHeader, binding.tvHead, userInfo.optString("displayname") ?: "",
                userInfo.optString("src"), userInfo.optString("backgroundcolor"),
                mCommonInfoProvider.myHeadUrl, userInfo.optString("photoexist").parseBooleanMayNull())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. The request codes are the ones passed by the
        // action sheet, 0 for camera and 1 for album.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                0 -> photoSelector?.handleCamera(this) //获取系统相机拍摄的图片
                1 -> photoSelector?.handlePick(pageControl.context, data, this) //获取从系统相册选择的照片
            }
        }
    }

    open fun displayBindInfo(isFaceLogin: Boolean, isPhoneBind: Boolean) {
        // Face counts as bound only if the "arcface" plugin is also enabled. Example: face true,
        // plugin off and phone true takes the phone-only branch.
        val isFace = isFaceLogin && EpointServiceLoader.get(ICommonInfoProvider::class.java).pluginEnable("arcface") //人脸登录

        if (isFace && isPhoneBind) { //如果都绑定
            isDisplayAllBind(true)
        } else if (isFace) { //只绑定人脸
            isDisplayAllBind(false)
            binding.tvBind.text = getString(R.string.open_tv_bind_face)
            binding.ivBind.setImageResource(R.mipmap.open_btn_face)
            binding.llBind.setOnClickListener { bindFace() }
        } else if (isPhoneBind) { //只绑定手机
            isDisplayAllBind(false)
            binding.tvBind.text = getString(R.string.open_tv_bind_phone)
            binding.ivBind.setImageResource(R.mipmap.open_btn_phone)
            binding.llBind.setOnClickListener { bindPhone() }
        } else {
            isDisplayAllBind(null)
        }
    }

    /**
     * 是否显示所有绑定（人脸、手机）
     * 为null，全部隐藏（包括右侧按钮）；为false，隐藏人脸、手机，显示右侧按钮；为true，显示人脸、手机，隐藏右侧按钮
     */
    open fun isDisplayAllBind(isDisplay: Boolean?) {
        // Defaults are entries shown and right button hidden, which is the true case. Null and
        // false each override part of that.
        var displayAll = View.VISIBLE
        var displayRight = View.GONE
        if (isDisplay == null) {
            displayAll = View.GONE
        } else if (isDisplay != true) {
            displayAll = View.GONE
            displayRight = View.VISIBLE
        }
        binding.vInterval.visibility = displayAll
        binding.ivPhone.visibility = displayAll
        binding.tvBindPhone.visibility = displayAll
        binding.ivFace.visibility = displayAll
        binding.tvBindFace.visibility = displayAll
        binding.llBind.visibility = displayRight
    }

    /**
     * Disabling is shown by removing clickability and using a gray background; allowClickSubmit
     * reverses both with blue.
     */
    open fun notAllowClickSubmit() {
        binding.btConfirm.isClickable = false
        binding.btConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_B3B7C1))
    }

    open fun allowClickSubmit() {
        binding.btConfirm.isClickable = true
        binding.btConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_2e6be5))
    }

    open fun isAllowClick() {
        val newPwd = binding.etNewPwd.text
        val confirmPwd = binding.etNewPwd2.text

        // Only non-emptiness is checked here; matching and complexity are checked when confirm is
        // tapped.
        if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
            allowClickSubmit()
        } else {
            notAllowClickSubmit()
        }
    }

}

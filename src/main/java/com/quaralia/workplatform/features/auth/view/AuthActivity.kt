/*
 * Shows an authorization prompt for the app named by the "appkey" intent extra. Data setup asks
 * AuthViewModel for the app's info, and its observer fills in the logo and the apply text.
 * Agreeing requests an auth code with the same key: a result with code 1 closes the screen, and
 * any other result toasts its message. Refusing and the back button close the screen without a
 * request.
 */
package com.quaralia.workplatform.features.auth.view

import com.quaralia.app.R
import com.quaralia.app.databinding.WplActivityAuthBinding
import com.quaralia.workplatform.base.WplBaseActivity
import com.quaralia.workplatform.features.auth.viewmodel.AuthViewModel
import com.quaralia.workplatform.util.WplDelegatorUtil

@Deprecated("采用内置授权小程序打开方式")
class AuthActivity : WplBaseActivity() {

    private val viewModel: AuthViewModel by generateViewModel { AuthViewModel::class.java }
    private val binding: WplActivityAuthBinding by viewBindingProperty(WplActivityAuthBinding::inflate)

    override fun initView() {
        navBack.setImageResource(R.mipmap.img_exit_nav_btn)
        toolbarHelper.enableDivider(false)
        navBack.setOnClickListener { cancelAuth() }
        binding.btnAuthAgree.setOnClickListener { agreeAuth() }
        binding.tvAuthRefuse.setOnClickListener { refuseAuth() }
    }

    override fun initData() {
        // A missing extra becomes an empty string, which getAuthAppInfo passes on to the API call
        // without checking it.
        viewModel.getAuthAppInfo(intent.getStringExtra("appkey") ?: "")
    }

    override fun observeData() {
        viewModel.authCodeLiveData.observe(this) {
            // Only the result code is checked here; the auth code carried in the result is not
            // read.
            if (it.code == 1) {
                finish()
            } else {
                it.errorMsg?.let { it1 ->
                    toast(it1)
                }
            }
        }

        viewModel.appInfoLiveData.observe(this) {
            WplDelegatorUtil.imageDelegator.loadImage(this, it.logoUrl, binding.ivAuthIcon, null, null)
            binding.tvAuthApply.text = String.format(getString(R.string.wpl_auth_apply), it.appName)
        }

        viewModel.errorLiveData.observe(this) {
            it.message?.let { it1 ->
                toast(it1)
            }
        }
    }

    /**
     * 同意授权
     */
    private fun agreeAuth() {
        // An empty key makes the view model post code 1001 instead of calling the API.
        viewModel.getUserAuthCode(intent.getStringExtra("appkey") ?: "")
    }

    /**
     * 拒绝授权
     */
    private fun refuseAuth() {
        finish()
    }

    /**
     * 取消授权
     */
    private fun cancelAuth() {
        finish()
    }
}

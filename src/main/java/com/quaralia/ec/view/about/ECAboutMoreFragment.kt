/*
 * Shows an applet's more-information page from a JSON-encoded detail passed in the fragment
 * arguments. initData decodes that detail into detailEntity and sets up the filing-number link.
 * observeData copies the other fields into text views, so they stay empty unless initData has run
 * first. A tap on the filing number is first offered to an optional service provider, and
 * otherwise opens a query URL. initView builds the toolbar, whose left button pops the page only
 * inside ECWebActivity.
 */
package com.quaralia.ec.view.about

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmFragment
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcActivityMoreBinding
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.serviceprovider.IECOnClickFilingnumberServiceProvider
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson

class ECAboutMoreFragment : BaseMvvmFragment() {

    companion object {
        fun newInstance(bundle: Bundle? = null): ECAboutMoreFragment {
            return ECAboutMoreFragment().apply {
                this.arguments = bundle
            }
        }
    }

    // 内容布局加入到根布局的容器中
    val binding: EcActivityMoreBinding by FragmentViewBindingProperty { fragment: Fragment ->
        val inflate = EcActivityMoreBinding.inflate(LayoutInflater.from(fragment.context))
        // The factory attaches the inflated content to rootBinding.flContainer before returning
        // it, so the binding's views sit inside that container.
        rootBinding.flContainer.addView(inflate.root)
        inflate
    }

    private var detailEntity: ECAboutAppletEntity? = null

    override fun initView() {
        initToolbar()
    }

    override fun initData() {
        // This uses let rather than ?.let, so a missing argument reaches the block as null and
        // isNullOrEmpty skips parsing; malformed JSON makes fromJson throw.
        arguments?.getString("detail").let {
            if (!it.isNullOrEmpty()) {
                detailEntity = Gson().fromJson(it, ECAboutAppletEntity::class.java)
            }
        }
        // 备案号的存在性判断
        if (!detailEntity?.filingnumber.isNullOrEmpty()) {
            // The provider is looked up once here and captured by the click listener; it may be
            // null.
            val setOnClickFilingnumberServiceProvider =
                ECServiceLoader.getNullable(IECOnClickFilingnumberServiceProvider::class.java)
            // Adds the underline flag and keeps the existing paint flags.
            binding.tvFilingNumber.paint.flags = binding.tvFilingNumber.paint.flags or Paint.UNDERLINE_TEXT_FLAG
            binding.tvFilingNumber.text = detailEntity?.filingnumber
            binding.tvFilingNumber
                .setOnClickListener {
                    // The fallback route runs when there is no provider, when detailEntity is
                    // null, or when the provider's call does not return true; for example, a
                    // provider that returns false still leads to the URL below.
                    if (setOnClickFilingnumberServiceProvider == null || detailEntity?.let {
                            setOnClickFilingnumberServiceProvider.setOnClickListener(this@ECAboutMoreFragment, it)
                        } != true
                    ) {
                        ECRouterHelper(this@ECAboutMoreFragment)
                            .pageUrl(
                                detailEntity?.filingnumberqueryurl.orEmpty().ifEmpty {
                                    getString(R.string.ec_filing_number_url)
                                },
                            )
                            .route()
                    }
                }
        } else {
            // With no filing number, the view is hidden and gets no click listener.
            binding.tvFilingNumber.visibility = View.GONE
        }
    }

    override fun observeData() {
        binding.tvDeveloper.text = detailEntity?.source.orEmpty()
        binding.tvAppId.text = detailEntity?.appkey.orEmpty()
        binding.tvServiceType.text = detailEntity?.classifyname.orEmpty()

        binding.tvServiceTerm.text = detailEntity?.applicationdesc.orEmpty()
    }

    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(
            isShowToolbar = true,
            // 使得ToolbarView填充满屏幕（不会往下压缩）
            isStatusBarTransparent = true,
        )
    }

    /**
     * 设置顶部标题
     */
    private fun initToolbar() {
        toolbarHelper.setBackgroundColor(Color.WHITE)
        toolbarHelper.enableDivider(false)
        toolbarHelper.setTitle(getString(R.string.ec_more_information)) // 关于我们的相关信息
        val primeAuxiliaryTestToolbarView =
            ECPrimeAuxiliaryView(context, false, true, true)
        primeAuxiliaryTestToolbarView.setOnLeftListener {
            popBack()
        }
        toolbarHelper.addLeftView(
            primeAuxiliaryTestToolbarView,
            R.id.toolbar_left_a,
        )
    }

    /**
     * 退出
     */
    private fun popBack() {
        // When the host activity is null or is not an ECWebActivity, the back button does nothing.
        activity.let {
            if (it is ECWebActivity) {
                it.pop()
            }
        }
    }
}

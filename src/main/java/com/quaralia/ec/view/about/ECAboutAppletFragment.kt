/*
 * Shows the about page for one applet hosted in ECWebActivity. initView parses the "detail" JSON
 * argument into detailEntity, then wires the icon, back, share, more-information and performance
 * rows. initData reads detailEntity, which only initView sets, so it relies on initView having run
 * first: it requests the full details by appguid and builds the ordered more-menu map. observeData
 * fills the title, description and team source once the view model publishes those details.
 */
package com.quaralia.ec.view.about

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmFragment
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcFragmentAboutAppletBinding
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECAboutAppletServiceProvider
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebViewModel
import com.google.gson.Gson

/**
 * 小程序 - 关于详情页
 */
class ECAboutAppletFragment : BaseMvvmFragment() {

    companion object {
        const val EVENT_ADD_APPLET = "addApplet"           //添加我的小程序
        const val EVENT_SETTINGS = "settings"              //小程序设置
        const val EVENT_FEEDBACK = "feedback"              //反馈
        const val EVENT_SHARE = "share"                    //分享

        fun newInstance(bundle: Bundle? = null): ECAboutAppletFragment {
            return ECAboutAppletFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Inflated lazily on first access; the new root is added to rootBinding.flContainer, so the
     * page content sits inside the base fragment's container.
     */
    val binding by FragmentViewBindingProperty<ECAboutAppletFragment, EcFragmentAboutAppletBinding>({
        EcFragmentAboutAppletBinding.inflate(LayoutInflater.from(it.context)).also {
            rootBinding.flContainer.addView(it.root)
        }
    })

    private val viewModelDelegate = generateViewModel {
        ECAboutAppletViewModel::class.java
    }

    val viewModel: ECAboutAppletViewModel
        get() = viewModelDelegate.value

    /**
     * May be null; every use goes through ?., so with no provider the share and menu actions do
     * nothing.
     */
    private val aboutEventServiceProvider = ECServiceLoader.getNullable(IECAboutAppletServiceProvider::class.java)


    //更多菜单连接
    private var moreMenuList: LinkedHashMap<String, () -> Unit>? = null

    private var detailEntity: ECAppletDetailEntity? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        initToolbar()
        // An absent or empty "detail" leaves detailEntity null, so the icon loads with a null
        // source and events fall back to an empty appid.
        arguments?.getString("detail")?.apply {
            if (isNotEmpty()) {
                detailEntity = Gson().fromJson(this, ECAppletDetailEntity::class.java)
            }
        }
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(requireContext(), detailEntity?.icon, binding.ivIcon, null, null)
        binding.tvInto.setOnClickListener {
            popBack()
        }

        //分享逻辑
        binding.tvShare.setOnClickListener {
            // The share action is handed to the provider with the applet id and EVENT_SHARE.
            aboutEventServiceProvider?.onAboutEventCall(detailEntity?.appid ?: "", EVENT_SHARE)
        }
        //开发团队
        binding.llTeam.setMainTitle(getString(R.string.ec_develop_team))
        binding.llTeam.setRightStyle(2)
        //更多信息
        binding.llMore.setMainTitle(getString(R.string.ec_more_information))
        binding.llMore.setRightStyle(1)
        binding.llMore.setOnClickListener {
            (activity as ECWebActivity)
                .push(
                    fragment = ECAboutMoreFragment.newInstance(Bundle().apply {
                        // Sends whatever the live data holds at click time, which is null until
                        // the detail request has returned.
                        putString("detail",Gson().toJson(viewModel.aboutAppletDetailLiveData.value))
                    })
                )
        }

        //性能监测
        binding.llPerf.visibility = View.GONE
        // The performance row stays hidden unless "pageUrl" is present and
        // ECWebViewModel.isDebugMode accepts it.
        arguments?.getString("pageUrl")?.apply {
            if (ECWebViewModel.isDebugMode(this)) {
                binding.llPerf.visibility = View.VISIBLE
                binding.llPerf.setMainTitle(getString(R.string.ec_perf_information))
                binding.llPerf.setRightStyle(1)
                // The raw "detail" string is captured once here and forwarded unparsed,
                // independent of later live data updates.
                val finalDetail = arguments?.getString("detail")
                binding.llPerf.setOnClickListener {
                    (activity as ECWebActivity)
                        .push(
                            fragment = ECPerfAppletFragment.newInstance(Bundle().apply {
                                putString("detail", finalDetail)
                            })
                        )
                }
            }
        }
    }

    override fun initData() {
        // The request is skipped when appguid is null or empty, in which case the title,
        // description and team source are never filled.
        if(!detailEntity?.appguid.isNullOrEmpty()){
            viewModel.getAppletAboutDetails(detailEntity?.appguid!!)
        }

        // linkedMapOf keeps insertion order, so the entries stay in the order add to my applets,
        // settings, feedback.
        val defaultMenuList = linkedMapOf<String, () -> Unit>(
            getString(R.string.ec_add_to_my_applet)
                    to { aboutEventServiceProvider?.onAboutEventCall(detailEntity?.appid ?: "", EVENT_ADD_APPLET) },
            getString(R.string.ec_settings)
                    to { aboutEventServiceProvider?.onAboutEventCall(detailEntity?.appid ?: "", EVENT_SETTINGS) },
            getString(R.string.ec_feedback)
                    to { aboutEventServiceProvider?.onAboutEventCall(detailEntity?.appid ?: "", EVENT_FEEDBACK) },
        )
        // The provider may return a replacement map for this appid; with no provider, or a null
        // result, the defaults are kept.
        moreMenuList = aboutEventServiceProvider?.resetMoreMenuList(detailEntity?.appid ?: "", defaultMenuList) ?: defaultMenuList
    }

    override fun observeData() {
        // Fires on each new detail value while the fragment is its lifecycle owner.
        viewModel.aboutAppletDetailLiveData.observe(this) {
            binding.tvTitle.text = it.applicationname
            binding.content.text = it.applicationdesc
            binding.llTeam.setRightTitle(it.source)
        }

    }

    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(
            isStatusBarColorFontBlack = true,
            isCanTransferCustomTitleStatusColor = true
        )
    }

    /**
     * 初始化标题栏
     */
    private fun initToolbar() {
        toolbarHelper.setBackgroundColor(Color.WHITE)
        toolbarHelper.enableDivider(false)
        toolbarHelper.setTitle(getString(R.string.ec_about_applet))
        // Its left button pops the page, the same as the "into" text.
        val leftView = ECPrimeAuxiliaryView(context, false, true, true).also {
            it.setOnLeftListener {
                popBack()
            }
        }
        toolbarHelper.addLeftView(leftView, R.id.toolbar_left_a)

    }

    /**
     * Pops only when the host is ECWebActivity; with any other or no activity the call has no
     * effect.
     */
    private fun popBack() {
        activity?.apply {
            if (this is ECWebActivity) {
                pop()
            }
        }
    }


}

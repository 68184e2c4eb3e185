/*
 * Lets the user pick an app language from a list and save it. initView adds a disabled save button
 * to the toolbar, and initData fills the list and records the tapped row's tag as the chosen
 * locale. saveLocale applies that locale and asks WplLanguageSettingViewModel for the tab list.
 * The loading dialog follows the view model's loading count, and the result either restarts the
 * main screen or restores the previous locale.
 */
package com.quaralia.workplatform.features.setting.view

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.R
import com.quaralia.ui.widget.recyclerview.RvItemClick
import com.quaralia.app.databinding.WplActivitySettingLanguageBinding
import com.quaralia.app.factory.F
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.workplatform.base.WplBaseActivity
import com.quaralia.workplatform.features.setting.adapter.WplLanguageSettingAdapter
import com.quaralia.workplatform.features.setting.viewmodel.WplLanguageSettingViewModel
import com.quaralia.workplatform.service.provider.IWplLanguageServiceProvider
import com.quaralia.workplatform.util.WplLanguageUtil
import com.quaralia.workplatform.widget.view.WplTBTextView

/**
 * 模块：语言设置页面
 */
class WplLanguageSettingActivity : WplBaseActivity() {
    /**
     * 当前语言环境
     */
    private var currentLocale: String = ""

    /**
     * 设置语言环境
     */
    private var selectLocale: String = ""

    /**
     * 设置语言的adapter
     */
    private var languageAdapter: WplLanguageSettingAdapter? = null

    /**
     * 数据列表
     */
    private lateinit var dataList: Array<String>
    private val binding: WplActivitySettingLanguageBinding by ActivityViewBindingProperty {
        WplActivitySettingLanguageBinding.inflate(LayoutInflater.from(it)).apply {
            rootBinding.flContainer.addView(root)
        }
    }

    /**
     * 保存语言
     */
    lateinit var nbRight: TextView
    private val languageViewModel: WplLanguageSettingViewModel by generateViewModel { WplLanguageSettingViewModel::class.java }
    /**
     * This is a nullable lookup, so when no provider is registered the success path in observeData
     * skips setLocal and still restarts the main screen.
     */
    private val wplLanguageProvider: IWplLanguageServiceProvider? =
        EpointServiceLoader.getNullable(IWplLanguageServiceProvider::class.java)

    override fun initView() {
        toolbarHelper.setTitle(getString(R.string.wpl_setting_language_title))
        nbRight = WplTBTextView(this).apply {
            text = getString(R.string.save)
            setOnClickListener { saveLocale() }
            // This is set after setOnClickListener because Android's setOnClickListener makes the
            // view clickable again. The button stays inert until a different language is picked.
            isClickable = false
        }
        toolbarHelper.addRightView(nbRight, -1)
        binding.rvSettingLanguage.layoutManager = LinearLayoutManager(this)
        binding.rvSettingLanguage.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun initData() {
        currentLocale = WplLanguageUtil.getLocale()
        dataList = resources.getStringArray(R.array.wpl_language_name)
        // The adapter is built by name through F.adapter from the language names and
        // currentLocale, then cast to WplLanguageSettingAdapter.
        languageAdapter = F.adapter
            .newInstance("LanguageSettingAdapter", dataList, currentLocale) as WplLanguageSettingAdapter
        binding.rvSettingLanguage.adapter = languageAdapter
        languageAdapter?.itemClickListener = RvItemClick.OnRvItemClickListener { _, view, _ ->
            view?.let {
                // Each row's tag supplies its locale value. Saving is enabled only when that value
                // differs from currentLocale, so tapping the active language disables the button
                // again.
                selectLocale = it.tag.toString()
                nbRight.isClickable = !TextUtils.equals(currentLocale, selectLocale)
            }
        }
    }

    override fun observeViewState() {
        // getTabList sends its request through bindLoadingCount, so this dialog is shown while the
        // save request runs.
        languageViewModel.loadingCountLiveData.observe(this) { loadingCount: Int ->
            if (loadingCount > 0) {
                showLoading(getString(R.string.wpl_setting_language_loading))
            } else {
                hideLoading()
            }
        }
    }

    /**
     * 语言接口请求结果状态
     */
    override fun observeData() {
        languageViewModel.resultLiveData.observe(this) {
            // NEW_TASK combined with CLEAR_TASK drops the existing task, including this screen, so
            // the main screen is rebuilt after the language resources are refreshed.
            if (it) {
                // 刷新国际化资源
                WplLanguageUtil.initLanguage()
                // wpl接口获取语言包处理
                wplLanguageProvider?.setLocal(selectLocale)
                // 重启MainActivity
                PageRouter.getsInstance()
                    .build("/activity/mainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            } else {
                // The locale was already switched in saveLocale, so a failed request has to
                // restore currentLocale. The selection and the save button's state are left as
                // they are, which allows a retry.
                toast(getString(R.string.wpl_setting_language_set_error))
                // 若接口失败则回退到原来的语言
                WplLanguageUtil.setLocale(currentLocale)
            }
        }
    }

    /**
     * 保存语言
     */
    private fun saveLocale() {
        // The locale is switched before the request is made, not after it succeeds, and
        // observeData undoes the switch on failure.
        WplLanguageUtil.setLocale(selectLocale)
        languageViewModel.getTabList()
    }
}

/*
 * Shows one push notice in a popup, taken from the first entry of WplNoticeHelper.noticeList.
 * Tapping the notice opens it. The read, one-hour and one-day buttons send that choice to the view
 * model. Every one of these actions posts false to noticeVisibleLiveData and finishes. On destroy,
 * the auto-close countdown resumes if the shared list still holds notices.
 */
package com.quaralia.workplatform.features.notice.view

import android.view.LayoutInflater
import android.view.View
import com.quaralia.app.databinding.WplActivityNoticeSingleBinding
import com.quaralia.base.mvvm.domain.ActivitySettingsBean
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.workplatform.features.notice.bean.WplNoticeInfoBean
import com.quaralia.workplatform.features.notice.viewmodel.WplNoticeViewModel
import com.quaralia.workplatform.helper.WplNoticeHelper

/**
 * @desc 推送弹窗单条窗口
 */
class WplNoticeSingleActivity : BaseMvvmActivity() {

    private val binding by ActivityViewBindingProperty {
        WplActivityNoticeSingleBinding.inflate(LayoutInflater.from(it)).apply {
            rootBinding.flContainer.addView(root)
        }
    }

    private val noticeSingleViewModel by generateViewModel { WplNoticeViewModel::class.java }

    /**
     * Assigned only in initData, and only when the shared list is non-empty.
     */
    private lateinit var notice: WplNoticeInfoBean

    override fun initView() {
        binding.llNotice.root.setOnClickListener {
            WplNoticeHelper.openNotice(this, notice)
            WplNoticeHelper.noticeVisibleLiveData.postValue(false)
            finish()
        }
        binding.tvReaded.setOnClickListener {
            //已阅 请求接口
            noticeSingleViewModel.setRead(notice)
            WplNoticeHelper.noticeVisibleLiveData.postValue(false)
            finish()
        }
        binding.tvOnehourLater.setOnClickListener {
            //推送1小时后
            noticeSingleViewModel.noticeLater(notice, 60)
            WplNoticeHelper.noticeVisibleLiveData.postValue(false)
            finish()
        }
        binding.tvOnedayLater.setOnClickListener {
            //推送1天后
            noticeSingleViewModel.noticeLater(notice, 24 * 60)
            WplNoticeHelper.noticeVisibleLiveData.postValue(false)
            finish()
        }
    }

    override fun initData() {
        if (WplNoticeHelper.noticeList.isNotEmpty()) {
            // Only index 0 is shown; any further entries in the shared list are not displayed
            // here.
            notice = WplNoticeHelper.noticeList[0]
            binding.llNotice.tvTitle.text = notice.typename
            binding.llNotice.tvContent.text = notice.pushinfo.title
            // The action menu is made visible only once a notice has been bound.
            binding.llNoticeMenu.visibility = View.VISIBLE
        }
    }

    override fun observeData() {

    }

    /**
     * Keeps the default page settings except that closing slides out toward the top.
     */
    override fun providePageSettings() = ActivitySettingsBean(finishExitAnim = com.quaralia.app.R.anim.wpl_slide_out_from_top)


    override fun onDestroy() {
        super.onDestroy()
        if (WplNoticeHelper.noticeList.isNotEmpty()) {
            //重新计时,启动自动关闭窗口
            WplNoticeHelper.continueAutoClose()
        }
    }
}

/*
 * Shows pending push notices as a paged, swipeable list in a popup. Pages come from the view
 * model's getNoticeList on start and on each load-more gesture, and the two observers in
 * observeData append the results and turn load-more on or off. A swipe-menu action sends read or
 * postpone to the view model, then removes the notice both from the adapter and from the shared
 * WplNoticeHelper.noticeList. On destroy, that shared list decides whether the helper's auto-close
 * countdown resumes.
 */
package com.quaralia.workplatform.features.notice.view

import com.quaralia.app.v820.main.message.swiperecyclerview.OnMenuItemClickListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.databinding.WplActivityNoticeMultipleBinding
import com.quaralia.app.factory.F
import com.quaralia.base.mvvm.domain.ActivitySettingsBean
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener
import com.quaralia.workplatform.features.notice.adapter.WplSwipeNoticeAdapter
import com.quaralia.workplatform.features.notice.viewmodel.WplNoticeViewModel
import com.quaralia.workplatform.features.notice.widget.SpaceItemDecoration
import com.quaralia.workplatform.helper.WplNoticeHelper

/**
 * @desc 推送弹窗多条框
 */
class WplNoticeMultipleActivity : BaseMvvmActivity() {
    /**
     * The inflated layout is added into the base activity's flContainer when the binding is first
     * read, so it must be read only after the base root view exists.
     */
    private val binding by ActivityViewBindingProperty {
        WplActivityNoticeMultipleBinding.inflate(LayoutInflater.from(it)).apply {
            rootBinding.flContainer.addView(root)
        }
    }

    private val noticeMultipleViewModel by generateViewModel { WplNoticeViewModel::class.java }

    private lateinit var noticeListAdapter: WplSwipeNoticeAdapter

    override fun initView() {
        binding.customRefreshLayout.setOnLoadMoreListener {
            //加载下一页
            noticeMultipleViewModel.getNoticeList()
        }
        binding.customRefreshLayout.setEnableRefresh(false)
        binding.tvAllIgnore.setOnClickListener {
            //全部忽略
            WplNoticeHelper.noticeVisibleLiveData.postValue(false)
            finish()
        }
        // The adapter comes from a factory keyed by a string; the cast throws ClassCastException
        // if that key yields another adapter type.
        noticeListAdapter = F.adapter.newInstance("SwipeNoticeListAdapter", this) as WplSwipeNoticeAdapter
        binding.rvNotice.adapter = noticeListAdapter
        binding.rvNotice.layoutManager = LinearLayoutManager(this)
        binding.rvNotice.setHasFixedSize(true)
        binding.rvNotice.isNestedScrollingEnabled = false
        binding.rvNotice.itemAnimator = null
        binding.rvNotice.addOnScrollListener(PauseRvScrollListListener())
        binding.rvNotice.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(8f)))
        // Opening a notice closes the popup straight away.
        noticeListAdapter.itemClickListener = { _, _, position ->
            //item点击事件
            val noticeInfoBean = noticeListAdapter.getItem(position)
            WplNoticeHelper.openNotice(this, noticeInfoBean)
            finish()
        }
        // The item is read before it is removed, so adapterPosition still points at it. Delays are
        // in minutes: 60 is one hour and 24 * 60 = 1440 is one day. A menuPosition other than 0, 1
        // or 2 sends nothing, but the item is still removed below.
        noticeListAdapter.mMenuItemClickListener = OnMenuItemClickListener { itemView, adapterPosition, menuPosition ->
            val noticeInfoBean = noticeListAdapter.getItem(adapterPosition)
            when (menuPosition) {
                0 -> {
                    //已阅
                    noticeMultipleViewModel.setRead(noticeInfoBean)
                }
                1 -> {
                    //推送1小时后
                    noticeMultipleViewModel.noticeLater(noticeInfoBean, 60)
                }
                2 -> {
                    //推送1天后
                    noticeMultipleViewModel.noticeLater(noticeInfoBean, 24 * 60)
                }
            }
            noticeListAdapter.removeItem(adapterPosition)
            // Removing it from the shared list too keeps the onDestroy check in step with what is
            // still shown.
            WplNoticeHelper.noticeList.remove(noticeInfoBean)
            if (noticeListAdapter.noticeList.isEmpty()) {
                // Only after the last item is gone does the blank overlay appear, so that a tap
                // can close the popup (see the listener below).
                binding.viewTouch.visibility = View.VISIBLE
            }
        }
        //空白部分
        binding.viewTouch.setOnClickListener {
            // A tap is ignored while any notice remains.
            if (noticeListAdapter.noticeList.isEmpty()) {
                WplNoticeHelper.noticeVisibleLiveData.postValue(false)
                finish()
            }
        }
    }

    override fun initData() {
        noticeMultipleViewModel?.getNoticeList()
    }

    override fun observeData() {
        noticeMultipleViewModel?.noticeListLiveData?.observe(
            this,
            {
                // Each non-empty page is appended rather than replacing the list, so pages build
                // up; empty pages change nothing.
                if (it.isNotEmpty()) {
                    noticeListAdapter.addItems(it)
                }
            }
        )
        noticeMultipleViewModel?.hasMoreLiveData?.observe(
            this,
            {
                // Stops the load-more spinner first; a false value then blocks further paging.
                binding.customRefreshLayout.finishLoadMore()
                binding.customRefreshLayout.setEnableLoadMore(it)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown resumes only if notices remain in the shared list, including any that were
        // never swiped away.
        if (WplNoticeHelper.noticeList.isNotEmpty()) {
            WplNoticeHelper.continueAutoClose()
        }
    }

    /**
     * No toolbar, and closing slides the popup out toward the top.
     */
    override fun providePageSettings() = ActivitySettingsBean(enableToolbar = false, finishExitAnim = com.quaralia.app.R.anim.wpl_slide_out_from_top)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }
}

/*
 * Draws up to three stacked notice cards from WplNoticeHelper's shared lists and turns taps and
 * vertical swipes on them into navigation or dismissal. showView reconciles the cards with
 * WplNoticeHelper.noticeList, treating index 0 as the newest notice, and records what is on screen
 * in WplNoticeHelper.showNoticeList. addNotice keeps mCardList and showNoticeList index-aligned,
 * evicting the oldest entry once three cards exist, and resetLayoutParams offsets older cards
 * lower and narrower behind newer ones. hideView empties both shared lists, so the next showView
 * rebuilds from scratch.
 */
package com.quaralia.workplatform.features.notice

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.app.R
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.workplatform.features.notice.bean.WplNoticeInfoBean
import com.quaralia.workplatform.helper.WplNoticeHelper
import kotlin.math.abs

/**
 * 悬浮通知小弹框
 */
class WplNoticeFloatingPanel : RelativeLayout, View.OnTouchListener {

    /**
     * Touch-down position in the touched card's own coordinates; it is compared on ACTION_UP to
     * tell a tap from a swipe.
     */
    var mLastX = 0f
    var mLastY = 0f

    private val viewSize = 3
    /**
     * Cards in insertion order: index 0 is the oldest and is drawn beneath later ones, and index i
     * matches showNoticeList[i].
     */
    var mCardList: ArrayList<View> = ArrayList()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                mLastX = event.x
                mLastY = event.y
            } else if (event.action == MotionEvent.ACTION_UP) {
                val nowX = event.x
                val nowY = event.y
                val diffX = nowX - mLastX
                val diffY = nowY - mLastY
                // Movement under 5 px on both axes counts as a tap. Such a tap cannot also meet
                // the swipe checks below, which need more than 5 px vertically.
                if (abs(diffX) < 5 && abs(diffY) < 5) {
                    //如果是点击事件，跳转到通知查看界面
                    if (WplNoticeHelper.noticeList.size > 1) {
                        WplNoticeHelper.pauseAutoClose()
                        PageRouter.getsInstance().build("/activity/multiplenotice")
                            .withTransition(R.anim.wpl_slide_in_from_top, -1).navigation(this.context)
                    } else {
                        // openNotice needs a LifecycleOwner: the hosting activity is used when it
                        // is an AppCompatActivity, otherwise the process-wide owner.
                        val mActivity = if (context is AppCompatActivity) {
                            context as LifecycleOwner
                        } else {
                            ProcessLifecycleOwner.get()
                        }
                        WplNoticeHelper.noticeList.firstOrNull()?.let {
                            WplNoticeHelper.openNotice(mActivity, it)
                        }
                        hideView()
                    }
                }
                // A swipe up of more than 5 px dismisses every card. A swipe down pauses
                // auto-close and opens the single or multiple notice page, chosen by how many
                // cards are on screen; with no cards it opens nothing.
                if (diffY < -5) {
                    hideView()
                } else if (diffY > 5) {
                    WplNoticeHelper.pauseAutoClose()
                    if (mCardList.isNotEmpty() && mCardList.size == 1) {
                        PageRouter.getsInstance().build("/activity/singlenotice")
                            .withTransition(R.anim.wpl_slide_in_from_top, -1).navigation(this.context)
                    } else if (mCardList.isNotEmpty() && mCardList.size > 1) {
                        PageRouter.getsInstance().build("/activity/multiplenotice")
                            .withTransition(R.anim.wpl_slide_in_from_top, -1).navigation(this.context)
                    }
                }
            }
        }
        // Returning true consumes every event on each card, so the card's own touch handling never
        // runs.
        return true
    }

    fun showView() {
        // Three cases: with nothing pending, the shown list is cleared; with nothing shown, a
        // fresh stack is built; otherwise new notices are appended or the current stack is
        // redrawn.
        if (WplNoticeHelper.noticeList.isEmpty()) {
            WplNoticeHelper.showNoticeList.clear()
            return
        } else {
            if (WplNoticeHelper.showNoticeList.isEmpty()) {
                if (mCardList.isNotEmpty()) {
                    removeAllViews()
                    mCardList.clear()
                }
                if (WplNoticeHelper.noticeList.size > viewSize) {
                    WplNoticeHelper.showNoticeList.addAll(WplNoticeHelper.noticeList.subList(0, viewSize))
                } else {
                    WplNoticeHelper.showNoticeList.addAll(WplNoticeHelper.noticeList)
                }
                // Reversing puts the newest notice last, so it is added last and drawn on top. For
                // example, noticeList [A, B, C, D] gives showNoticeList [C, B, A], and A ends on
                // top.
                WplNoticeHelper.showNoticeList.reverse()
                for (noticeInfoBean in WplNoticeHelper.showNoticeList) {
                    addNotice(noticeInfoBean)
                }
                WplNoticeHelper.startAutoClose()
            } else {
                val lastShowMessageGuid = WplNoticeHelper.showNoticeList.last().messageguid
                // There are new notices when the newest pending one differs from the last one
                // shown, which is the card on top.
                val ifUpdate = WplNoticeHelper.noticeList[0].messageguid != lastShowMessageGuid
                if (ifUpdate) {
                    // count is the last index to add, capped at viewSize - 1 = 2. The loop runs
                    // from older to newer so the newest card ends on top. Notices already shown
                    // are skipped, and addNotice evicts the oldest card past 3.
                    val count = if (WplNoticeHelper.noticeList.size > viewSize) {
                        viewSize
                    } else {
                        WplNoticeHelper.noticeList.size
                    } - 1
                    val shownIndex = WplNoticeHelper.noticeList.indexOfFirst { it.messageguid == lastShowMessageGuid }
                    // The loop starts just above the last shown notice when it lies within the
                    // first count + 1 entries, and from count otherwise. For example, noticeList
                    // [N, A, B, C] with A last shown gives count 2, shownIndex 1 and start 0, so
                    // only N is added; if A is absent, indexes 2, 1 and 0 are added.
                    val start = if (shownIndex in 0..count) shownIndex - 1 else count
                    for (i in start downTo 0) {
                        val noticeBean = WplNoticeHelper.noticeList[i]
                        if (noticeBean.messageguid != lastShowMessageGuid) {
                            // addNotice runs before the add below, so any eviction of
                            // showNoticeList[0] happens first and the two lists stay aligned.
                            addNotice(noticeBean)
                            WplNoticeHelper.showNoticeList.add(noticeBean)
                        }
                    }
                    WplNoticeHelper.startAutoClose()
                } else {
                    // Nothing new: the stack is redrawn from showNoticeList without the entry
                    // animation, and auto-close is not restarted.
                    if (mCardList.isNotEmpty()) {
                        removeAllViews()
                        mCardList.clear()
                    }
                    for (noticeInfoBean in WplNoticeHelper.showNoticeList) {
                        addNotice(noticeInfoBean, ifUpdate)
                    }
                }
            }
        }
    }

    fun hideView() {
        // The lists cleared here live in WplNoticeHelper, so panels in other activities see them
        // empty as well.
        this@WplNoticeFloatingPanel.removeAllViews()
        WplNoticeHelper.noticeList.clear()
        WplNoticeHelper.showNoticeList.clear()
        mCardList.clear()
    }

    @JvmOverloads
    fun addNotice(notice: WplNoticeInfoBean, needAnimator: Boolean = true) {
        // At three cards, the oldest entry is removed from the view, mCardList and showNoticeList
        // together, so their indexes stay in step.
        if (mCardList.size >= viewSize) {
            removeView(mCardList[0])
            mCardList.removeAt(0)
            WplNoticeHelper.showNoticeList.removeAt(0)
        }
        val itemView = initItemView(notice)
        mCardList.add(itemView)
        if (needAnimator) {
            initAnim(itemView, false)
        }
        addView(itemView)
        itemView.setOnTouchListener(this)
        // This runs after addView, which gives the parentless inflated card default layout params
        // for resetLayoutParams to copy. Every card's margins are recomputed because each offset
        // depends on the total count.
        resetLayoutParams()
    }

    /**
     * 创建单条通知卡片视图
     * @param notice WplNoticeInfoBean
     */
    private fun initItemView(notice: WplNoticeInfoBean): View {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied;
        // width and margins come from resetLayoutParams.
        val cardView = LayoutInflater.from(this.context).inflate(R.layout.wpl_item_notice, null)
        val tvTitle = cardView.findViewById<TextView>(R.id.tv_title)
        val tvContent = cardView.findViewById<TextView>(R.id.tv_content)

        tvTitle.text = notice.typename
        tvContent.text = notice.pushinfo.title
        return cardView
    }

    private fun resetLayoutParams() {
        val size = mCardList.size
        // Each card's offset step is size - 1 - i, so the newest card has none. With three cards,
        // index 0 gets top 35 + 14 = 49 dp and side margins 20 + 14 = 34 dp, while index 2 gets 35
        // dp and 20 dp.
        for (i in 0 until size) {
            val view = mCardList[i]
            val layoutParams = LayoutParams(view.layoutParams)
            layoutParams.width = LayoutParams.MATCH_PARENT
            if (mCardList.isNotEmpty()) {
                layoutParams.topMargin =
                    DensityUtil.dp2px(35f) + DensityUtil.dp2px(7f) * (mCardList.size - 1 - i)
                layoutParams.leftMargin =
                    DensityUtil.dp2px(20f) + DensityUtil.dp2px(7f) * (mCardList.size - 1 - i)
                layoutParams.rightMargin =
                    DensityUtil.dp2px(20f) + DensityUtil.dp2px(7f) * (mCardList.size - 1 - i)
            }
            view.layoutParams = layoutParams
        }
    }

    private fun initAnim(view: View?, isOut: Boolean) {
        val set = AnimatorSet()
        set.play(getViewAnimator(view, 500, isOut))
        set.start()
    }

    private fun getViewAnimator(view: View?, time: Int, isOut: Boolean): Animator {
        val set = AnimatorSet()
        // Alpha runs through 0, 0.5 and 1 while translationY slides over the same duration: from
        // -10 to 20 px on entry and from 20 to -10 px on exit.
        set.playTogether(*arrayOf(
            ObjectAnimator.ofFloat(
                view, "alpha", *floatArrayOf(0.0f, 0.5f, 1.0f)
            ).setDuration(time.toLong()), if (isOut) ObjectAnimator.ofFloat(
                view,
                "translationY", *floatArrayOf(20.0f, -10.0f)
            )
                .setDuration(time.toLong()) else ObjectAnimator.ofFloat(
                view,
                "translationY", *floatArrayOf(-10.0f, 20.0f)
            ).setDuration(time.toLong())
        ))
        return set
    }
}

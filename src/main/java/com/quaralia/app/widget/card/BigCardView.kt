/*
 * Shows a web card enlarged in a bottom sheet over a dimmed background by moving the card's body
 * view out of its page into this overlay and putting it back when closed. show() calls
 * addCardContent(), which detaches the body, leaves a bitmap snapshot in its old place and raises
 * the page's open event. hide() animates the sheet out, and when the animation ends it raises the
 * close event and calls restoreContentView(). The weak references, saved layout params, fragment
 * and detail bean are state set by addCardContent() and cleared by restoreContentView(), so a hide
 * only restores what an earlier show moved.
 */
package com.quaralia.app.widget.card

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.quaralia.app.R
import com.quaralia.app.bean.CardDetailBean
import com.quaralia.app.databinding.WplBigCardBinding
import com.quaralia.core.util.device.ScreenShotUtil
import com.quaralia.ejs.view.EJSFragment
import com.quaralia.ejs.view.cardview.WebCardView
import java.lang.ref.WeakReference

/**
 * 卡片大图查看控件
 */
class BigCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Fraction of the screen height used for the sheet; for example, a 2000px display gives a
         * maxHeight of 1600px.
         */
        const val heightRate = 0.8f
    }

    var ejsFragment: EJSFragment? = null
    /**
     * These two are held weakly so the overlay does not keep the moved body or its old parent
     * alive; if either has been collected, restoreContentView() skips reattaching.
     */
    var contentViewWeakRef: WeakReference<View>? = null
    var originParentWeakRef: WeakReference<ViewGroup>? = null

    var originLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * Placeholder holding the card's slot in its original parent while the real body is shown
     * here; the same instance is reused on every show.
     */
    val replaceImg = ImageView(context)

    /**
     * 设置是否显示，会动态改变当前view的Visibility
     */
    var showing = false
        set(value) {
            // INVISIBLE rather than GONE keeps the overlay laid out while it is closed.
            visibility = if (value) View.VISIBLE else View.INVISIBLE
            field = value
        }
    var showAnimSet: AnimatorSet? = null
    var hideAnimSet: AnimatorSet? = null
    var cardDetailBean: CardDetailBean? = null
    /**
     * Computed once at construction; it sets both the sheet height and the slide distance of both
     * animations.
     */
    val maxHeight: Float = context.resources.displayMetrics.heightPixels.toFloat() * heightRate
    val binding: WplBigCardBinding

    init {
        isClickable = true
        isFocusable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_alpha_4d))
        // Not attached on inflate so addView below can give the root bottom-aligned params of
        // height maxHeight.
        binding = WplBigCardBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight.toInt()).apply {
            gravity = Gravity.BOTTOM
        })
        binding.ivHide.setOnClickListener {
            hide()
        }
        // Taps on the dimmed area outside the sheet also close it; isClickable makes the overlay
        // take touches instead of passing them to the page below.
        setOnClickListener {
            hide()
        }
    }

    /**
     * 展示卡片大图
     * @param cardView 网页中的卡片
     */
    fun show(cardView: WebCardView?) {
        addCardContent(cardView)
        // The animation only runs if addCardContent() stored a body, but showing becomes true
        // either way.
        contentViewWeakRef?.get()?.let {
            val alphaShowAnimSet = AnimatorSet()
            // Slides from maxHeight (fully below the sheet's resting place) up to 0 while fading
            // in through 0.4 alpha.
            val slideShowAnim = ObjectAnimator.ofFloat(binding.llBigCard, "translationY", maxHeight, 0f)
            val alphaShowAnim = ObjectAnimator.ofFloat(binding.llBigCard, "alpha", 0f, 0.4f, 1f)

            alphaShowAnimSet.playTogether(slideShowAnim, alphaShowAnim)
            alphaShowAnimSet.setDuration(300).start()
            showAnimSet = alphaShowAnimSet
        }
        showing = true
    }

    /**
     * 隐藏大图
     */
    fun hide() {
        // With no stored body nothing happens, and showing stays true.
        contentViewWeakRef?.get()?.let {
            val alphaHideAnimSet = AnimatorSet()
            val slideHideAnim = ObjectAnimator.ofFloat(binding.llBigCard, "translationY", 0f, maxHeight)
            val alphaHideAnim = ObjectAnimator.ofFloat(binding.llBigCard, "alpha", 1f, 0.4f, 0f)

            alphaHideAnimSet.playTogether(slideHideAnim, alphaHideAnim)
            alphaHideAnimSet.setDuration(300).start()
            // Content is restored and showing cleared only when the animation ends, not when
            // hide() returns.
            alphaHideAnimSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {
                    ejsFragment?.webloaderControl?.autoCallbackEvent?.let { event ->
                        event.callJS("onCardClosebox", event.wv, null)
                    }
                    restoreContentView()
                    showing = false
                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
            hideAnimSet = alphaHideAnimSet
        }
    }

    /**
     * 设置页面标题
     * @param title 页面标题
     */
    fun setTitle(title: String?) {
        title?.let {
            // The title may contain HTML markup, which is rendered as styled text; a null title
            // keeps the previous text.
            binding.tvTitle.text = Html.fromHtml(title)
        }
    }

    /**
     * 将网页卡片内容添加到当前view中，从网页层移动到混合页面层
     * @param cardView 网页中的卡片
     */
    fun addCardContent(cardView: WebCardView?) {
        cardView?.let {
            ejsFragment = cardView.getEjsFragment()
            // A tag that is not a CardDetailBean leaves cardDetailBean unchanged.
            val tag = cardView.getTag(R.id.card_view_details)
            if (tag is CardDetailBean) {
                cardDetailBean = tag
            }
            val view = cardView.rlCardBody
            // Saved before detaching so the snapshot and, later, the restored body get the same
            // params in the old parent.
            originLayoutParams = view.layoutParams
            val viewParent = view.parent
            if (viewParent is ViewGroup) {
                originParentWeakRef = WeakReference(viewParent)
                viewParent.removeView(view)
                // The snapshot is taken after detaching; if no bitmap is returned no placeholder
                // is added and the slot stays empty.
                ScreenShotUtil.getViewBitmap(view)?.let {
                    replaceImg.setImageBitmap(it)
                    viewParent.addView(replaceImg, originLayoutParams)
                }
            }
            binding.flCardContainer.addView(view)
            ejsFragment?.webloaderControl?.autoCallbackEvent?.let { event ->
                event.callJS("onCardOpenbox", event.wv, null)
            }
            contentViewWeakRef = WeakReference(view)
        }
    }

    /**
     * 恢复卡片原位置
     */
    fun restoreContentView() {
        contentViewWeakRef?.get()?.let {
            binding.flCardContainer.removeView(it)
            originParentWeakRef?.get()?.let { viewParent ->
                viewParent.removeView(replaceImg)
                viewParent.addView(it, originLayoutParams)
            }
        }
        // Cleared even when the referents are already gone, so a second call does nothing.
        contentViewWeakRef?.clear()
        originParentWeakRef?.clear()
        ejsFragment = null
        cardDetailBean = null
        originLayoutParams = null
    }

    fun destroy() {
        // Cancelling the hide animation still delivers its end callback, which can raise the close
        // event and restore once more before the call below.
        showAnimSet?.cancel()
        hideAnimSet?.cancel()
        restoreContentView()
    }
}

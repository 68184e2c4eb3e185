/*
 * Shows a bottom-anchored dialog with two horizontal rows of tool entries, an optional title, icon
 * and page-source line, and a blinking reminder strip. Each constructor does the same window and
 * view setup and gives each row its own ECMoreToolDialogAdapter. By default, tapping an item
 * dismisses the dialog and then runs that bean's clickListener. Callers fill in content through
 * chained methods that each return the dialog, and the title and cancel views call their stored
 * listeners before dismissing. flipReminds owns one alpha animator that is reused across calls and
 * is cancelled on dismiss and on window detachment.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcDialogToolBinding
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean

/**
 * Title: ECMoreToolDialog
 */
class ECMoreToolDialog : AppCompatDialog {

    /**
     * Kotlin runs the property initializers before this body, so both adapters already exist here;
     * the lazy binding is inflated on its first use in setContentView below.
     */
    constructor(context: Context) : super(context) {
        // A transparent background and zero decor padding let the inflated layout draw its own
        // background up to the window edges, while the animation style and bottom gravity anchor
        // it to the bottom of the screen.
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.ec_BottomAnimStyle)
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
        }
        setContentView(binding.root)
        // The window is stretched to full screen width and sized to the height of its content.
        window?.let {
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = params
        }
        binding.rlvFirst.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rlvSecond.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        with(binding) {
            rlvFirst.adapter = staticAdapter
            rlvSecond.adapter = dynamicAdapter
        }
        // Dismisses first and then runs the bean's callback; a bean with a null callback only
        // closes the dialog.
        staticAdapter.setOnItemClickListener { _, _, position ->
            val item = staticAdapter.data[position]
            dismiss()
            item.clickListener?.invoke()
        }
        // itemDynamicClickListener replaces this handler, after which a tap in the second row no
        // longer dismisses or calls the bean's callback unless the replacement does so.
        dynamicAdapter.setOnItemClickListener { _, _, position ->
            val item = dynamicAdapter.data[position]
            dismiss()
            item.clickListener?.invoke()
        }
        // Unlike item taps, the title and cancel listeners run before dismiss; a null listener
        // just closes the dialog.
        binding.tvTitle.setOnClickListener {
            titleListener?.onClick(it)
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
    }

    /**
     * Same setup as the single-argument constructor, with the given theme resource passed to the
     * dialog.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.ec_BottomAnimStyle)
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
        }
        setContentView(binding.root)
        window?.let {
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = params
        }
        binding.rlvFirst.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rlvSecond.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        with(binding) {
            rlvFirst.adapter = staticAdapter
            rlvSecond.adapter = dynamicAdapter
        }
        staticAdapter.setOnItemClickListener { _, _, position ->
            val item = staticAdapter.data[position]
            dismiss()
            item.clickListener?.invoke()
        }
        dynamicAdapter.setOnItemClickListener { _, _, position ->
            val item = dynamicAdapter.data[position]
            dismiss()
            item.clickListener?.invoke()
        }
        binding.tvTitle.setOnClickListener {
            titleListener?.onClick(it)
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
    }

    /**
     * Same setup again; the OnCancelListener passed to the superclass is separate from the
     * cancelListener field used by the cancel view.
     */
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.ec_BottomAnimStyle)
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
        }
        setContentView(binding.root)
        window?.let {
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = params
        }
        binding.rlvFirst.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rlvSecond.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        with(binding) {
            rlvFirst.adapter = staticAdapter
            rlvSecond.adapter = dynamicAdapter
        }
        staticAdapter.setOnItemClickListener { _, _, position ->
            val item = staticAdapter.data[position]
            dismiss()
            item.clickListener?.invoke()
        }
        dynamicAdapter.setOnItemClickListener { _, _, position ->
            val item = dynamicAdapter.data[position]
            dismiss()
            item.clickListener?.invoke()
        }
        binding.tvTitle.setOnClickListener {
            titleListener?.onClick(it)
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            // The qualified this selects the field, because the constructor parameter with the
            // same name would otherwise shadow it inside this lambda.
            this@ECMoreToolDialog.cancelListener?.onClick(it)
            dismiss()
        }
    }

    /**
     * Inflated once on first access; the constructors and every configuring method reach the views
     * through this single instance.
     */
    private val binding: EcDialogToolBinding by lazy {
        EcDialogToolBinding.bind(View.inflate(context, R.layout.ec_dialog_tool, null))
    }
    /**
     * staticAdapter feeds rlvFirst and dynamicAdapter feeds rlvSecond, and both bind items the
     * same way.
     */
    private val staticAdapter = ECMoreToolDialogAdapter()
    private val dynamicAdapter = ECMoreToolDialogAdapter()
    /**
     * Created on the first non-empty flipReminds call and reused after that; while it is null, the
     * cancels in dismiss and onDetachedFromWindow do nothing.
     */
    private var tipsFlickAnim: ObjectAnimator? = null

    /**
     * These are read only when the cancel or title view is tapped, so they can be set before or
     * after the dialog is shown.
     */
    private var cancelListener: View.OnClickListener? = null
    private var titleListener: View.OnClickListener? = null

    /**
     * 设置标题
     */
    fun title(string: CharSequence?): ECMoreToolDialog {
        // A null or empty title hides the view so that it takes no space.
        binding.tvTitle.run {
            text = string
            visibility = if (string.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        return this
    }

    fun image(url: String?): ECMoreToolDialog {
        // If no image delegator is registered, nothing is loaded, but the view is still shown for
        // a non-empty url.
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(context, url, binding.ivIcon, null, null)
        binding.ivIcon.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    /**
     * A null or empty url, or one containing showh5detailfromappkey, keeps the title row; any
     * other url hides the title row and shows tvPage instead.
     */
    fun pageUrl(url: String?): ECMoreToolDialog {
        url?.run {
            if (url.isEmpty() || url.contains("showh5detailfromappkey")) {
                binding.llTitle.visibility = View.VISIBLE
                binding.tvPage.visibility = View.GONE
            } else {
                binding.llTitle.visibility = View.GONE
                binding.tvPage.run {
                    visibility = View.VISIBLE
                    // Only http and https urls get new text, which reads that the web page is
                    // provided by the url's host; for other schemes, tvPage is shown with whatever
                    // text it already had.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        try {
                            text = "网页由${Uri.parse(url).host}提供"
                        } catch (e: Exception) {
                            // A parsing failure is only printed, which leaves the previous text in
                            // place.
                            e.printStackTrace()
                        }
                    }
                }
            }
        } ?: let {
            binding.llTitle.visibility = View.VISIBLE
            binding.tvPage.visibility = View.GONE
        }
        return this
    }

    fun setStaticData(data: List<ECToolDialogBean>?): ECMoreToolDialog {
        // The list is copied into a new mutable list, so later changes to the caller's list do not
        // reach the row; null leaves the row with no items.
        staticAdapter.setNewInstance(data?.toMutableList())
        return this
    }

    fun setDynamicData(data: List<ECToolDialogBean>?): ECMoreToolDialog {
        // Works the same way as setStaticData, but for the second row.
        dynamicAdapter.setNewInstance(data?.toMutableList())
        return this
    }

    fun longStaticClickListener(listener: OnItemLongClickListener): ECMoreToolDialog {
        // Long and child clicks have no default handler, so these listeners do not dismiss the
        // dialog unless they do it themselves.
        staticAdapter.setOnItemLongClickListener(listener)
        return this
    }

    fun childStaticClickListener(listener: OnItemChildClickListener): ECMoreToolDialog {
        staticAdapter.setOnItemChildClickListener(listener)
        return this
    }

    fun itemDynamicClickListener(listener: OnItemClickListener): ECMoreToolDialog {
        // Replaces the constructor's default handler for the second row, including its
        // dismiss-then-callback behaviour.
        dynamicAdapter.setOnItemClickListener(listener)
        return this
    }

    fun longDynamicClickListener(listener: OnItemLongClickListener): ECMoreToolDialog {
        dynamicAdapter.setOnItemLongClickListener(listener)
        return this
    }

    fun childDynamicClickListener(listener: OnItemChildClickListener): ECMoreToolDialog {
        dynamicAdapter.setOnItemChildClickListener(listener)
        return this
    }

    fun cancelListener(listener: View.OnClickListener?): ECMoreToolDialog {
        cancelListener = listener
        return this
    }

    fun titleListener(listener: View.OnClickListener?): ECMoreToolDialog {
        titleListener = listener
        return this
    }

    /**
     * Rebuilds the reminder strip from pairs of an icon resource and a name, and can be called
     * again to replace the current reminders.
     */
    fun flipReminds(remindList: List<Pair<Int, String>>): ECMoreToolDialog {
        //移除原有图标
        binding.llRightTip.run {
            // Walks backwards so that removing a child does not shift the indexes still to be
            // visited; only ImageViews are removed, so other children stay.
            for (i in childCount - 1 downTo 0) {
                val flipperChild = getChildAt(i)
                if (flipperChild is ImageView) removeView(flipperChild)
            }
        }
        // An empty list stops the blinking and hides the strip, but keeps the animator for later
        // calls.
        if (remindList.isEmpty()) {
            tipsFlickAnim?.cancel()
            binding.llRightTip.visibility = View.GONE
        } else {
            val allNames = StringBuilder()
            val iterator = remindList.iterator()
            while (iterator.hasNext()) {
                val remind = iterator.next()
                // Names are joined with no separator, so ("X", "Y") becomes XY before the ec_ing
                // string is appended.
                allNames.append(remind.second)
                val flipperChild = ImageView(context)
                flipperChild.setImageResource(remind.first)
                flipperChild.setColorFilter(Color.WHITE)
                // Each 17dp icon, tinted white, is inserted at index 0, so icons appear in reverse
                // list order: for pairs (a, X) and (b, Y) the strip shows b, then a.
                binding.llRightTip.addView(
                    flipperChild,
                    0,
                    ViewGroup.LayoutParams(DensityUtil.dp2px(17f), DensityUtil.dp2px(17f))
                )
            }
            allNames.append(EpointUtil.getApplication().getString(R.string.ec_ing))
            binding.tvRightTip.text = allNames.toString()
            // The animator is built only once; alpha swings from 0.2 to 1 and back without end,
            // each direction taking 1000 ms, so a full blink lasts 2 s.
            if (tipsFlickAnim == null) {
                //创建一个动画类，作用于对象alpha属性，0.2f->1
                tipsFlickAnim = ObjectAnimator.ofFloat(binding.llRightTip, "alpha", 0.2f, 1f)
                //设置动画的重复次数
                tipsFlickAnim?.repeatCount = ValueAnimator.INFINITE

                //设置动画播放模式
                tipsFlickAnim?.repeatMode = ValueAnimator.REVERSE

                //设置动画播放一次的时间
                tipsFlickAnim?.duration = 1000
            }
            // A repeat call while the animator is running does not restart it, so the blink keeps
            // its current phase.
            if (tipsFlickAnim?.isRunning == false) tipsFlickAnim?.start()
            binding.llRightTip.visibility = View.VISIBLE
        }
        return this
    }

    override fun dismiss() {
        // Stops the endless animator whenever the dialog closes; a later non-empty flipReminds
        // call starts the same animator again.
        tipsFlickAnim?.cancel()
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        // A second place that stops the animator, used when the dialog window is detached.
        tipsFlickAnim?.cancel()
        super.onDetachedFromWindow()
    }
}

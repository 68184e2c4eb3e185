/*
 * Drives a shared toolbar layout from a PageSettingsBean and offers helpers to fill its left,
 * center and right areas. update() applies the settings: it shows or hides the containers and
 * sizes the status bar spacer through a ConstraintSet. The add helpers build TextViews or
 * ImageViews and then pass them to the addLeftView or addRightView overloads that take layout
 * params. Those overloads give the view the requested id and replace any child that already holds
 * it. Title setters reuse the bound title views, and background and divider setters act on bound
 * views directly.
 */
package com.quaralia.base.mvvm.toolbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.quaralia.base.mvvm.R
import com.quaralia.base.mvvm.databinding.BaseToolbarBinding
import com.quaralia.base.mvvm.domain.PageSettingsBean
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.core.util.device.DeviceUtil

open class ToolbarHelper(
    val toolbarBinding: BaseToolbarBinding,
    private val pageSettingsBean: PageSettingsBean
) {

    /**
     * Settings take effect as soon as the helper is built. update() stays public so the settings
     * can be applied again later.
     */
    init {
        update()
    }

    fun update() {
        // Disabling also hides the divider line, but enabling does not show it again;
        // enableDivider controls the line on its own.
        if (!pageSettingsBean.enableToolbar) {
            toolbarBinding.leftContainer.visibility = View.GONE
            toolbarBinding.rightContainer.visibility = View.GONE
            toolbarBinding.toolbarCenterContainer.visibility = View.GONE
            toolbarBinding.line.visibility = View.GONE
        } else {
            toolbarBinding.leftContainer.visibility = View.VISIBLE
            toolbarBinding.rightContainer.visibility = View.VISIBLE
            toolbarBinding.toolbarCenterContainer.visibility = View.VISIBLE
        }
        // clone copies the container's current constraints, so applyTo changes only the spacer's
        // height and keeps every other constraint as it was.
        val constraintSet = ConstraintSet()
        constraintSet.clone(toolbarBinding.toolbarContainer)
        if (pageSettingsBean.enableStatusHeightInToolbar) {
            constraintSet.constrainHeight(
                R.id.status_bar_margin_view,
                DeviceUtil.getStatusBarHeight(toolbarBinding.root.context)
            )
        } else {
            constraintSet.constrainHeight(R.id.status_bar_margin_view, 0)
        }
        constraintSet.applyTo(toolbarBinding.toolbarContainer)
        // The spacer shows only when status height is enabled and the root does not fit system
        // windows. Example: enabled with fitsSystemWindows true gives a sized but GONE spacer.
        toolbarBinding.statusBarMarginView.visibility =
            if (pageSettingsBean.enableStatusHeightInToolbar && !toolbarBinding.root.fitsSystemWindows) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }


    open fun addLeftView(view: View, viewId: Int): View {
        // Existing LinearLayout params are kept. Any other params type, or null on a freshly built
        // view, is replaced with WRAP_CONTENT in both directions.
        val layoutParams = view.layoutParams.let {
            if (it is LinearLayout.LayoutParams) {
                it
            } else {
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        return addLeftView(view, viewId, layoutParams)
    }

    open fun addLeftView(
        view: View,
        viewId: Int,
        layoutParams: ViewGroup.LayoutParams
    ): View {
        // The id is set before the lookup, so adding the same view instance a second time finds
        // it, removes it and re-adds it instead of failing.
        view.id = viewId
        // Ids act as slot keys: a second view with the same id replaces the first one instead of
        // adding a duplicate.
        toolbarBinding.leftContainer.findViewById<View>(viewId)?.let {
            toolbarBinding.leftContainer.removeView(it)
        }
        toolbarBinding.leftContainer.addView(
            view,
            layoutParams
        )
        return view
    }

    /**
     * @param width dp
     */
    open fun addRightView(
        view: View,
        viewId: Int,
        width: Float? = null
    ): View {
        // width only applies when the view has no LinearLayout params yet. If it already has them,
        // the width argument is ignored.
        val layoutParams = view.layoutParams.let {
            if (it is LinearLayout.LayoutParams) {
                it
            } else {
                LinearLayout.LayoutParams(
                    width?.let { w -> DensityUtil.dp2px(w) } ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        return addRightView(view, viewId, layoutParams)
    }

    open fun addRightView(
        view: View,
        viewId: Int,
        layoutParams: ViewGroup.LayoutParams
    ): View {
        view.id = viewId
        toolbarBinding.rightContainer.findViewById<View>(viewId)?.let {
            toolbarBinding.rightContainer.removeView(it)
        }
        // Inserts at index 0, so each newly added view goes before the views already in
        // rightContainer.
        toolbarBinding.rightContainer.addView(
            view, 0,
            layoutParams
        )
        return view
    }

    open fun setTitle(@StringRes res: Int): TextView {
        return setTitle(toolbarBinding.root.context.getString(res))
    }

    open fun setTitle(text: CharSequence): TextView {
        // Any view with id toolbar_center_extra is removed first, so a custom center view does not
        // stay alongside the text title.
        removeExtraTitle()
        toolbarBinding.toolbarTitle.visibility = View.VISIBLE
        toolbarBinding.toolbarTitle.text = text
        return toolbarBinding.toolbarTitle
    }

    open fun removeExtraTitle() {
        toolbarBinding.toolbarCenterContainer.removeView(toolbarBinding.toolbarCenterContainer.findViewById(
            R.id.toolbar_center_extra))
    }

    /**
     * Like setTitle, this clears the extra center view and makes the bound subtitle view visible
     * before setting its text.
     */
    open fun setSubTitle(@StringRes res: Int): TextView {
        removeExtraTitle()
        toolbarBinding.toolbarSubTitle.visibility = View.VISIBLE
        toolbarBinding.toolbarSubTitle.setText(res)
        return toolbarBinding.toolbarSubTitle
    }

    open fun setSubTitle(text: CharSequence): TextView {
        removeExtraTitle()
        toolbarBinding.toolbarSubTitle.visibility = View.VISIBLE
        toolbarBinding.toolbarSubTitle.text = text
        return toolbarBinding.toolbarSubTitle
    }

    open fun addLeftTextView(
        text: String,
        viewId: Int
    ): TextView {
        val textView = TextView(toolbarBinding.root.context)
        textView.text = text
        addLeftView(textView, viewId)
        return textView
    }

    open fun addLeftTextView(
        @StringRes textRes: Int,
        viewId: Int
    ): TextView {
        val textView = TextView(toolbarBinding.root.context)
        textView.setText(textRes)
        addLeftView(textView, viewId)
        return textView
    }

    open fun addLeftTextView(
        @StringRes textRes: Int,
        @DrawableRes leftDrawableId: Int,
        viewId: Int
    ): TextView {
        // Built on the text overload, so the view gets the same id replacement in leftContainer;
        // only the start drawable is added here.
        val textView = addLeftTextView(textRes, viewId)
        textView.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(toolbarBinding.root.context, leftDrawableId),
            null,
            null,
            null
        )
        // Compound drawable padding is in raw pixels, unlike the dp-converted padding that the
        // image helpers use.
        textView.compoundDrawablePadding = 4
        return textView
    }

    /**
     * @param width dp
     */
    @JvmOverloads
    open fun addRightTextView(
        @StringRes textRes: Int,
        viewId: Int,
        width: Float? = null,
        textColor: Int? = null
    ): TextView {
        val textView = TextView(toolbarBinding.root.context)
        textView.setText(textRes)
        // A null textColor keeps the TextView's default color.
        textColor?.let { textView.setTextColor(it) }
        addRightView(textView, viewId, width)
        return textView
    }

    @JvmOverloads
    open fun addRightTextView(
        text: String,
        viewId: Int,
        width: Float? = null,
        textColor: Int? = null
    ): TextView {
        val textView = TextView(toolbarBinding.root.context)
        textView.text = text
        textColor?.let { textView.setTextColor(it) }
        addRightView(textView, viewId, width)
        return textView
    }

    @JvmOverloads
    open fun addRightTextView(
        @StringRes textRes: Int,
        @DrawableRes rightDrawableId: Int,
        viewId: Int,
        width: Float? = null,
        textColor: Int? = null
    ): TextView {
        // Reuses the plain right-text overload for id handling, width and color, then adds the
        // drawable on the end side.
        val textView = addRightTextView(textRes, viewId, width, textColor)
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(toolbarBinding.root.context, rightDrawableId),
            null
        )
        textView.setCompoundDrawablePadding(4)
        return textView
    }

    open fun addLeftImageView(
        @DrawableRes imageResourceId: Int,
        viewId: Int
    ): ImageView {
        val imageView = ImageView(toolbarBinding.root.context)
        imageView.setBackgroundColor(Color.TRANSPARENT)
        imageView.setImageResource(imageResourceId)
        // Adds 5dp of padding on every side, converted to pixels, around the icon inside its
        // wrap-content bounds.
        imageView.setPadding(
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(5f)
        )
        addLeftView(imageView, viewId)
        return imageView
    }

    open fun addRightImageView(
        @DrawableRes imageResourceId: Int,
        viewId: Int
    ): ImageView {
        val imageView = ImageView(toolbarBinding.root.context)
        imageView.setBackgroundColor(Color.TRANSPARENT)
        imageView.setImageResource(imageResourceId)
        imageView.setPadding(
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(5f)
        )
        addRightView(imageView, viewId)
        return imageView
    }

    open fun enableDivider(enable: Boolean) {
        toolbarBinding.line.visibility = if (enable) View.VISIBLE else View.GONE
    }

    open fun enableTransparentToolbar() {
        toolbarBinding.toolbarContainer.setBackgroundResource(android.R.color.transparent)
    }

    open fun setBackgroundRes(@DrawableRes backgroundRes: Int) {
        toolbarBinding.toolbarContainer.setBackgroundResource(backgroundRes)
    }

    open fun setBackgroundColor(@ColorInt backgroundColor: Int) {
        toolbarBinding.toolbarContainer.setBackgroundColor(backgroundColor)
    }

    open fun setStatusBarBackgroundColor(@ColorInt color: Int) {
        toolbarBinding.statusBarMarginView.setBackgroundColor(color)
    }

    /**
     * Uses the fixed id toolbar_left_a, so calling this again replaces the earlier back button.
     * When activity is null, the click does nothing.
     */
    open fun enableLeftBack(activity: Activity?) {
        addLeftImageView(
            R.drawable.ic_toolbar_back,
            R.id.toolbar_left_a
        ).setOnClickListener { activity?.onBackPressed() }
    }


}

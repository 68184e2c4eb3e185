/*
 * Builds a full-width dialog pinned to the bottom of the screen from settings collected by a
 * fluent Builder. Each setter stores one value and returns the same Builder. No view is touched
 * until create() runs. create() inflates ec_dialog_tool and wires the title and the single button.
 * It fills two horizontal RecyclerViews from one shared adapter with a fixed list of four entries,
 * then applies the stored icon, title and button text. Last it stretches the window to full width,
 * anchors it to the bottom, clears the decor padding and makes the decor transparent.
 */
package com.quaralia.ec.ui.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.ec.R
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean

/**
 * Both constructors only forward to AppCompatDialog; all content and window setup happens in
 * Builder.create().
 */
class ECMoreToolsDialog : AppCompatDialog {
    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Holds settings until create() reads them, so setters can be chained in any order before that
     * call.
     */
    class Builder(
        private val context: Context
    ) {
        //标题
        private var title: String? = null
        private var message: String? = null
        // In create() a non-empty imageUrl takes precedence over the image resource id; image 0
        // means no resource was given.
        private var imageUrl: String? = null
        private var cancelable = true
        private var image = 0
        // Read when the title is tapped, not when create() runs, so a listener set after create()
        // still reaches that dialog.
        private var titleClickListener: (() -> Unit)? = null
        //Dialog dismiss 的监听器
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var positiveButtonText: String? = null

        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        // One adapter instance backs both RecyclerViews in create(), so both rows display the same
        // list.
        private val adapter = ECMoreToolsDialogAdapter()

        /**
         * 设置 message
         */
        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * 设置 message
         */
        fun setMessage(xmlId: Int): Builder {
            this.message = context.getText(xmlId) as String
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(xmlId: Int): Builder {
            this.title = context.getText(xmlId) as String
            return this
        }
        // This resource id is used only when no non-empty image URL was set.
        fun setImage(@DrawableRes image: Int): Builder {
            this.image = image
            return this
        }
        // A non-empty value here wins over setImage(Int) and is loaded through the registered
        // image delegator.
        fun setImage(image: String?): Builder {
            this.imageUrl = image
            return this
        }
        /**
         * 设置标题
         */
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }
        /**
         * 设置标题点击事件
         */
        fun titleClickListener(clickListener: (() -> Unit)?): Builder {
            this.titleClickListener = clickListener
            return this
        }

        // Passed to dialog.setCancelable in create(), which decides whether back presses and
        // outside touches can cancel the dialog.
        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            this.dismissListener = listener
            return this
        }

        /**
         * 设置确定按钮，并设置监听器
         * @param positiveButtonText 确定按钮文字
         * @param listener 监听器
         */
        fun setPositiveButton(positiveButtonText: Int, listener: DialogInterface.OnClickListener?): Builder {
            this.positiveButtonText = context.getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        /**
         * 设置确定按钮，并设置监听器
         * @param positiveButtonText 确定按钮文字
         * @param listener 监听器
         */
        fun setPositiveButton(positiveButtonText: String?, listener: DialogInterface.OnClickListener?): Builder {
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            return this
        }
        /**
         * 创建自定义样式的Dialog
         */
        @SuppressLint("InflateParams")
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        fun create(): ECMoreToolsDialog {
            val dialog = ECMoreToolsDialog(context)
            val inflater = LayoutInflater.from(context)
            val dialogView: View = inflater.inflate(R.layout.ec_dialog_tool, null)
            val tvTitle: TextView = dialogView.findViewById(R.id.tv_title)
            // The click is wired even when the title ends up GONE below, where it cannot be
            // tapped.
            tvTitle.setOnClickListener {
                titleClickListener?.invoke()
            }
            // The view with id tv_cancel acts as the positive button in this dialog.
            val tvBtnOk: TextView = dialogView.findViewById(R.id.tv_cancel)
            val ivIcon: ImageView = dialogView.findViewById(R.id.iv_icon)
            val rlvFirst: RecyclerView = dialogView.findViewById(R.id.rlv_first)
            val rlvSecond: RecyclerView = dialogView.findViewById(R.id.rlv_second)
            rlvFirst.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rlvFirst.adapter = adapter
            rlvSecond.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rlvSecond.adapter = adapter
            // setNewInstance swaps in these four fixed entries, so none of the builder's settings
            // change what the rows show.
            adapter.setNewInstance(
                mutableListOf(
                ECToolDialogBean("ECRoundButton", R.drawable.ec_ic_home_dark),
                ECToolDialogBean("ECFloatLayout", R.drawable.ec_ic_home_dark),
                ECToolDialogBean("ECEmptyView", R.drawable.ec_ic_home_dark),
                ECToolDialogBean("ECTabSegment", R.drawable.ec_ic_home_dark)))
            dialog.addContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            dialog.setCancelable(cancelable)
            dismissListener?.let { dialog.setOnDismissListener(it) }
            // Example: with both a URL and a resource id set, only the URL is loaded; with a null
            // URL and image 0, ivIcon keeps its layout drawable; with no delegator registered, the
            // URL branch does nothing.
            if (!imageUrl.isNullOrEmpty()) {
                ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
                    context,
                    imageUrl,
                    ivIcon,
                    null,
                    null
                )
            }else if (image!=0){
                ivIcon.setImageResource(image)
            }
            // TextUtils.isEmpty treats null and "" alike, and either one hides the title with GONE
            // so it takes no space.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
            }
            // With no text, the layout's own label stays and a tap only dismisses, so a listener
            // passed together with null text is never called.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                tvBtnOk.text = positiveButtonText
                tvBtnOk.setOnClickListener {
                    positiveButtonClickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    dialog.dismiss()
                }
            } else {
                tvBtnOk.setOnClickListener {
                    dialog.dismiss()
                }
            }

            dialog.setContentView(dialogView)
            // Cleared decor padding plus MATCH_PARENT width let the sheet span the screen at the
            // bottom; the attributes must be assigned back to the window before the change
            // applies.
            val window: Window? = dialog.window
            window?.decorView?.setPadding(0, 0, 0, 0)
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.gravity = Gravity.BOTTOM
            window?.attributes = layoutParams
            // A transparent decor lets only the inflated layout's own background show.
            window?.decorView?.setBackgroundColor(Color.TRANSPARENT)

            return dialog
        }
    }
}

/*
 * Builds a full-width permission prompt pinned to the bottom of the screen, with an optional
 * image, title, content and description and two buttons. Builder setters only store values.
 * create() inflates ec_dialog_permission and fills each text view, or hides it with GONE when its
 * value is null or empty. When an image string is given, it is loaded through the registered image
 * delegator. Both buttons dismiss first and then report BUTTON_NEGATIVE or BUTTON_POSITIVE to
 * their listener. The window gets the same full-width, bottom, transparent setup as the tool
 * dialog.
 */
package com.quaralia.ec.ui.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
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
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaralia.ec.R
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister

class ECPermissionDialog : Dialog {
    /**
     * A null context throws NullPointerException here at construction.
     */
    constructor(context: Context?) : super(context!!)

    /**
     * Only code inside ECPermissionDialog, its Builder included, can pass a style; create() uses
     * the one-argument constructor.
     */
    private constructor(context: Context?, style: Int) : super(context!!, style)

    class Builder(context: Context?) {
        // Public and mutable, and create() reads it at call time, so reassigning it first changes
        // which context inflates and owns the dialog.
        var context = context
        //标题
        private var title: String? = null
        // A string handed to the image delegator's loadImage, not a resource id.
        private var image: String? = null
        private var content: String? = null
        private var describe: String? = null
        private var allow: String? = null
        private var cancel: String? = null
        //Dialog dismiss 的监听器
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var cancelClickListener: DialogInterface.OnClickListener? = null
        private var allowClickListener: DialogInterface.OnClickListener? = null

        /**
         * 设置标题
         */
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }
        fun setDescribe(describe: String?): Builder {
            this.describe = describe
            return this
        }
        fun setImage(image: String?): Builder {
            this.image = image
            return this
        }
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            this.dismissListener = listener
            return this
        }

        /**
         * 设置允许按钮，并设置监听器
         * @param listener 监听器
         */
        fun setAllowButton(listener: DialogInterface.OnClickListener?): Builder {
            this.allowClickListener = listener
            return this
        }
        /**
         * 设置取消按钮，并设置监听器
         * @param listener 监听器
         */
        fun setCancelButton(listener: DialogInterface.OnClickListener?): Builder {
            this.cancelClickListener = listener
            return this
        }

        /**
         * 创建自定义样式的Dialog
         */
        @SuppressLint("InflateParams")
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        fun create(): ECPermissionDialog {
            val dialog = ECPermissionDialog(context)
            val inflater = LayoutInflater.from(context)
            val dialogView: View = inflater.inflate(R.layout.ec_dialog_permission, null)
            val llRoot: ConstraintLayout = dialogView.findViewById(R.id.ll_root)
            val tvTitle: TextView = dialogView.findViewById(R.id.tv_title)
            val ivIcon:ImageView = dialogView.findViewById(R.id.iv_icon)
            val tvContent: TextView = dialogView.findViewById(R.id.tv_content)
            val tvDescribe: TextView = dialogView.findViewById(R.id.tv_describe)
            val tvCancel: TextView = dialogView.findViewById(R.id.tv_cancel)
            val tvAllow: TextView = dialogView.findViewById(R.id.tv_allow)
            dialog.addContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            dismissListener?.let { dialog.setOnDismissListener(it) }
            // With a null or empty image, or no delegator registered, ivIcon keeps whatever the
            // layout gives it.
            if (!image.isNullOrEmpty()) {
                ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
                    context,
                    image,
                    ivIcon,
                    null,
                    null
                )
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(content)) {
                tvContent.text = content
                tvContent.visibility = View.VISIBLE
            } else {
                tvContent.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(describe)) {
                tvDescribe.text = describe
                tvDescribe.visibility = View.VISIBLE
            } else {
                tvDescribe.visibility = View.GONE
            }
            // Unlike the tool dialog's button, dismiss() comes before the listener here, so the
            // listener runs on a dialog already told to close.
            tvCancel.setOnClickListener{
                dialog.dismiss()
                cancelClickListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
            tvAllow.setOnClickListener{
                dialog.dismiss()
                allowClickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
            dialog.setContentView(dialogView)
            // The attributes are edited and then assigned back so that the full width and bottom
            // gravity take effect.
            val window: Window? = dialog.window
            window?.decorView?.setPadding(0, 0, 0, 0)
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.gravity = Gravity.BOTTOM
            window?.attributes = layoutParams
            window?.decorView?.setBackgroundColor(Color.TRANSPARENT)

            return dialog
        }
    }
}

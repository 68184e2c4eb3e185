/*
 * Builds a centered message dialog with an optional title, body text, custom views and two
 * buttons, all configured by chained setters that return the dialog. Every setter writes straight
 * into the binding inflated during construction, so the setters can be called in any order, before
 * or after show(). The left button closes the dialog after its callback, while the right one only
 * runs its callback. The watch methods tie each button's enabled state to the contents of an
 * EditText.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcDialogBinding

class ECDialog : AppCompatDialog {

    private var withAnimation: Boolean = false

    private var clickDismiss: Boolean = false

    /**
     * Inflated on first access inside the constructor, and every setter below depends on it.
     */
    private val binding by lazy { EcDialogBinding.bind(View.inflate(context, R.layout.ec_dialog, null)) }

    constructor(context: Context?) : super(context) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    constructor(context: Context?, cancelable: Boolean, cancel: DialogInterface.OnCancelListener?) :
            super(context, cancelable, cancel) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun dismissable(dismiss: Boolean): ECDialog {
        clickDismiss = dismiss
        return this
    }

    fun withAnimation(withAnimation: Boolean): ECDialog {
        this.withAnimation = withAnimation
        return this
    }

    fun cancelable(cancelable: Boolean): ECDialog {
        // Setting both flags makes the back key and taps outside the window behave the same way.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        return this
    }

    fun title(title: CharSequence?): ECDialog {
        binding.ecTvDialogTitle.text = title
        // A null or empty title hides the view, so no blank gap is left above the content.
        binding.ecTvDialogTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun titleColor(color: Int): ECDialog {
        binding.ecTvDialogTitle.setTextColor(color)
        return this
    }

    fun titleRightDrawable(drawableId: Int): ECDialog {
        // A resource id of 0 leaves the other three sides without a drawable.
        binding.ecTvDialogTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
        // This padding is in pixels, so the visual gap changes with screen density.
        binding.ecTvDialogTitle.compoundDrawablePadding = 10
        binding.ecTvDialogTitle.includeFontPadding = false
        return this
    }

    fun titleVisible(visible: Boolean): ECDialog {
        binding.ecTvDialogTitle.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun content(content: CharSequence?): ECDialog {
        // When the content is hidden, the previous text stays in the view and only its visibility
        // changes.
        if (content.isNullOrEmpty()) {
            binding.ecTvDialogContent.visibility = View.GONE
        } else {
            binding.ecTvDialogContent.visibility = View.VISIBLE
            binding.ecTvDialogContent.text = content
        }
        return this
    }

    fun view(
        view: View?,
        layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    ): ECDialog {
        // Each call adds another child, so calling view twice stacks two views in the container.
        binding.ecDialogViewContainer.visibility = View.VISIBLE
        binding.ecDialogViewContainer.addView(view, layoutParams)
        return this
    }

    fun gravity(gravity: Int): ECDialog {
        // Only the body text is aligned by this; the title and buttons keep their own layout.
        binding.ecTvDialogContent.gravity = gravity
        return this
    }

    fun leftColor(color: Int): ECDialog {
        binding.ecTvLeft.setTextColor(color)
        return this
    }

    fun watchInputForLeft(editText: EditText? = null): ECDialog {
        // The starting state comes from the current text. With the default null EditText, the
        // button starts disabled and no watcher is added, so nothing re-enables it.
        binding.ecTvLeft.isEnabled = !editText?.text.isNullOrEmpty()
        // Each call registers a new watcher, so repeated calls leave several watchers updating the
        // same button.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit. For example, deleting the last character disables the button
                // and typing one character enables it again.
                binding.ecTvLeft.isEnabled = !s.isNullOrEmpty()
            }
        })
        return this
    }

    fun watchInputForRight(editText: EditText? = null): ECDialog {
        binding.ecTvRight.isEnabled = !editText?.text.isNullOrEmpty()
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.ecTvRight.isEnabled = !s.isNullOrEmpty()
            }
        })
        return this
    }

    fun left(text: CharSequence?, onClickListener: ((ECDialog) -> Unit)? = null): ECDialog {
        // Empty text hides the button and attaches no click handler.
        if (text.isNullOrEmpty()) {
            binding.ecTvLeft.visibility = View.GONE
        } else {
            binding.ecTvLeft.visibility = View.VISIBLE
            binding.ecTvLeft.text = text
            binding.ecTvLeft.setOnClickListener {
                onClickListener?.invoke(this)
                // Dismiss runs after the callback, so the callback still sees the dialog open.
                dismiss()
            }
        }
        return this
    }

    fun rightColor(color: Int): ECDialog {
        binding.ecTvRight.setTextColor(color)
        return this
    }

    fun right(text: CharSequence?, onClickListener: ((ECDialog) -> Unit)? = null): ECDialog {
        // Unlike left, null text does not hide this button and a tap does not dismiss the dialog.
        // The callback receives the dialog so it can dismiss it itself.
        binding.ecTvRight.text = text
        binding.ecTvRight.setOnClickListener {
            onClickListener?.invoke(this)
        }
        return this
    }
}

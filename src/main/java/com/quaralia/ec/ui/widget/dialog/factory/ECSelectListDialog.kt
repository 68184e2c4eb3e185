/*
 * Builds a dialog anchored to the bottom of the screen and spanning its full width, showing a
 * title, a list of strings in a RecyclerView and a close button. All setup happens once in the
 * init block. The chainable setters then change the data, layout manager, list listeners, title
 * and close callback on the shared binding and adapter, and each returns the dialog itself.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcSelectSingleDialogBinding

class ECSelectListDialog : AppCompatDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * The view is inflated lazily, but the init block forces it at construction, so every setter
     * can reach the views.
     */
    private val binding: EcSelectSingleDialogBinding by lazy {
        EcSelectSingleDialogBinding.bind(View.inflate(context, R.layout.ec_select_single_dialog, null))
    }

    private val adapter = ECSelectAdapter()
    private var layoutManager: RecyclerView.LayoutManager? = null

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        // Removing the decor padding and setting the window width to MATCH_PARENT lets the content
        // fill the whole width at the bottom edge.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // The field is still null during construction, so this always installs a vertical
        // LinearLayoutManager; layoutManager() replaces it later.
        binding.rvMenuList.layoutManager = layoutManager ?: LinearLayoutManager(context)
        binding.rvMenuList.adapter = adapter
        // The close button runs the optional callback and then dismisses. dismiss() does not count
        // as a cancel, so an OnCancelListener passed to the constructor is not called by this
        // button.
        binding.tvCloseBtn.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
    }

    fun setData(data: List<String>?): ECSelectListDialog {
        // toMutableList copies the caller's list, so later changes inside the adapter leave the
        // original list untouched.
        adapter.setNewInstance(data?.toMutableList())
        return this
    }

    fun layoutManager(manager: RecyclerView.LayoutManager?): ECSelectListDialog {
        layoutManager = manager
        binding.rvMenuList.layoutManager = manager ?: LinearLayoutManager(context)
        return this
    }

    fun itemClickListener(listener: OnItemClickListener): ECSelectListDialog {
        adapter.setOnItemClickListener(listener)
        return this
    }

    fun longClickListener(listener: OnItemLongClickListener): ECSelectListDialog {
        adapter.setOnItemLongClickListener(listener)
        return this
    }

    fun childClickListener(listener: OnItemChildClickListener): ECSelectListDialog {
        adapter.setOnItemChildClickListener(listener)
        return this
    }

    private var cancelListener: View.OnClickListener? = null

    fun cancelListener(listener: View.OnClickListener?): ECSelectListDialog {
        this.cancelListener = listener
        return this
    }

    fun title(title: CharSequence?): ECSelectListDialog {
        binding.tvTitle.text = title
        // A null or empty title hides the view instead of leaving a blank row.
        binding.tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }
}

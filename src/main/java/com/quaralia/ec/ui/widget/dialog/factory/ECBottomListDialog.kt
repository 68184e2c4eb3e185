/*
 * Shows a full-width menu of strings anchored to the bottom of the screen, with a cancel row
 * beneath the list. Each constructor inflates the binding, styles the window and wires the adapter
 * and cancel row in the same way, so a change to that setup must be made in all three. Callers
 * chain the setters, which return the dialog, to supply items and listeners before show(). Item
 * taps go only to the adapter's listeners and do not close the dialog.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcMenuDialogBinding

class ECBottomListDialog : AppCompatDialog {

    /**
     * One adapter per dialog. setData and the listener setters all act on it, and the constructor
     * attaches it to the list.
     */
    private val adapter = ECMenuAdapter()

    /**
     * Optional hook that runs before the dialog closes when the cancel row is tapped.
     */
    private var cancelListener: View.OnClickListener? = null

    /**
     * Inflated on first access, which happens inside the constructor's setContentView;
     * View.inflate with a null parent drops the root's layout_* attributes, so the window settings
     * below decide the size.
     */
    private val binding by lazy { EcMenuDialogBinding.bind(View.inflate(context, R.layout.ec_menu_dialog, null)) }

    constructor(context: Context?) : super(context) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        // Clearing the decor padding together with MATCH_PARENT width lets the sheet reach both
        // screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.run {
            val lp = attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning attributes back is what applies the new width; editing lp alone does not
            // update the window.
            attributes = lp
        }
        binding.rvMenuList.layoutManager = LinearLayoutManager(context)
        binding.rvMenuList.adapter = adapter
        binding.tvMenuCancel.setOnClickListener {
            // The row calls dismiss(), not cancel(), so an OnCancelListener passed to the third
            // constructor does not run on this tap.
            cancelListener?.onClick(it)
            dismiss()
        }
    }

    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.run {
            val lp = attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        binding.rvMenuList.layoutManager = LinearLayoutManager(context)
        binding.rvMenuList.adapter = adapter
        binding.tvMenuCancel.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
    }

    constructor(context: Context?, cancelable: Boolean, cancel: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancel
    ) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.run {
            val lp = attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        binding.rvMenuList.layoutManager = LinearLayoutManager(context)
        binding.rvMenuList.adapter = adapter
        binding.tvMenuCancel.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
    }


    fun setData(data: List<String>?): ECBottomListDialog {
        // toMutableList copies the caller's list, so changes the adapter makes do not touch it.
        adapter.setNewInstance(data?.toMutableList())
        return this
    }

    fun itemClickListener(listener: OnItemClickListener): ECBottomListDialog {
        adapter.setOnItemClickListener(listener)
        return this
    }

    fun longClickListener(listener: OnItemLongClickListener): ECBottomListDialog {
        adapter.setOnItemLongClickListener(listener)
        return this
    }

    fun childClickListener(listener: OnItemChildClickListener): ECBottomListDialog {
        adapter.setOnItemChildClickListener(listener)
        return this
    }

    fun cancelListener(listener: View.OnClickListener?): ECBottomListDialog {
        cancelListener = listener
        return this
    }
}

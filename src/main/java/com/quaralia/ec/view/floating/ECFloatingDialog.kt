/*
 * Full-screen dialog that lists the entries of ECFloatingHelper.floatingPool. A tap dismisses it
 * and starts ECWebActivity with the entry's saved bundle, its appId and, when present, its
 * pageUrl. A long press removes the entry from the pool, reloads the list from the pool and closes
 * the dialog once nothing is left.
 */
package com.quaralia.ec.view.floating

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.quaralia.ec.databinding.EcActivityFloatingBinding
import com.quaralia.ec.floating.ECFloatingHelper
import com.quaralia.ec.view.ECWebActivity

/**
 * Opened by a tap on the floating ball: lists the minimised applets; a tap on one opens it again
 * with the arguments it had, a long press takes it off the ball.
 */
class ECFloatingDialog(private val activity: AppCompatActivity, themeResId: Int) :
    AppCompatDialog(activity, themeResId) {

    private val binding = EcActivityFloatingBinding.inflate(layoutInflater)
    private val adapter = ECFloatingAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Set after setContentView so the window fills the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.rvContainer.layoutManager = LinearLayoutManager(context)
        binding.rvContainer.adapter = adapter
        // The list is a copy of the pool's values, so it changes only when it is reloaded.
        adapter.setNewInstance(ECFloatingHelper.floatingPool.values.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            dismiss()
            activity.startActivity(Intent(activity, ECWebActivity::class.java).apply {
                // The saved extras go in first, so the appId and pageUrl put after them win on the
                // same keys.
                putExtras(bean.bundle ?: Bundle())
                putExtra("appId", bean.appId)
                bean.pageUrl?.let { putExtra("pageUrl", it) }
            })
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            ECFloatingHelper.removeFloating(adapter.data[position].appId)
            adapter.setNewInstance(ECFloatingHelper.floatingPool.values.toMutableList())
            if (adapter.data.isEmpty()) dismiss()
            // Returning true consumes the long press, so no click follows.
            true
        }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvClose.setOnClickListener { dismiss() }
        binding.tvFloatingBack.setOnClickListener { dismiss() }
    }
}

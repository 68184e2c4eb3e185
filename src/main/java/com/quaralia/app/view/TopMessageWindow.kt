/*
 * A full-width popup that wraps its content and lists the given adapter's rows vertically, no
 * taller than the given height.
 */
package com.quaralia.app.view

import android.app.Activity
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.databinding.MessageTopWindowBinding

/**
 * The window of the pinned messages (message_top_window): their list, no taller than [height].
 */
class TopMessageWindow(activity: Activity, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, height: Int) :
    PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    val binding: MessageTopWindowBinding = MessageTopWindowBinding.inflate(activity.layoutInflater)

    init {
        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.adapter = adapter
        // The constructor's height is applied with setMaxHeight, so a long list stops growing at
        // that height.
        binding.rv.setMaxHeight(height)
        // The inflated root becomes the popup's content only after the list is set up.
        contentView = binding.root
    }
}

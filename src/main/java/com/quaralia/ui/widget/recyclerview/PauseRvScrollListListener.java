/*
 * Added as a scroll listener, it pauses or resumes every Glide request of the list's context on
 * each scroll state change: idle resumes them, while dragging or settling pauses them.
 */
package com.quaralia.ui.widget.recyclerview;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Pauses Glide's image requests while the list scrolls and resumes them when it stops.
 */
public class PauseRvScrollListListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        Context context = recyclerView.getContext();
        // Glide throws when asked to start loads for a destroyed activity, so a state change
        // arriving after destruction is ignored.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(context).resumeRequests();
        } else {
            Glide.with(context).pauseRequests();
        }
    }
}

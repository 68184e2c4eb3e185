/*
 * Binds the wpl_item_swipe_notice layout: a RelativeLayout root with title and content TextViews.
 * Both inflate overloads end in bind, which finds the two children by id in a fixed order and
 * either builds the binding or throws NullPointerException naming the first missing id.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplItemSwipeNoticeBinding implements ViewBinding {
    /**
     * Exposed through getRoot, whose return type is narrowed to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; instances exist only after bind finds both TextViews.
     */
    private WplItemSwipeNoticeBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplItemSwipeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplItemSwipeNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root, which bind expects; the
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.wpl_item_swipe_notice, parent, false);
        // Attachment is done by hand, so with false the caller must add getRoot() to a container
        // later.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplItemSwipeNoticeBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the id whose lookup failed.
        missingId: {
            // tv_content is checked first, so it is the one named if both children are missing.
            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new WplItemSwipeNoticeBinding((RelativeLayout) rootView, tvContent, tvTitle);
        }
        // Reached only by a break; the readable name comes from the root view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

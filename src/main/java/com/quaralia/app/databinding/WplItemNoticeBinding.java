/*
 * Binds the wpl_item_notice layout: a LinearLayout root with a divider view and title and content
 * TextViews. The inflate overloads inflate the layout and pass its root to bind, which finds each
 * child by id in a fixed order and either builds the binding or throws NullPointerException naming
 * the first id it could not find.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplItemNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so only View methods such as visibility or background are available
     * without a cast.
     */
    @NonNull
    public final View horizontalLine;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; instances come only from bind, once every required view has been found.
     */
    private WplItemNoticeBinding(@NonNull LinearLayout rootView,
            @NonNull View horizontalLine, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.horizontalLine = horizontalLine;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated root that bind expects; the
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.wpl_item_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplItemNoticeBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that failed, and control drops to the exception
        // code below the block.
        missingId: {
            // horizontal_line is checked first, so a layout missing both it and tv_title reports
            // horizontal_line.
            id = R.id.horizontal_line;
            View horizontalLine = rootView.findViewById(id);
            if (horizontalLine == null) {
                break missingId;
            }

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

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new WplItemNoticeBinding((LinearLayout) rootView, horizontalLine, tvContent,
                    tvTitle);
        }
        // The message carries the resource name rather than the raw integer id, so the missing
        // view can be found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the inflated multiple-notice layout and gives typed access to its RelativeLayout root and
 * to the FrmFrameLayout with id baseContent. Both inflate overloads feed the new view tree into
 * bind. bind can also take a tree that was inflated elsewhere, as long as that tree holds these
 * ids.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.FrmFrameLayout;

public final class WplActivityMultipleNoticeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrmFrameLayout baseContent;

    /**
     * Not looked up by id: bind stores the root itself here, so this field and getRoot return the
     * same object.
     */
    @NonNull
    public final RelativeLayout rlNoticeRoot;

    private WplActivityMultipleNoticeBinding(@NonNull RelativeLayout rootView,
            @NonNull FrmFrameLayout baseContent,
            @NonNull RelativeLayout rlNoticeRoot) {
        this.rootView = rootView;
        this.baseContent = baseContent;
        this.rlNoticeRoot = rlNoticeRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplActivityMultipleNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplActivityMultipleNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching, so parent only supplies layout
        // params, and the view is added by hand afterwards. parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.wpl_activity_multiple_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplActivityMultipleNoticeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set just before each lookup, so after a break it names the view that failed. A
        // root that is not a RelativeLayout fails the casts with a ClassCastException instead.
        missingId: {
            id = R.id.baseContent;
            FrmFrameLayout baseContent = rootView.findViewById(id);
            if (baseContent == null) {
                break missingId;
            }

            RelativeLayout rlNoticeRoot = (RelativeLayout) rootView;

            return new WplActivityMultipleNoticeBinding((RelativeLayout) rootView, baseContent, rlNoticeRoot
                    );
        }
        // getResourceName gives the package:id/name form, so a missing baseContent yields a
        // message ending in id/baseContent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

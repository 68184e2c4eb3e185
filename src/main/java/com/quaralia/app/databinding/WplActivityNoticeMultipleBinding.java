/*
 * Binds the multiple-notice list layout, whose ConstraintLayout root holds a CustomRefreshLayout,
 * a SwipeRecyclerView, two TextViews and a plain View. inflate builds the tree from
 * R.layout.wpl_activity_notice_multiple and passes it to bind. bind finds the five children by id
 * in order and throws on the first that is absent. No field here refers to the root; only getRoot
 * returns it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class WplActivityNoticeMultipleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomRefreshLayout customRefreshLayout;

    @NonNull
    public final SwipeRecyclerView rvNotice;

    @NonNull
    public final TextView tvAllIgnore;

    @NonNull
    public final TextView tvNoticeName;

    /**
     * Typed as plain View, so a view of any class with this id satisfies bind without a narrowing
     * cast.
     */
    @NonNull
    public final View viewTouch;

    private WplActivityNoticeMultipleBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomRefreshLayout customRefreshLayout,
            @NonNull SwipeRecyclerView rvNotice,
            @NonNull TextView tvAllIgnore,
            @NonNull TextView tvNoticeName,
            @NonNull View viewTouch) {
        this.rootView = rootView;
        this.customRefreshLayout = customRefreshLayout;
        this.rvNotice = rvNotice;
        this.tvAllIgnore = tvAllIgnore;
        this.tvNoticeName = tvNoticeName;
        this.viewTouch = viewTouch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplActivityNoticeMultipleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplActivityNoticeMultipleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so parent only shapes layout params. Attaching is a
        // separate addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.wpl_activity_notice_multiple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplActivityNoticeMultipleBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id always holds the id of the lookup in progress, so a break carries the missing one
        // down to the throw.
        missingId: {
            id = R.id.customRefreshLayout;
            CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
            if (customRefreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_notice;
            // The inferred assignment type inserts a cast, so a view with id rv_notice that is not
            // a SwipeRecyclerView throws a ClassCastException here, not the missing-view error.
            SwipeRecyclerView rvNotice = rootView.findViewById(id);
            if (rvNotice == null) {
                break missingId;
            }

            id = R.id.tv_all_ignore;
            TextView tvAllIgnore = rootView.findViewById(id);
            if (tvAllIgnore == null) {
                break missingId;
            }

            id = R.id.tv_notice_name;
            TextView tvNoticeName = rootView.findViewById(id);
            if (tvNoticeName == null) {
                break missingId;
            }

            id = R.id.view_touch;
            View viewTouch = rootView.findViewById(id);
            if (viewTouch == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups. A root that is not a ConstraintLayout
            // passes every lookup and then fails at this point.
            return new WplActivityNoticeMultipleBinding((ConstraintLayout) rootView,
                    customRefreshLayout, rvNotice, tvAllIgnore, tvNoticeName, viewTouch);
        }
        // For example, a missing tv_all_ignore leaves id at R.id.tv_all_ignore, and the message
        // ends with id/tv_all_ignore.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

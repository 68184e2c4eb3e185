/*
 * Binds the notice screen layout: a RelativeLayout root holding a FrmFrameLayout, a LinearLayout,
 * a RecyclerView and three TextViews, exposed as final public fields. Either inflate overload
 * inflates the layout and hands the tree to bind. bind resolves every child by id in field order
 * and builds the instance only after all six lookups succeed. The first lookup that returns null
 * aborts with a NullPointerException naming that id, so a finished binding never holds a null
 * view.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.FrmFrameLayout;

public final class WplActivityNoticeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrmFrameLayout baseContent;

    @NonNull
    public final LinearLayout llNotice;

    /**
     * Refers to the root, filled by a cast rather than a lookup, so it can never be reported
     * missing.
     */
    @NonNull
    public final RelativeLayout rlNoticeRoot;

    @NonNull
    public final RecyclerView rvNotice;

    @NonNull
    public final TextView tvOnedayLater;

    @NonNull
    public final TextView tvOnehourLater;

    @NonNull
    public final TextView tvReaded;

    private WplActivityNoticeBinding(@NonNull RelativeLayout rootView,
            @NonNull FrmFrameLayout baseContent,
            @NonNull LinearLayout llNotice,
            @NonNull RelativeLayout rlNoticeRoot,
            @NonNull RecyclerView rvNotice,
            @NonNull TextView tvOnedayLater,
            @NonNull TextView tvOnehourLater,
            @NonNull TextView tvReaded) {
        this.rootView = rootView;
        this.baseContent = baseContent;
        this.llNotice = llNotice;
        this.rlNoticeRoot = rlNoticeRoot;
        this.rvNotice = rvNotice;
        this.tvOnedayLater = tvOnedayLater;
        this.tvOnehourLater = tvOnehourLater;
        this.tvReaded = tvReaded;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false here, and the root is added to parent afterwards when asked. This
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.wpl_activity_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplActivityNoticeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step records its id before searching. The labeled break skips the constructor and
        // leaves that id in place for the error message.
        missingId: {
            id = R.id.baseContent;
            FrmFrameLayout baseContent = rootView.findViewById(id);
            if (baseContent == null) {
                break missingId;
            }

            id = R.id.ll_notice;
            LinearLayout llNotice = rootView.findViewById(id);
            if (llNotice == null) {
                break missingId;
            }

            // The root cast sits between lookups only to keep field order. It needs no id because
            // the root cannot be absent.
            RelativeLayout rlNoticeRoot = (RelativeLayout) rootView;

            // If this returns null, id stays R.id.rv_notice and the message names rv_notice, even
            // though baseContent and ll_notice were already found.
            id = R.id.rv_notice;
            RecyclerView rvNotice = rootView.findViewById(id);
            if (rvNotice == null) {
                break missingId;
            }

            id = R.id.tv_oneday_later;
            TextView tvOnedayLater = rootView.findViewById(id);
            if (tvOnedayLater == null) {
                break missingId;
            }

            id = R.id.tv_onehour_later;
            TextView tvOnehourLater = rootView.findViewById(id);
            if (tvOnehourLater == null) {
                break missingId;
            }

            id = R.id.tv_readed;
            TextView tvReaded = rootView.findViewById(id);
            if (tvReaded == null) {
                break missingId;
            }

            // Reached only when all six lookups were non-null.
            return new WplActivityNoticeBinding((RelativeLayout) rootView, baseContent, llNotice,
                    rlNoticeRoot, rvNotice, tvOnedayLater, tvOnehourLater, tvReaded);
        }
        // Turns the recorded id into its package:id/name string for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

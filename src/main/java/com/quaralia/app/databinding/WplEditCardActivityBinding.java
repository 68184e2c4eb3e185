/*
 * Binds the wpl_edit_card_activity layout: a ScrollView root holding two RecyclerViews. The root
 * is exposed twice, privately for getRoot and publicly as sv. bind only needs to look up the two
 * lists.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplEditCardActivityBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RecyclerView rvFav;

    @NonNull
    public final RecyclerView rvOther;

    /**
     * Same reference as rootView, with no child lookup behind it.
     */
    @NonNull
    public final ScrollView sv;

    private WplEditCardActivityBinding(@NonNull ScrollView rootView, @NonNull RecyclerView rvFav,
            @NonNull RecyclerView rvOther, @NonNull ScrollView sv) {
        this.rootView = rootView;
        this.rvFav = rvFav;
        this.rvOther = rvOther;
        this.sv = sv;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WplEditCardActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplEditCardActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is false, so the returned view is the ScrollView root that bind expects.
        View root = inflater.inflate(R.layout.wpl_edit_card_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplEditCardActivityBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below with its id.
        int id;
        // Only rv_fav and rv_other can fail. If rv_fav is missing, rv_other is never searched and
        // the error names rv_fav.
        missingId: {
            id = R.id.rv_fav;
            RecyclerView rvFav = rootView.findViewById(id);
            if (rvFav == null) {
                break missingId;
            }

            id = R.id.rv_other;
            RecyclerView rvOther = rootView.findViewById(id);
            if (rvOther == null) {
                break missingId;
            }

            // No null check is needed because rootView is already non-null. A root that is not a
            // ScrollView throws ClassCastException here, before the constructor runs.
            ScrollView sv = (ScrollView) rootView;

            return new WplEditCardActivityBinding((ScrollView) rootView, rvFav, rvOther, sv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

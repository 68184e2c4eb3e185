/*
 * Wraps the views of the wpl_pop_group_collect_layout layout, whose root is a LinearLayout,
 * together with one MaxHeightRecyclerView and three TextView lookups. inflate creates the tree and
 * hands it to bind. bind finds all four ids and builds the binding, or throws at the first one
 * missing.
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
import com.quaralia.app.v820.widget.contact.MaxHeightRecyclerView;

/**
 * View Binding 类，对应布局 wpl_pop_group_collect_layout.xml
 */
public final class WplPopGroupCollectLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaxHeightRecyclerView rvPopList;

    @NonNull
    public final TextView tvCal;

    @NonNull
    public final TextView tvManager;

    @NonNull
    public final TextView tvSub;

    /**
     * Only bind calls this. The three TextView arguments share a type, so their order in the call
     * must match tvCal, tvManager, tvSub.
     */
    private WplPopGroupCollectLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull MaxHeightRecyclerView rvPopList, @NonNull TextView tvCal, @NonNull TextView tvManager,
            @NonNull TextView tvSub) {
        this.rootView = rootView;
        this.rvPopList = rvPopList;
        this.tvCal = tvCal;
        this.tvManager = tvManager;
        this.tvSub = tvSub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplPopGroupCollectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false so the returned view is the layout root, then adds it to parent
     * by hand when asked; in that case parent must be non-null.
     */
    @NonNull
    public static WplPopGroupCollectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wpl_pop_group_collect_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rvPopList is looked up first and assigned as MaxHeightRecyclerView, so a view of another
     * class under rv_pop_list fails with ClassCastException before the TextView lookups.
     */
    @NonNull
    public static WplPopGroupCollectLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId :
        {
            id = R.id.rv_pop_list;
            MaxHeightRecyclerView rvPopList = rootView.findViewById(id);
            if (rvPopList == null) {
                break missingId;
            }

            id = R.id.tv_cal;
            TextView tvCal = rootView.findViewById(id);
            if (tvCal == null) {
                break missingId;
            }

            id = R.id.tv_manager;
            TextView tvManager = rootView.findViewById(id);
            if (tvManager == null) {
                break missingId;
            }

            id = R.id.tv_sub;
            TextView tvSub = rootView.findViewById(id);
            if (tvSub == null) {
                break missingId;
            }

            return new WplPopGroupCollectLayoutBinding((LinearLayout) rootView, rvPopList, tvCal, tvManager,
                    tvSub);
        }
        // If, say, tv_manager were absent, rv_pop_list and tv_cal would already have been found,
        // id would hold R.id.tv_manager, and tv_sub would never be looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

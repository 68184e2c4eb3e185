/*
 * Binds the wpl_edit_activity layout: a LinearLayout root with an NbEditText, a clear image and
 * two plain views named toplien and bottomlien. inflate builds the tree and hands its root to
 * bind. bind resolves the four children and only then constructs the instance.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class WplEditActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bottomlien and toplien are typed as View, so any widget with those ids passes the lookup.
     */
    @NonNull
    public final View bottomlien;

    @NonNull
    public final NbEditText et;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final View toplien;

    private WplEditActivityBinding(@NonNull LinearLayout rootView, @NonNull View bottomlien, @NonNull NbEditText et,
            @NonNull ImageView ivClear, @NonNull View toplien) {
        this.rootView = rootView;
        this.bottomlien = bottomlien;
        this.et = et;
        this.ivClear = ivClear;
        this.toplien = toplien;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Returns the layout's own root because attach is false. The optional parent only shapes
        // its layout params.
        View root = inflater.inflate(R.layout.wpl_edit_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplEditActivityBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below with its id.
        int id;
        // The order is bottomlien, et, iv_clear, toplien. If et is missing, id is R.id.et at the
        // break, and the error names et even when toplien is missing too.
        missingId: {
            id = R.id.bottomlien;
            View bottomlien = rootView.findViewById(id);
            if (bottomlien == null) {
                break missingId;
            }

            id = R.id.et;
            NbEditText et = rootView.findViewById(id);
            if (et == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = rootView.findViewById(id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.toplien;
            View toplien = rootView.findViewById(id);
            if (toplien == null) {
                break missingId;
            }

            // Throws ClassCastException here if the root is not a LinearLayout.
            return new WplEditActivityBinding((LinearLayout) rootView, bottomlien, et, ivClear, toplien);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

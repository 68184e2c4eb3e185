/*
 * Holds typed references to the root ConstraintLayout and the three TextViews of the
 * wpl_item_maintenance layout, so callers do not repeat findViewById. Both inflate overloads end
 * in bind, and a caller holding an already inflated view can call bind directly. bind looks up
 * every required child by id and throws before any instance exists if one is absent, so a built
 * binding never holds a null view.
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

public final class WplItemMaintenanceBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, whose return type is narrowed from View to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvMaintenanceContent;

    @NonNull
    public final TextView tvMaintenanceDate;

    @NonNull
    public final TextView tvMaintenanceType;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private WplItemMaintenanceBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvMaintenanceContent, @NonNull TextView tvMaintenanceDate,
            @NonNull TextView tvMaintenanceType) {
        this.rootView = rootView;
        this.tvMaintenanceContent = tvMaintenanceContent;
        this.tvMaintenanceDate = tvMaintenanceDate;
        this.tvMaintenanceType = tvMaintenanceType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until it is
     * added to one.
     */
    @NonNull
    public static WplItemMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplItemMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root; with
        // attachToRoot false the call returns the layout's own root, not the parent, which is what
        // bind needs.
        View root = inflater.inflate(R.layout.wpl_item_maintenance, parent, false);
        // When attachToParent is false, adding getRoot() to a container is left to the caller.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplItemMaintenanceBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still holding the view that was not
        // found, so the lines after the block can name it.
        missingId: {
            // Lookups run in this fixed order, so if several views are missing only the first one
            // reached is reported.
            id = R.id.tv_maintenance_content;
            TextView tvMaintenanceContent = rootView.findViewById(id);
            if (tvMaintenanceContent == null) {
                break missingId;
            }

            id = R.id.tv_maintenance_date;
            TextView tvMaintenanceDate = rootView.findViewById(id);
            if (tvMaintenanceDate == null) {
                break missingId;
            }

            id = R.id.tv_maintenance_type;
            TextView tvMaintenanceType = rootView.findViewById(id);
            if (tvMaintenanceType == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // all three children were found.
            return new WplItemMaintenanceBinding((ConstraintLayout) rootView, tvMaintenanceContent,
                    tvMaintenanceDate, tvMaintenanceType);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the wpl_dialog_maintenance_notice layout, pairing its ConstraintLayout root with a close
 * image, a close view, a title and a RecyclerView. Callers get an instance from inflate or bind
 * and reach each child through its field. getRoot gives the top view for the caller to place on
 * screen.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplDialogMaintenanceNoticeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivMaintenanceCloseBg;

    @NonNull
    public final RecyclerView rvMaintenance;

    @NonNull
    public final TextView tvMaintenanceTitle;

    @NonNull
    public final View viewMaintenanceClose;

    /**
     * Stores the references as given. The non-null guarantee comes from bind, the only code that
     * calls this constructor.
     */
    private WplDialogMaintenanceNoticeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivMaintenanceCloseBg, @NonNull RecyclerView rvMaintenance,
            @NonNull TextView tvMaintenanceTitle, @NonNull View viewMaintenanceClose) {
        this.rootView = rootView;
        this.ivMaintenanceCloseBg = ivMaintenanceCloseBg;
        this.rvMaintenance = rvMaintenance;
        this.tvMaintenanceTitle = tvMaintenanceTitle;
        this.viewMaintenanceClose = viewMaintenanceClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplDialogMaintenanceNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form for a root that needs no container: no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplDialogMaintenanceNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout root, which bind
        // needs. Attaching to a parent here would return the parent instead.
        View root = inflater.inflate(R.layout.wpl_dialog_maintenance_notice, parent, false);
        // Precondition: parent is non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplDialogMaintenanceNoticeBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below with its id.
        int id;
        // If the RecyclerView is missing, id is R.id.rv_maintenance at the break. The title and
        // close view are then skipped, and control falls to the throw after the block.
        missingId: {
            id = R.id.iv_maintenance_close_bg;
            ImageView ivMaintenanceCloseBg = rootView.findViewById(id);
            if (ivMaintenanceCloseBg == null) {
                break missingId;
            }

            id = R.id.rv_maintenance;
            RecyclerView rvMaintenance = rootView.findViewById(id);
            if (rvMaintenance == null) {
                break missingId;
            }

            id = R.id.tv_maintenance_title;
            TextView tvMaintenanceTitle = rootView.findViewById(id);
            if (tvMaintenanceTitle == null) {
                break missingId;
            }

            id = R.id.view_maintenance_close;
            View viewMaintenanceClose = rootView.findViewById(id);
            if (viewMaintenanceClose == null) {
                break missingId;
            }

            // Runs only when all four lookups found a view.
            return new WplDialogMaintenanceNoticeBinding((ConstraintLayout) rootView, ivMaintenanceCloseBg,
                    rvMaintenance, tvMaintenanceTitle, viewMaintenanceClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

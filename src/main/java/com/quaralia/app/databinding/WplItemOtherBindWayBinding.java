/*
 * Binds the wpl_item_other_bind_way layout: a ConstraintLayout root, two ImageViews and two
 * TextViews. Callers inflate through an inflate overload or hand an existing view to bind. bind
 * treats the root itself as the container field and then finds four children by id in order,
 * throwing NullPointerException that names the first id it cannot find; only when all four are
 * present is an instance built.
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
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplItemOtherBindWayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, since bind fills it from the root by casting rather
     * than by an id lookup.
     */
    @NonNull
    public final ConstraintLayout clLoginWayItem;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivIconNext;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTipWay;

    /**
     * Private; reached only from bind after every lookup has passed.
     */
    private WplItemOtherBindWayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clLoginWayItem, @NonNull ImageView ivIcon,
            @NonNull ImageView ivIconNext, @NonNull TextView tvTip, @NonNull TextView tvTipWay) {
        this.rootView = rootView;
        this.clLoginWayItem = clLoginWayItem;
        this.ivIcon = ivIcon;
        this.ivIconNext = ivIconNext;
        this.tvTip = tvTip;
        this.tvTipWay = tvTipWay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplItemOtherBindWayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplItemOtherBindWayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the call returns the layout's own root; the parent
        // supplies only layout params here.
        View root = inflater.inflate(R.layout.wpl_item_other_bind_way, parent, false);
        // When attachToParent is true the root is added to parent here, after layout params were
        // taken from it during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplItemOtherBindWayBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that a break leaves it naming the view that was not
        // found.
        missingId: {
            // The root is cast before any child lookup, so a root of another type fails here with
            // ClassCastException and never reaches the missing-id message.
            ConstraintLayout clLoginWayItem = (ConstraintLayout) rootView;

            // Children are checked in the order iv_icon, iv_icon_next, tv_tip, tv_tip_way; only
            // the first missing one is reported.
            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon_next;
            ImageView ivIconNext = rootView.findViewById(id);
            if (ivIconNext == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_tip_way;
            TextView tvTipWay = rootView.findViewById(id);
            if (tvTipWay == null) {
                break missingId;
            }

            // rootView and clLoginWayItem are passed as separate arguments but are one object.
            return new WplItemOtherBindWayBinding((ConstraintLayout) rootView, clLoginWayItem,
                    ivIcon, ivIconNext, tvTip, tvTipWay);
        }
        // Reached only by a break, with id holding the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the wpl_item_other_login_way layout: a ConstraintLayout root, an icon ImageView and a tip
 * TextView. The inflate overloads inflate the layout and end in bind, which casts the root, finds
 * the two children by id in order, and builds the binding only if both exist, otherwise throwing
 * NullPointerException that names the missing id.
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

public final class WplItemOtherLoginWayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView; bind fills it by casting the root, not by a lookup.
     */
    @NonNull
    public final ConstraintLayout clLoginWayItem;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTip;

    /**
     * Private, so a binding exists only after bind has found both children.
     */
    private WplItemOtherLoginWayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clLoginWayItem, @NonNull ImageView ivIcon,
            @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.clLoginWayItem = clLoginWayItem;
        this.ivIcon = ivIcon;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplItemOtherLoginWayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplItemOtherLoginWayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root itself, which bind
        // requires.
        View root = inflater.inflate(R.layout.wpl_item_other_login_way, parent, false);
        // Attachment is done by hand, so with false the caller must add getRoot() to a container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplItemOtherLoginWayBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block leaves id set to the lookup that came back null.
        missingId: {
            // A root of another type fails here with ClassCastException before either child lookup
            // runs.
            ConstraintLayout clLoginWayItem = (ConstraintLayout) rootView;

            // iv_icon is checked before tv_tip; if both are missing the message names iv_icon.
            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            return new WplItemOtherLoginWayBinding((ConstraintLayout) rootView, clLoginWayItem,
                    ivIcon, tvTip);
        }
        // Turns the failed numeric id into a readable resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the big card layout, rooted at a QMUIRoundLinearLayout that contains a FrameLayout, an
 * ImageView, a RelativeLayout and a TextView found by id. Both inflate overloads pass the new tree
 * to bind. bind looks up the four children in field order, stores the root a second time as
 * llBigCard, and builds the binding only when every lookup succeeds.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class WplBigCardBinding implements ViewBinding {
    @NonNull
    private final QMUIRoundLinearLayout rootView;

    @NonNull
    public final FrameLayout flCardContainer;

    @NonNull
    public final ImageView ivHide;

    /**
     * The root itself, filled by a cast, so it never triggers the missing-view error.
     */
    @NonNull
    public final QMUIRoundLinearLayout llBigCard;

    @NonNull
    public final RelativeLayout rlHeader;

    @NonNull
    public final TextView tvTitle;

    private WplBigCardBinding(@NonNull QMUIRoundLinearLayout rootView,
            @NonNull FrameLayout flCardContainer,
            @NonNull ImageView ivHide,
            @NonNull QMUIRoundLinearLayout llBigCard,
            @NonNull RelativeLayout rlHeader,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.flCardContainer = flCardContainer;
        this.ivHide = ivHide;
        this.llBigCard = llBigCard;
        this.rlHeader = rlHeader;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public QMUIRoundLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplBigCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplBigCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only shapes layout params. Adding to parent is a separate
        // step and needs parent to be non-null.
        View root = inflater.inflate(R.layout.wpl_big_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplBigCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup stores its id first, and a break leaves that id for the resource-name
        // message.
        missingId: {
            id = R.id.fl_card_container;
            FrameLayout flCardContainer = rootView.findViewById(id);
            if (flCardContainer == null) {
                break missingId;
            }

            id = R.id.iv_hide;
            ImageView ivHide = rootView.findViewById(id);
            if (ivHide == null) {
                break missingId;
            }

            // The cast needs no id because the root always exists. A root of another class throws
            // a ClassCastException here, after fl_card_container and iv_hide were already found.
            QMUIRoundLinearLayout llBigCard = (QMUIRoundLinearLayout) rootView;

            id = R.id.rl_header;
            RelativeLayout rlHeader = rootView.findViewById(id);
            if (rlHeader == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when fl_card_container, iv_hide, rl_header and tv_title were all found.
            return new WplBigCardBinding((QMUIRoundLinearLayout) rootView, flCardContainer, ivHide,
                    llBigCard, rlHeader, tvTitle);
        }
        // For example, a missing rl_header leaves id at R.id.rl_header, and the message ends with
        // id/rl_header.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

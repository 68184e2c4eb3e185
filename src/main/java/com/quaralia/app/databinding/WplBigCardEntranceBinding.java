/*
 * Binds the big-card entrance layout: a FrameLayout root plus one ImageView with id
 * iv_card_pull_down. inflate builds the tree and bind casts the root, stored both as rootView and
 * flBigCardEntranceContainer. bind then looks up the ImageView, throwing a NullPointerException
 * that names the id if it is absent.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplBigCardEntranceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The root itself under a second name, filled by a cast, never by lookup.
     */
    @NonNull
    public final FrameLayout flBigCardEntranceContainer;

    @NonNull
    public final ImageView ivCardPullDown;

    private WplBigCardEntranceBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flBigCardEntranceContainer,
            @NonNull ImageView ivCardPullDown) {
        this.rootView = rootView;
        this.flBigCardEntranceContainer = flBigCardEntranceContainer;
        this.ivCardPullDown = ivCardPullDown;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplBigCardEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplBigCardEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, and added to parent only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.wpl_big_card_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplBigCardEntranceBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The root cast runs first and sets no id. This works because id is assigned before
            // the only break, so it is always set when the throw below is reached.
            FrameLayout flBigCardEntranceContainer = (FrameLayout) rootView;

            id = R.id.iv_card_pull_down;
            ImageView ivCardPullDown = rootView.findViewById(id);
            if (ivCardPullDown == null) {
                break missingId;
            }

            // Reached only when the ImageView was found.
            return new WplBigCardEntranceBinding((FrameLayout) rootView,
                    flBigCardEntranceContainer, ivCardPullDown);
        }
        // The only id that can reach this line is iv_card_pull_down, so the message always ends
        // with id/iv_card_pull_down.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

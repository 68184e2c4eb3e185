/*
 * Binds one row layout whose LinearLayout root holds a RoundedImageView, an ImageView, a plain
 * View and three TextViews. inflate builds the row and hands it to bind. bind resolves the six
 * children by id in field order and stores the root again as llParent. The first child not found
 * aborts the whole bind with a NullPointerException naming its id.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplAdapterSortItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundedImageView img;

    @NonNull
    public final ImageView ivArrow;

    /**
     * Typed as plain View, so any view class with id line_view is accepted.
     */
    @NonNull
    public final View lineView;

    /**
     * The root itself, cast rather than looked up, so it is the same object getRoot returns.
     */
    @NonNull
    public final LinearLayout llParent;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView phoneNum;

    @NonNull
    public final TextView tvHead;

    private WplAdapterSortItemBinding(@NonNull LinearLayout rootView,
            @NonNull RoundedImageView img,
            @NonNull ImageView ivArrow,
            @NonNull View lineView,
            @NonNull LinearLayout llParent,
            @NonNull TextView name,
            @NonNull TextView phoneNum,
            @NonNull TextView tvHead) {
        this.rootView = rootView;
        this.img = img;
        this.ivArrow = ivArrow;
        this.lineView = lineView;
        this.llParent = llParent;
        this.name = name;
        this.phoneNum = phoneNum;
        this.tvHead = tvHead;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplAdapterSortItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplAdapterSortItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false in the inflate call. parent only provides layout params, and the
        // optional addView that follows needs it to be non-null.
        View root = inflater.inflate(R.layout.wpl_adapter_sort_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplAdapterSortItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is overwritten before every lookup, so whichever lookup breaks out leaves its own id
        // behind.
        missingId: {
            id = R.id.img;
            // The inferred cast means a view with id img of another class throws a
            // ClassCastException here rather than being reported missing.
            RoundedImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = R.id.ivArrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.line_view;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            // No id is set for this step because the root cannot be absent. A non-LinearLayout
            // root fails this cast.
            LinearLayout llParent = (LinearLayout) rootView;

            // If img, ivArrow and line_view are found but name is not, id is R.id.name and the
            // message ends with id/name.
            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.phoneNum;
            TextView phoneNum = rootView.findViewById(id);
            if (phoneNum == null) {
                break missingId;
            }

            id = R.id.tv_head;
            TextView tvHead = rootView.findViewById(id);
            if (tvHead == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null views.
            return new WplAdapterSortItemBinding((LinearLayout) rootView, img, ivArrow, lineView,
                    llParent, name, phoneNum, tvHead);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

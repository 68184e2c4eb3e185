/*
 * Binds the wpl_item_other_login_way_tip layout: a ConstraintLayout root with a QMUIRoundButton, a
 * QMUIRadiusImageView, a second ImageView and a TextView. Inflation goes through the inflate
 * overloads into bind, which finds children by id and casts the root in a fixed order, failing on
 * the first problem. A NullPointerException names the first missing id, and a wrongly typed root
 * raises ClassCastException, though only once btn_icon has been found.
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
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplItemOtherLoginWayTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the library's QMUIRoundButton, so bind's lookup expects that class at btn_icon.
     */
    @NonNull
    public final QMUIRoundButton btnIcon;

    /**
     * The same object as rootView, filled by the cast in bind rather than by an id lookup.
     */
    @NonNull
    public final ConstraintLayout clLoginWayItem;

    @NonNull
    public final QMUIRadiusImageView qivIcon;

    /**
     * Typed as plain ImageView, unlike qivIcon, so only ImageView methods are available on it
     * without a cast.
     */
    @NonNull
    public final ImageView qivRightIcon;

    @NonNull
    public final TextView tvTip;

    /**
     * Private; bind calls it only after every lookup has succeeded.
     */
    private WplItemOtherLoginWayTipBinding(@NonNull ConstraintLayout rootView,
            @NonNull QMUIRoundButton btnIcon, @NonNull ConstraintLayout clLoginWayItem,
            @NonNull QMUIRadiusImageView qivIcon, @NonNull ImageView qivRightIcon,
            @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.btnIcon = btnIcon;
        this.clLoginWayItem = clLoginWayItem;
        this.qivIcon = qivIcon;
        this.qivRightIcon = qivRightIcon;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplItemOtherLoginWayTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplItemOtherLoginWayTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root comes back for bind; the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.wpl_item_other_login_way_tip, parent, false);
        // If attachToParent is false, adding the root to a container is left to the caller.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplItemOtherLoginWayTipBinding bind(@NonNull View rootView) {
        int id;
        // On any failed lookup the break leaves id holding that lookup's id for the message below.
        missingId: {
            // btn_icon is looked up before the root is cast, so a layout missing btn_icon gives
            // NullPointerException even when its root type is also wrong.
            id = R.id.btn_icon;
            QMUIRoundButton btnIcon = rootView.findViewById(id);
            if (btnIcon == null) {
                break missingId;
            }

            // Unlike the other lookups this can throw ClassCastException, stopping bind before
            // qiv_icon is checked.
            ConstraintLayout clLoginWayItem = (ConstraintLayout) rootView;

            // The remaining checks run in the order qiv_icon, qiv_right_icon, tv_tip; only the
            // first missing one is reported.
            id = R.id.qiv_icon;
            QMUIRadiusImageView qivIcon = rootView.findViewById(id);
            if (qivIcon == null) {
                break missingId;
            }

            id = R.id.qiv_right_icon;
            ImageView qivRightIcon = rootView.findViewById(id);
            if (qivRightIcon == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            return new WplItemOtherLoginWayTipBinding((ConstraintLayout) rootView, btnIcon,
                    clLoginWayItem, qivIcon, qivRightIcon, tvTip);
        }
        // Reached only through a break, so id names the view that findViewById could not find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

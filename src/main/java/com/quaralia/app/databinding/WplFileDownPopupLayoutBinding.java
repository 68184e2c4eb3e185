/*
 * Exposes the views of the wpl_file_down_popup_layout layout: a ConstraintLayout root holding a
 * cancel button, four item icons, a title icon and title text, a LinearLayout and four
 * RelativeLayouts. Callers get an instance from inflate, which loads the layout detached and may
 * add it to a parent, or from bind on an existing root. bind checks twelve children in declaration
 * order and throws NullPointerException naming the first absent id. Every public field of a built
 * instance is therefore non-null.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplFileDownPopupLayoutBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout, which is why bind casts the root and getRoot returns this
     * narrower type.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Button btCancel;
    /**
     * The four item icons have separate ids, iv_item1 through iv_item4, and each is checked on its
     * own, so the layout must define all four.
     */
    @NonNull public final ImageView ivItem1;
    @NonNull public final ImageView ivItem2;
    @NonNull public final ImageView ivItem3;
    @NonNull public final ImageView ivItem4;
    @NonNull public final ImageView ivTitle;
    @NonNull public final LinearLayout llItem;
    /**
     * rlDel, rlDelAll, rlRename and rlShare must each be a RelativeLayout or a subclass; the
     * generic result of findViewById is cast at the assignment, so any other class fails with
     * ClassCastException.
     */
    @NonNull public final RelativeLayout rlDel;
    @NonNull public final RelativeLayout rlDelAll;
    @NonNull public final RelativeLayout rlRename;
    @NonNull public final RelativeLayout rlShare;
    @NonNull public final TextView tvTitle;

    /**
     * Private and called only from bind, after all twelve lookups succeed, so no instance holds a
     * null child.
     */
    private WplFileDownPopupLayoutBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull Button btCancel,
                                          @NonNull ImageView ivItem1,
                                          @NonNull ImageView ivItem2,
                                          @NonNull ImageView ivItem3,
                                          @NonNull ImageView ivItem4,
                                          @NonNull ImageView ivTitle,
                                          @NonNull LinearLayout llItem,
                                          @NonNull RelativeLayout rlDel,
                                          @NonNull RelativeLayout rlDelAll,
                                          @NonNull RelativeLayout rlRename,
                                          @NonNull RelativeLayout rlShare,
                                          @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btCancel = btCancel;
        this.ivItem1 = ivItem1;
        this.ivItem2 = ivItem2;
        this.ivItem3 = ivItem3;
        this.ivItem4 = ivItem4;
        this.ivTitle = ivTitle;
        this.llItem = llItem;
        this.rlDel = rlDel;
        this.rlDelAll = rlDelAll;
        this.rlRename = rlRename;
        this.rlShare = rlShare;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplFileDownPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root returns unattached, and its XML layout_
        // attributes are not applied because no parent is given.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplFileDownPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // attachToRoot is false so inflate returns the ConstraintLayout root rather than the
        // parent; a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.wpl_file_down_popup_layout, parent, false);
        if (attachToParent) {
            // Adds the root after inflation when asked to; true with a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplFileDownPopupLayoutBinding bind(@NonNull View view) {
        // id is reassigned before every lookup so that getResourceName in the message reports the
        // view that failed. For example, with only rl_share absent, the first ten checks pass and
        // the message names rl_share.
        int id = R.id.bt_cancel;
        Button btCancel = view.findViewById(id);
        if (btCancel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_item1;
        ImageView ivItem1 = view.findViewById(id);
        if (ivItem1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_item2;
        ImageView ivItem2 = view.findViewById(id);
        if (ivItem2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_item3;
        ImageView ivItem3 = view.findViewById(id);
        if (ivItem3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_item4;
        ImageView ivItem4 = view.findViewById(id);
        if (ivItem4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_title;
        ImageView ivTitle = view.findViewById(id);
        if (ivTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_item;
        LinearLayout llItem = view.findViewById(id);
        if (llItem == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rl_del;
        RelativeLayout rlDel = view.findViewById(id);
        if (rlDel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rl_del_all;
        RelativeLayout rlDelAll = view.findViewById(id);
        if (rlDelAll == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rl_rename;
        RelativeLayout rlRename = view.findViewById(id);
        if (rlRename == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rl_share;
        RelativeLayout rlShare = view.findViewById(id);
        if (rlShare == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // tv_title is checked last, so an absent title is reported only when the other eleven
        // views are all present.
        id = R.id.tv_title;
        TextView tvTitle = view.findViewById(id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
        return new WplFileDownPopupLayoutBinding((ConstraintLayout) view,
                btCancel,
                ivItem1,
                ivItem2,
                ivItem3,
                ivItem4,
                ivTitle,
                llItem,
                rlDel,
                rlDelAll,
                rlRename,
                rlShare,
                tvTitle);
    }
}

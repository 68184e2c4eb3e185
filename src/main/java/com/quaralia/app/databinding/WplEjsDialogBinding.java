/*
 * Wraps the wpl_ejs_dialog layout in an object whose public fields point at its two buttons, its
 * containers, a divider view and the title text. inflate loads the layout detached, optionally
 * adds it to a parent, and passes the root to bind. bind resolves nine children by id in a fixed
 * order and stops with a NullPointerException that names the first missing id. The private
 * constructor then stores them alongside the root.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplEjsDialogBinding implements ViewBinding {
    /**
     * getRoot returns this with the narrower LinearLayout type, so callers need no cast to use
     * LinearLayout methods.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final Button btnNegative;
    @NonNull public final Button btnPositive;
    /**
     * Declared as a plain View, so the layout may put any view class under this id without the
     * assignment in bind failing.
     */
    @NonNull public final View line;
    @NonNull public final LinearLayout llBottomBtnContainer;
    @NonNull public final LinearLayout llContent;
    /**
     * bind assigns the lookup result to a FrameLayout, so a different view class under ll_ejs_view
     * raises ClassCastException.
     */
    @NonNull public final FrameLayout llEjsView;
    @NonNull public final LinearLayout llNegative;
    @NonNull public final LinearLayout llTitle;
    @NonNull public final TextView tvTitle;

    private WplEjsDialogBinding(@NonNull LinearLayout rootView,
                                @NonNull Button btnNegative,
                                @NonNull Button btnPositive,
                                @NonNull View line,
                                @NonNull LinearLayout llBottomBtnContainer,
                                @NonNull LinearLayout llContent,
                                @NonNull FrameLayout llEjsView,
                                @NonNull LinearLayout llNegative,
                                @NonNull LinearLayout llTitle,
                                @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.line = line;
        this.llBottomBtnContainer = llBottomBtnContainer;
        this.llContent = llContent;
        this.llEjsView = llEjsView;
        this.llNegative = llNegative;
        this.llTitle = llTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplEjsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the caller decides where the returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplEjsDialogBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Always inflated detached, so the call returns the layout root and not the parent; the
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.wpl_ejs_dialog, parent, false);
        if (attachToParent) {
            // attachToParent set to true requires a non-null parent; otherwise this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplEjsDialogBinding bind(@NonNull View view) {
        // Each view is searched for from the root down through its descendants. A view whose class
        // differs from the local variable's type fails with ClassCastException at the assignment.
        // An absent view yields null and the explicit exception below.
        int id = R.id.btn_negative;
        Button btnNegative = view.findViewById(id);
        if (btnNegative == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.btn_positive;
        Button btnPositive = view.findViewById(id);
        if (btnPositive == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.line;
        View line = view.findViewById(id);
        if (line == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_bottom_btn_container;
        LinearLayout llBottomBtnContainer = view.findViewById(id);
        if (llBottomBtnContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_content;
        LinearLayout llContent = view.findViewById(id);
        if (llContent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_ejs_view;
        FrameLayout llEjsView = view.findViewById(id);
        if (llEjsView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_negative;
        LinearLayout llNegative = view.findViewById(id);
        if (llNegative == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_title;
        LinearLayout llTitle = view.findViewById(id);
        if (llTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_title;
        TextView tvTitle = view.findViewById(id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // This point is reached only after all nine checks pass, so no instance holds a null
        // child; the cast throws ClassCastException if the root is not a LinearLayout.
        return new WplEjsDialogBinding((LinearLayout) view,
                btnNegative,
                btnPositive,
                line,
                llBottomBtnContainer,
                llContent,
                llEjsView,
                llNegative,
                llTitle,
                tvTitle);
    }
}

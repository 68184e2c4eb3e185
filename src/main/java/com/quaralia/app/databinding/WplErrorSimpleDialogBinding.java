/*
 * Gives typed access to the views of the wpl_error_simple_dialog layout, whose root is a
 * RelativeLayout. Instances come only from bind, whether called directly or through inflate. bind
 * looks up eight children by id and throws a NullPointerException naming the first absent one.
 * Otherwise it passes them with the cast root to the private constructor, so the resulting final
 * fields are never null.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbTextView;

public final class WplErrorSimpleDialogBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as RelativeLayout to match the cast in bind.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final Button btnNegative;
    @NonNull public final Button btnPositive;
    /**
     * Held as a plain View, so a view of any class under the line id passes bind.
     */
    @NonNull public final View line;
    @NonNull public final LinearLayout llChoose;
    @NonNull public final LinearLayout llNegative;
    /**
     * Resolved through the generic findViewById, so bind requires the view under ntv_look to be an
     * NbTextView or a subclass of it.
     */
    @NonNull public final NbTextView ntvLook;
    @NonNull public final TextView tvMessage;
    @NonNull public final TextView tvTitle;

    private WplErrorSimpleDialogBinding(@NonNull RelativeLayout rootView,
                                        @NonNull Button btnNegative,
                                        @NonNull Button btnPositive,
                                        @NonNull View line,
                                        @NonNull LinearLayout llChoose,
                                        @NonNull LinearLayout llNegative,
                                        @NonNull NbTextView ntvLook,
                                        @NonNull TextView tvMessage,
                                        @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.line = line;
        this.llChoose = llChoose;
        this.llNegative = llNegative;
        this.ntvLook = ntvLook;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplErrorSimpleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root comes back unattached and without the
        // layout params from its XML.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplErrorSimpleDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot stays false so inflate returns the RelativeLayout root that bind expects,
        // not the parent.
        View root = inflater.inflate(R.layout.wpl_error_simple_dialog, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplErrorSimpleDialogBinding bind(@NonNull View view) {
        // Lookups run in a fixed order starting with btn_negative; if both btn_negative and
        // tv_title are absent, only btn_negative is reported, because the first throw ends bind.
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

        id = R.id.ll_choose;
        LinearLayout llChoose = view.findViewById(id);
        if (llChoose == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_negative;
        LinearLayout llNegative = view.findViewById(id);
        if (llNegative == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ntv_look;
        NbTextView ntvLook = view.findViewById(id);
        if (ntvLook == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_message;
        TextView tvMessage = view.findViewById(id);
        if (tvMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_title;
        TextView tvTitle = view.findViewById(id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast fails with ClassCastException unless bind received this layout's RelativeLayout
        // root.
        return new WplErrorSimpleDialogBinding((RelativeLayout) view,
                btnNegative,
                btnPositive,
                line,
                llChoose,
                llNegative,
                ntvLook,
                tvMessage,
                tvTitle);
    }
}

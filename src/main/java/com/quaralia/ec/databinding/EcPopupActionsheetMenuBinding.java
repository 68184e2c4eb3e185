/*
 * Binds an action-sheet layout whose LinearLayout root holds a LinearLayout for items, a
 * ScrollView and a cancel TextView. inflate builds the tree and calls bind, which can also wrap an
 * existing view. bind looks up ll_item, sv and tv_cancel_item in that order. It returns a binding
 * only when all three exist and otherwise throws naming the first missing ID.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcPopupActionsheetMenuBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout llItem;

    public final ScrollView sv;

    public final TextView tvCancelItem;

    private EcPopupActionsheetMenuBinding(LinearLayout rootView, LinearLayout llItem, ScrollView sv,
                                          TextView tvCancelItem) {
        this.rootView = rootView;
        this.llItem = llItem;
        this.sv = sv;
        this.tvCancelItem = tvCancelItem;
    }

    @Override
    @NotNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcPopupActionsheetMenuBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcPopupActionsheetMenuBinding inflate(@NotNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_popup_actionsheet_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcPopupActionsheetMenuBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id is updated before each lookup so the error after the block reports the view
            // actually missing.
            id = R.id.ll_item;
            LinearLayout llItem = rootView.findViewById(id);
            if (llItem == null) {
                break missingId;
            }

            id = R.id.sv;
            ScrollView sv = rootView.findViewById(id);
            if (sv == null) {
                break missingId;
            }

            id = R.id.tv_cancel_item;
            TextView tvCancelItem = rootView.findViewById(id);
            if (tvCancelItem == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new EcPopupActionsheetMenuBinding((LinearLayout) rootView, llItem, sv, tvCancelItem);
        }
        // Reached only by a break. getResourceName converts the int ID into its full resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a popup layout whose LinearLayout root holds three required children: a bar view, a bottom
 * view and a RecyclerView for a menu list. The inflate overloads build the tree and hand the root
 * to bind. bind checks the three IDs in order and throws an error naming the first one missing.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcMultiSelectPopBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final View bar;

    public final View bottom;

    public final RecyclerView rvMenuList;

    private EcMultiSelectPopBinding(LinearLayout rootView, View bar, View bottom, RecyclerView rvMenuList) {
        this.rootView = rootView;
        this.bar = bar;
        this.bottom = bottom;
        this.rvMenuList = rvMenuList;
    }

    @Override
    @NotNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcMultiSelectPopBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcMultiSelectPopBinding inflate(@NotNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view; addView below does it instead.
        // attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.ec_multi_select_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcMultiSelectPopBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // The order of checks (bar, then bottom, then rv_menu_list) decides which ID the error
            // reports when several are missing.
            id = R.id.bar;
            View bar = rootView.findViewById(id);
            if (bar == null) {
                break missingId;
            }

            id = R.id.bottom;
            View bottom = rootView.findViewById(id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.rv_menu_list;
            // The generic findViewById casts the found view here. A view with this ID but of
            // another type throws ClassCastException.
            RecyclerView rvMenuList = rootView.findViewById(id);
            if (rvMenuList == null) {
                break missingId;
            }

            return new EcMultiSelectPopBinding((LinearLayout) rootView, bar, bottom, rvMenuList);
        }
        // Reached only by a break, so id holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

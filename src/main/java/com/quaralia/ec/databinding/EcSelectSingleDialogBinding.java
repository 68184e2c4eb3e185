/*
 * Binds a single-choice dialog layout whose LinearLayout root holds a RecyclerView list, an
 * ImageView close button and a TextView title. inflate builds the tree and passes it to bind. bind
 * looks up rv_menu_list, tv_close_btn and tv_title in that order. It returns a binding only when
 * all three exist and otherwise throws naming the first missing ID.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcSelectSingleDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView rvMenuList;

    public final ImageView tvCloseBtn;

    public final TextView tvTitle;

    private EcSelectSingleDialogBinding(LinearLayout rootView, RecyclerView rvMenuList, ImageView tvCloseBtn,
                                        TextView tvTitle) {
        this.rootView = rootView;
        this.rvMenuList = rvMenuList;
        this.tvCloseBtn = tvCloseBtn;
        this.tvTitle = tvTitle;
    }

    @Override
    @NotNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcSelectSingleDialogBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcSelectSingleDialogBinding inflate(@NotNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_select_single_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcSelectSingleDialogBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup so the throw below names whichever view was missing
            // first.
            id = R.id.rv_menu_list;
            RecyclerView rvMenuList = rootView.findViewById(id);
            if (rvMenuList == null) {
                break missingId;
            }

            id = R.id.tv_close_btn;
            // The found view is cast to ImageView. A view with this ID of an incompatible type
            // throws ClassCastException.
            ImageView tvCloseBtn = rootView.findViewById(id);
            if (tvCloseBtn == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new EcSelectSingleDialogBinding((LinearLayout) rootView, rvMenuList, tvCloseBtn, tvTitle);
        }
        // For example, if tv_close_btn and tv_title are both absent, the break happens at
        // tv_close_btn, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a selectable-row layout whose LinearLayout root holds an AppCompatCheckBox and an
 * AppCompatTextView. inflate builds the tree and passes it to bind. bind looks up
 * tv_select_checkbox and then tv_select_text. It builds the binding only when both exist and
 * otherwise throws an error naming the first missing ID.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcSelectItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatCheckBox tvSelectCheckbox;

    public final AppCompatTextView tvSelectText;

    private EcSelectItemBinding(LinearLayout rootView, AppCompatCheckBox tvSelectCheckbox,
                                AppCompatTextView tvSelectText) {
        this.rootView = rootView;
        this.tvSelectCheckbox = tvSelectCheckbox;
        this.tvSelectText = tvSelectText;
    }

    @Override
    @NotNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcSelectItemBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcSelectItemBinding inflate(@NotNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_select_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcSelectItemBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup so that, after a break, it names the view not found.
            id = R.id.tv_select_checkbox;
            // The found view is cast to AppCompatCheckBox. A view with this ID of an incompatible
            // type throws ClassCastException.
            AppCompatCheckBox tvSelectCheckbox = rootView.findViewById(id);
            if (tvSelectCheckbox == null) {
                break missingId;
            }

            id = R.id.tv_select_text;
            AppCompatTextView tvSelectText = rootView.findViewById(id);
            if (tvSelectText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new EcSelectItemBinding((LinearLayout) rootView, tvSelectCheckbox, tvSelectText);
        }
        // For example, if only tv_select_text is missing, id was last set to that ID, so the
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

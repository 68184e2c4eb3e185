/*
 * Binds a dialog layout whose root is itself a RecyclerView. There are no child lookups, and
 * rootView and rvSelectList are the same object.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcSelectDialogBinding implements ViewBinding {
    private final RecyclerView rootView;

    /**
     * The same view as rootView; bind assigns the root to both fields.
     */
    public final RecyclerView rvSelectList;

    private EcSelectDialogBinding(RecyclerView rootView, RecyclerView rvSelectList) {
        this.rootView = rootView;
        this.rvSelectList = rvSelectList;
    }

    @Override
    @NotNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NotNull
    public static EcSelectDialogBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcSelectDialogBinding inflate(@NotNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_select_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcSelectDialogBinding bind(@NotNull View rootView) {
        // No findViewById call runs here, so this explicit check is what rejects a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RecyclerView.
        RecyclerView rvSelectList = (RecyclerView) rootView;

        return new EcSelectDialogBinding((RecyclerView) rootView, rvSelectList);
    }
}

/*
 * Binds a navigation layout whose ConstraintLayout root holds two ECImageView children and a line
 * view. inflate builds the tree and calls bind. bind looks up the two image views and the line by
 * ID and throws with the resource name of the first one missing. ecNavRoot is not looked up; it is
 * the root itself, so getRoot() and ecNavRoot return the same object.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcNavRightViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ECImageView ecNavAuxiliary;

    public final ECImageView ecNavMain;

    /**
     * The same object as rootView; bind casts the root for both.
     */
    public final ConstraintLayout ecNavRoot;

    public final View vLine;

    private EcNavRightViewBinding(ConstraintLayout rootView, ECImageView ecNavAuxiliary, ECImageView ecNavMain,
                                  ConstraintLayout ecNavRoot, View vLine) {
        this.rootView = rootView;
        this.ecNavAuxiliary = ecNavAuxiliary;
        this.ecNavMain = ecNavMain;
        this.ecNavRoot = ecNavRoot;
        this.vLine = vLine;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcNavRightViewBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcNavRightViewBinding inflate(@NotNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_nav_right_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcNavRightViewBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id is updated before each lookup so the throw below can report which required view
            // was absent.
            id = R.id.ec_nav_auxiliary;
            ECImageView ecNavAuxiliary = rootView.findViewById(id);
            if (ecNavAuxiliary == null) {
                break missingId;
            }

            id = R.id.ec_nav_main;
            ECImageView ecNavMain = rootView.findViewById(id);
            if (ecNavMain == null) {
                break missingId;
            }

            // No lookup happens here, so id stays unchanged. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            ConstraintLayout ecNavRoot = (ConstraintLayout) rootView;

            id = R.id.v_line;
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            return new EcNavRightViewBinding((ConstraintLayout) rootView, ecNavAuxiliary, ecNavMain, ecNavRoot, vLine);
        }
        // Reached only by a break. For example, if ec_nav_main is missing, id still holds that
        // value and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a dialog layout whose root is itself a single AppCompatTextView. No child lookups happen,
 * and rootView and tvMessageMessage are the same object.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcMessageDialogBinding implements ViewBinding {
    private final AppCompatTextView rootView;

    /**
     * The same view as rootView, because bind assigns the root to both fields.
     */
    public final AppCompatTextView tvMessageMessage;

    private EcMessageDialogBinding(AppCompatTextView rootView, AppCompatTextView tvMessageMessage) {
        this.rootView = rootView;
        this.tvMessageMessage = tvMessageMessage;
    }

    @Override
    @NotNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NotNull
    public static EcMessageDialogBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcMessageDialogBinding inflate(@NotNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_message_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcMessageDialogBinding bind(@NotNull View rootView) {
        // No findViewById call runs here, so this explicit check is what rejects a null root. The
        // message names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is any other view type.
        AppCompatTextView tvMessageMessage = (AppCompatTextView) rootView;

        return new EcMessageDialogBinding((AppCompatTextView) rootView, tvMessageMessage);
    }
}

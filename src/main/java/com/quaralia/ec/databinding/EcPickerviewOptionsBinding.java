/*
 * Binds a picker layout whose LinearLayout root holds three WheelView columns and a LinearLayout
 * named optionspicker. inflate builds the tree and passes it to bind. bind fetches options1,
 * options2, options3 and optionspicker by ID in that order. If any is missing it throws a
 * NullPointerException naming the first missing one, so it never returns a partial binding.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.time.WheelView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcPickerviewOptionsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final WheelView options1;

    public final WheelView options2;

    public final WheelView options3;

    /**
     * Found by ID rather than taken as the root. findViewById also matches the view it is called
     * on, so this may be the root itself or a descendant.
     */
    public final LinearLayout optionspicker;

    private EcPickerviewOptionsBinding(LinearLayout rootView, WheelView options1, WheelView options2,
                                       WheelView options3, LinearLayout optionspicker) {
        this.rootView = rootView;
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        this.optionspicker = optionspicker;
    }

    @Override
    @NotNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcPickerviewOptionsBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcPickerviewOptionsBinding inflate(@NotNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_pickerview_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcPickerviewOptionsBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id tracks the lookup in progress so the shared throw below reports the right
            // resource.
            id = R.id.options1;
            WheelView options1 = rootView.findViewById(id);
            if (options1 == null) {
                break missingId;
            }

            id = R.id.options2;
            WheelView options2 = rootView.findViewById(id);
            if (options2 == null) {
                break missingId;
            }

            id = R.id.options3;
            WheelView options3 = rootView.findViewById(id);
            if (options3 == null) {
                break missingId;
            }

            id = R.id.optionspicker;
            LinearLayout optionspicker = rootView.findViewById(id);
            if (optionspicker == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new EcPickerviewOptionsBinding((LinearLayout) rootView, options1, options2, options3, optionspicker);
        }
        // For example, with options2 and options3 both absent, the loop of checks stops at
        // options2, so the message names options2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

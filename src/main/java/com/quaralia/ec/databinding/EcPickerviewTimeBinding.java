/*
 * Binds a time picker layout: six WheelViews (year, month, day, hour, min, second) and a
 * LinearLayout named timepicker under a LinearLayout root. Both inflate overloads end in bind.
 * bind looks up all seven views by ID and builds the binding only when every lookup succeeds.
 * Lookups run in alphabetical field order (day, hour, min, month, second, timepicker, year), not
 * calendar order. That order decides which ID the error reports when several are missing.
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

public final class EcPickerviewTimeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final WheelView day;

    public final WheelView hour;

    public final WheelView min;

    public final WheelView month;

    public final WheelView second;

    /**
     * Found by ID. findViewById also matches the view it is called on, so this may be the root or
     * a descendant.
     */
    public final LinearLayout timepicker;

    public final WheelView year;

    private EcPickerviewTimeBinding(LinearLayout rootView, WheelView day, WheelView hour, WheelView min,
                                    WheelView month, WheelView second, LinearLayout timepicker, WheelView year) {
        this.rootView = rootView;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.month = month;
        this.second = second;
        this.timepicker = timepicker;
        this.year = year;
    }

    @Override
    @NotNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcPickerviewTimeBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcPickerviewTimeBinding inflate(@NotNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_pickerview_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcPickerviewTimeBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id is assigned before each lookup so that, after a break, it still names the view
            // whose lookup returned null.
            id = R.id.day;
            WheelView day = rootView.findViewById(id);
            if (day == null) {
                break missingId;
            }

            id = R.id.hour;
            WheelView hour = rootView.findViewById(id);
            if (hour == null) {
                break missingId;
            }

            id = R.id.min;
            WheelView min = rootView.findViewById(id);
            if (min == null) {
                break missingId;
            }

            id = R.id.month;
            WheelView month = rootView.findViewById(id);
            if (month == null) {
                break missingId;
            }

            id = R.id.second;
            WheelView second = rootView.findViewById(id);
            if (second == null) {
                break missingId;
            }

            id = R.id.timepicker;
            LinearLayout timepicker = rootView.findViewById(id);
            if (timepicker == null) {
                break missingId;
            }

            id = R.id.year;
            WheelView year = rootView.findViewById(id);
            if (year == null) {
                break missingId;
            }

            // The constructor takes its arguments in the same alphabetical order as the lookups,
            // not in calendar order. The cast throws ClassCastException for a non-LinearLayout
            // root.
            return new EcPickerviewTimeBinding((LinearLayout) rootView, day, hour, min, month, second, timepicker, year);
        }
        // For example, if both hour and year are missing, the message names hour, because its
        // lookup comes first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

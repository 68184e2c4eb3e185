/*
 * Binds the wpl_feedback_activity layout, a LinearLayout root holding one required NbEditText, so
 * inflate or bind either returns an object with both references resolved or throws.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class WplFeedbackActivityBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Never null once constructed, because bind throws before reaching the constructor if
     * et_content is absent.
     */
    @NonNull public final NbEditText etContent;

    private WplFeedbackActivityBinding(@NonNull LinearLayout rootView,
                                       @NonNull NbEditText etContent) {
        this.rootView = rootView;
        this.etContent = etContent;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; if attachToParent is true,
        // the parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.wpl_feedback_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplFeedbackActivityBinding bind(@NonNull View view) {
        int id = R.id.et_content;
        NbEditText etContent = view.findViewById(id);
        if (etContent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root cast throws ClassCastException if bind is given a view that is not a
        // LinearLayout, such as the edit text itself.
        return new WplFeedbackActivityBinding((LinearLayout) view, etContent);
    }
}

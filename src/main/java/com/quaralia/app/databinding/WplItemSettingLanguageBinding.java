/*
 * Binds the wpl_item_setting_language layout: a LinearLayout root holding a CheckBox and a
 * TextView. The inflate overloads inflate the layout and pass its root to bind, which finds both
 * children by id and builds the binding, or throws NullPointerException naming the first id that
 * is absent.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplItemSettingLanguageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as CheckBox, so callers can read and set its checked state directly.
     */
    @NonNull
    public final CheckBox cbLanguage;

    @NonNull
    public final TextView tvLanguage;

    /**
     * Private; only bind creates instances, and only after both views were found.
     */
    private WplItemSettingLanguageBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbLanguage, @NonNull TextView tvLanguage) {
        this.rootView = rootView;
        this.cbLanguage = cbLanguage;
        this.tvLanguage = tvLanguage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplItemSettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplItemSettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout's own root because attachToRoot is false; the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.wpl_item_setting_language, parent, false);
        // When attachToParent is true the root is added to parent by hand here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplItemSettingLanguageBinding bind(@NonNull View rootView) {
        int id;
        // A break exits this block with id still set to the lookup that returned null.
        missingId: {
            // cb_language is checked before tv_language, so if both are missing the message names
            // cb_language.
            id = R.id.cb_language;
            CheckBox cbLanguage = rootView.findViewById(id);
            if (cbLanguage == null) {
                break missingId;
            }

            id = R.id.tv_language;
            TextView tvLanguage = rootView.findViewById(id);
            if (tvLanguage == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new WplItemSettingLanguageBinding((LinearLayout) rootView, cbLanguage,
                    tvLanguage);
        }
        // Converts the failed id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the language-setting layout: a LinearLayout root with one RecyclerView under id
 * rv_setting_language. inflate creates the tree and bind looks the RecyclerView up. If it is
 * absent, bind throws a NullPointerException that names the id.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplActivitySettingLanguageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvSettingLanguage;

    private WplActivitySettingLanguageBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvSettingLanguage) {
        this.rootView = rootView;
        this.rvSettingLanguage = rvSettingLanguage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplActivitySettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplActivitySettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent used only for layout params. The addView that follows
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.wpl_activity_setting_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplActivitySettingLanguageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // With a single lookup, the only id this block can ever report is rv_setting_language.
        missingId: {
            id = R.id.rv_setting_language;
            RecyclerView rvSettingLanguage = rootView.findViewById(id);
            if (rvSettingLanguage == null) {
                break missingId;
            }

            // The root is cast only here. A root that is not a LinearLayout passes the lookup and
            // then fails with a ClassCastException.
            return new WplActivitySettingLanguageBinding((LinearLayout) rootView, rvSettingLanguage
                    );
        }
        // getResourceName yields the package:id/rv_setting_language form used in the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the device-code layout's LinearLayout root, its two text views and its
 * code-entry view. Both inflate overloads funnel into bind. bind resolves each child in a fixed
 * order and throws on the first one that is absent, so a returned binding never holds a null view.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;

/**
 * Binding for R.layout.wpl_login_device_code_activity: device code entry.
 */
public final class WplLoginDeviceCodeActivityBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDeviceCodeTip;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final VerifyCodeView verifycode;

    private WplLoginDeviceCodeActivityBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView tvDeviceCodeTip,
            @NonNull TextView tvPrompt,
            @NonNull VerifyCodeView verifycode) {
        this.rootView = rootView;
        this.tvDeviceCodeTip = tvDeviceCodeTip;
        this.tvPrompt = tvPrompt;
        this.verifycode = verifycode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplLoginDeviceCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplLoginDeviceCodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent's layout params still apply; the flag then decides
        // whether addView runs, and that call needs a non-null parent.
        View view = inflater.inflate(R.layout.wpl_login_device_code_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplLoginDeviceCodeActivityBinding bind(@NonNull View view) {
        // One id variable is reused for every lookup, so the failure message can name whichever
        // resource was missing through getResourceName.
        int id;

        id = R.id.tv_device_code_tip;
        TextView tvDeviceCodeTip = view.findViewById(id);
        if (tvDeviceCodeTip == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_prompt;
        TextView tvPrompt = view.findViewById(id);
        if (tvPrompt == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.verifycode;
        VerifyCodeView verifycode = view.findViewById(id);
        if (verifycode == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root is cast to LinearLayout only here, so a layout with another root type fails
        // with ClassCastException after all three children were found.
        return new WplLoginDeviceCodeActivityBinding((LinearLayout) view, tvDeviceCodeTip, tvPrompt, verifycode);
    }
}

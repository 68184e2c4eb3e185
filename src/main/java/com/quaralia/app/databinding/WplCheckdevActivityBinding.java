/*
 * Gives typed access to the check-device screen: two TextViews and a VerifyCodeView inside a
 * LinearLayout root. Both inflate overloads end in bind. bind looks up btn_hint, btn_scan and
 * verifycode in that order, throwing on the first absent one. Only then does it build an instance.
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
 * 检查设备页面 Binding 类
 */
public final class WplCheckdevActivityBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnHint;

    @NonNull
    public final TextView btnScan;

    @NonNull
    public final VerifyCodeView verifycode;

    private WplCheckdevActivityBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView btnHint,
            @NonNull TextView btnScan,
            @NonNull VerifyCodeView verifycode) {
        this.rootView = rootView;
        this.btnHint = btnHint;
        this.btnScan = btnScan;
        this.verifycode = verifycode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplCheckdevActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Same contract as the other inflate overload. If attachToParent is true, parent must be
     * non-null for the addView call.
     */
    @NonNull
    public static WplCheckdevActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams. Returning the layout root, not the parent, is
        // what lets bind find the children beneath it.
        View view = inflater.inflate(R.layout.wpl_checkdev_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplCheckdevActivityBinding bind(@NonNull View view) {
        int id;
        
        // Here id is set on its own line before each lookup. The effect is the same as assigning
        // it inline: the error names the id just searched.
        id = R.id.btn_hint;
        TextView btnHint = view.findViewById(id);
        if (btnHint == null) {
            // If btn_hint is missing, the message is the prefix followed by a resource name ending
            // in id/btn_hint.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.btn_scan;
        TextView btnScan = view.findViewById(id);
        if (btnScan == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.verifycode;
        VerifyCodeView verifycode = view.findViewById(id);
        if (verifycode == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast happens after all three lookups. A root that is not a LinearLayout throws
        // ClassCastException.
        return new WplCheckdevActivityBinding((LinearLayout) view, btnHint, btnScan, verifycode);
    }
}

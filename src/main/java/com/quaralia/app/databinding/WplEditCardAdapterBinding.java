/*
 * Binds the views of the wpl_edit_card_adapter layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload loads the layout and hands its root to bind.
 * bind finds each required child by id, throws a NullPointerException naming the first id it
 * cannot find, and only then builds the object through the private constructor. The root is held
 * privately and returned by getRoot, and the child references are public final, fixed once bind
 * succeeds.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplEditCardAdapterBinding implements ViewBinding {
    /**
     * bind casts the view it is given to LinearLayout, so it must receive this layout's top-level
     * view.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final CheckBox cb;
    @NonNull public final ImageView ivDrag;
    @NonNull public final ImageView ivIcon;
    @NonNull public final LinearLayout llBtn;
    @NonNull public final LinearLayout llDrag;
    @NonNull public final LinearLayout llLastline;
    @NonNull public final LinearLayout llLine;
    @NonNull public final TextView tvTitle;

    /**
     * Private, so every instance comes from bind after all eight child lookups have passed.
     */
    private WplEditCardAdapterBinding(@NonNull LinearLayout rootView,
                                      @NonNull CheckBox cb,
                                      @NonNull ImageView ivDrag,
                                      @NonNull ImageView ivIcon,
                                      @NonNull LinearLayout llBtn,
                                      @NonNull LinearLayout llDrag,
                                      @NonNull LinearLayout llLastline,
                                      @NonNull LinearLayout llLine,
                                      @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cb = cb;
        this.ivDrag = ivDrag;
        this.ivIcon = ivIcon;
        this.llBtn = llBtn;
        this.llDrag = llDrag;
        this.llLastline = llLastline;
        this.llLine = llLine;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static WplEditCardAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater does not apply the root element's layout_ attributes,
        // and a parent that later adds the view supplies its own defaults.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplEditCardAdapterBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself rather than the parent,
        // which is what bind needs; a parent, when given, still provides the root's layout params.
        View root = inflater.inflate(R.layout.wpl_edit_card_adapter, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps bind working on the root; passing true with a null parent
            // throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplEditCardAdapterBinding bind(@NonNull View view) {
        // The one id variable is reassigned before each lookup so the exception message gives the
        // resource name of the view that failed; the checks run in this fixed order, so only the
        // first absent view is reported.
        int id = R.id.cb;
        CheckBox cb = view.findViewById(id);
        if (cb == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_drag;
        ImageView ivDrag = view.findViewById(id);
        if (ivDrag == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_icon;
        ImageView ivIcon = view.findViewById(id);
        if (ivIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_btn;
        LinearLayout llBtn = view.findViewById(id);
        if (llBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_drag;
        LinearLayout llDrag = view.findViewById(id);
        if (llDrag == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_lastline;
        LinearLayout llLastline = view.findViewById(id);
        if (llLastline == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_line;
        LinearLayout llLine = view.findViewById(id);
        if (llLine == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_title;
        TextView tvTitle = view.findViewById(id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast throws ClassCastException when the view is not a LinearLayout, for example when
        // bind is called on a child instead of the layout root.
        return new WplEditCardAdapterBinding((LinearLayout) view, cb, ivDrag, ivIcon, llBtn, llDrag, llLastline, llLine, tvTitle);
    }
}

/*
 * Binds the wpl_portal_change_fragment layout, whose FrameLayout root is exposed both through
 * getRoot and as flPortalContainer, plus one MaxHeightQMUIStickySectionLayout found by id. inflate
 * creates the tree and passes it to bind. bind needs only section_layout to be present.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.MaxHeightQMUIStickySectionLayout;

/**
 * View Binding 类，对应布局 wpl_portal_change_fragment.xml
 */
public final class WplPortalChangeFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Set from the same object as rootView, so changes made through either reference affect the
     * one view.
     */
    @NonNull
    public final FrameLayout flPortalContainer;

    @NonNull
    public final MaxHeightQMUIStickySectionLayout sectionLayout;

    private WplPortalChangeFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flPortalContainer, @NonNull MaxHeightQMUIStickySectionLayout sectionLayout) {
        this.rootView = rootView;
        this.flPortalContainer = flPortalContainer;
        this.sectionLayout = sectionLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplPortalChangeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplPortalChangeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the inflater returns the layout root that bind expects.
        // With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.wpl_portal_change_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to FrameLayout before any lookup, so a root of another class fails with
     * ClassCastException even when section_layout exists.
     */
    @NonNull
    public static WplPortalChangeFragmentBinding bind(@NonNull View rootView) {
        // The root view itself is the portal container
        FrameLayout flPortalContainer = (FrameLayout) rootView;
        int id;
        missingId :
        {
            id = R.id.section_layout;
            MaxHeightQMUIStickySectionLayout sectionLayout = rootView.findViewById(id);
            if (sectionLayout == null) {
                break missingId;
            }

            return new WplPortalChangeFragmentBinding((FrameLayout) rootView, flPortalContainer, sectionLayout);
        }
        // section_layout is the only id checked, so when this path runs the message always names
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

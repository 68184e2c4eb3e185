/*
 * Binds the wpl_layout_organization_item layout: a LinearLayout root holding a
 * RearFirstLinearlayout, a plain View and two TextViews. The inflate overloads inflate the layout
 * and pass its root to bind, which finds the four children by id in a fixed order and builds the
 * binding only when all exist, otherwise throwing NullPointerException that names the first
 * missing id.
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
import com.quaralia.app.v820.widget.contact.RearFirstLinearlayout;

public final class WplLayoutOrganizationItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as RearFirstLinearlayout, a class from the app's own contact widget package, so the
     * view at lin_content_organization must be of that class.
     */
    @NonNull
    public final RearFirstLinearlayout linContentOrganization;

    /**
     * Plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View lineBottom;

    @NonNull
    public final TextView tvMyMydepartment;

    @NonNull
    public final TextView tvNameOrganization;

    /**
     * Private; instances come only from bind once every lookup has succeeded.
     */
    private WplLayoutOrganizationItemBinding(@NonNull LinearLayout rootView,
            @NonNull RearFirstLinearlayout linContentOrganization, @NonNull View lineBottom,
            @NonNull TextView tvMyMydepartment, @NonNull TextView tvNameOrganization) {
        this.rootView = rootView;
        this.linContentOrganization = linContentOrganization;
        this.lineBottom = lineBottom;
        this.tvMyMydepartment = tvMyMydepartment;
        this.tvNameOrganization = tvNameOrganization;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplLayoutOrganizationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplLayoutOrganizationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout's own root because attachToRoot is false; the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.wpl_layout_organization_item, parent, false);
        // With attachToParent true the root is added to parent here by hand.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplLayoutOrganizationItemBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id holding the id of the lookup that returned null.
        missingId: {
            // Checks run in the order lin_content_organization, line_bottom, tv_my_mydepartment,
            // tv_name_organization; if several are missing only the first is named.
            id = R.id.lin_content_organization;
            // The lookup returns the view typed as RearFirstLinearlayout, so a view of another
            // class at this id fails with ClassCastException rather than a null.
            RearFirstLinearlayout linContentOrganization = rootView.findViewById(id);
            if (linContentOrganization == null) {
                break missingId;
            }

            id = R.id.line_bottom;
            View lineBottom = rootView.findViewById(id);
            if (lineBottom == null) {
                break missingId;
            }

            id = R.id.tv_my_mydepartment;
            TextView tvMyMydepartment = rootView.findViewById(id);
            if (tvMyMydepartment == null) {
                break missingId;
            }

            id = R.id.tv_name_organization;
            TextView tvNameOrganization = rootView.findViewById(id);
            if (tvNameOrganization == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, even when all
            // four children were found.
            return new WplLayoutOrganizationItemBinding((LinearLayout) rootView,
                    linContentOrganization, lineBottom, tvMyMydepartment, tvNameOrganization);
        }
        // Reached only by a break, so the message names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the wpl_permission_item layout (a LinearLayout root holding a RelativeLayout, two
 * ImageViews and three TextViews) to final fields. Both inflate overloads funnel into bind. bind
 * looks up the six ids in a fixed order, stops at the first missing one and throws with its
 * resource name. Only a fully resolved set of views reaches the private constructor, so no field
 * of a built instance is null.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplPermissionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout clAccess2;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvName2;

  private WplPermissionItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout clAccess2, @NonNull ImageView ivIcon, @NonNull ImageView ivIcon2,
      @NonNull TextView tvHint2, @NonNull TextView tvHint3, @NonNull TextView tvName2) {
    this.rootView = rootView;
    this.clAccess2 = clAccess2;
    this.ivIcon = ivIcon;
    this.ivIcon2 = ivIcon2;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
    this.tvName2 = tvName2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater builds no layout params for the root from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.wpl_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplPermissionItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups follow the field order. For example, if iv_icon2 and tv_hint3 are both absent, id
      // ends as R.id.iv_icon2 and tv_hint3 is never sought.
      id = R.id.cl_access2;
      // A view of another class under cl_access2 fails this assignment with ClassCastException
      // instead of the missing-view error.
      RelativeLayout clAccess2 = rootView.findViewById(id);
      if (clAccess2 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      ImageView ivIcon2 = rootView.findViewById(id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.tv_hint2;
      TextView tvHint2 = rootView.findViewById(id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint3;
      TextView tvHint3 = rootView.findViewById(id);
      if (tvHint3 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      // rootView is cast only here, after all six lookups, so a root of the wrong class shows up
      // as ClassCastException only when every child exists.
      return new WplPermissionItemBinding((LinearLayout) rootView, clAccess2, ivIcon, ivIcon2,
          tvHint2, tvHint3, tvName2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the wpl_group_choice_item layout, a LinearLayout root holding an ImageView
 * and a TextView. bind looks up the two children by ID and exposes the root a second time as
 * linItem. A missing child ends in a NullPointerException naming its ID.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplGroupChoiceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroup;

  /**
   * Same object as rootView; taken from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout linItem;

  @NonNull
  public final TextView tvGroupContent;

  private WplGroupChoiceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGroup,
      @NonNull LinearLayout linItem, @NonNull TextView tvGroupContent) {
    this.rootView = rootView;
    this.ivGroup = ivGroup;
    this.linItem = linItem;
    this.tvGroupContent = tvGroupContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplGroupChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplGroupChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_group_choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only iv_group and tv_group_content are searched for, and the root cast sits between them, so a
   * root that is not a LinearLayout fails with ClassCastException after iv_group is found but
   * before tv_group_content is checked.
   */
  @NonNull
  public static WplGroupChoiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_group;
      ImageView ivGroup = rootView.findViewById(id);
      if (ivGroup == null) {
        break missingId;
      }

      LinearLayout linItem = (LinearLayout) rootView;

      id = R.id.tv_group_content;
      TextView tvGroupContent = rootView.findViewById(id);
      if (tvGroupContent == null) {
        break missingId;
      }

      return new WplGroupChoiceItemBinding((LinearLayout) rootView, ivGroup, linItem,
          tvGroupContent);
    }
    // id here is whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

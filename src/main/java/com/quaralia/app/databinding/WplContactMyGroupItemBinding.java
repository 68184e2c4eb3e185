/*
 * Binds the wpl_contact_my_group_item layout: a LinearLayout root with two image views, a nested
 * LinearLayout, a plain View with ID line and three TextViews. Callers either inflate through one
 * of the two inflate overloads or hand an already inflated view to bind, and both paths end in
 * bind. bind resolves the seven children in a fixed order, and the first absent one stops the
 * search and is reported by resource name.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplContactMyGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNextOrg;

  @NonNull
  public final RoundedImageView ivPerson;

  @NonNull
  public final LinearLayout linPerson;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupNum;

  @NonNull
  public final TextView tvPerson;

  private WplContactMyGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNextOrg, @NonNull RoundedImageView ivPerson,
      @NonNull LinearLayout linPerson, @NonNull View line, @NonNull TextView tvGroupName,
      @NonNull TextView tvGroupNum, @NonNull TextView tvPerson) {
    this.rootView = rootView;
    this.ivNextOrg = ivNextOrg;
    this.ivPerson = ivPerson;
    this.linPerson = linPerson;
    this.line = line;
    this.tvGroupName = tvGroupName;
    this.tvGroupNum = tvGroupNum;
    this.tvPerson = tvPerson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactMyGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactMyGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while the third argument stays false lets the inflater build layout
    // params from the parent without adding the view. addView below is the only attach step.
    View root = inflater.inflate(R.layout.wpl_contact_my_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactMyGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_next_org;
      ImageView ivNextOrg = (ImageView) rootView.findViewById(id);
      if (ivNextOrg == null) {
        break missingId;
      }

      id = R.id.iv_person;
      RoundedImageView ivPerson = (RoundedImageView) rootView.findViewById(id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.lin_person;
      LinearLayout linPerson = (LinearLayout) rootView.findViewById(id);
      if (linPerson == null) {
        break missingId;
      }

      // line is kept as a plain View, so its lookup has no cast and accepts any view type carrying
      // this ID.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = (TextView) rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_num;
      TextView tvGroupNum = (TextView) rootView.findViewById(id);
      if (tvGroupNum == null) {
        break missingId;
      }

      id = R.id.tv_person;
      TextView tvPerson = (TextView) rootView.findViewById(id);
      if (tvPerson == null) {
        break missingId;
      }

      return new WplContactMyGroupItemBinding((LinearLayout) rootView, ivNextOrg, ivPerson,
          linPerson, line, tvGroupName, tvGroupNum, tvPerson);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, when
    // only the tv_group_num TextView is absent, the name ends in id/tv_group_num, so the message
    // points to the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

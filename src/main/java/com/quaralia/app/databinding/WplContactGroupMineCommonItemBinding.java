/*
 * Holds typed references to the wpl_contact_group_mine_common_item layout: a RelativeLayout root
 * with two ImageViews and a TextView. inflate builds the tree, and bind looks up the three
 * descendants by id. bind returns a holder with all fields set or throws for the first id not
 * found.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplContactGroupMineCommonItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAfter;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final TextView tvGroupName;

  private WplContactGroupMineCommonItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAfter, @NonNull ImageView ivPre, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.ivAfter = ivAfter;
    this.ivPre = ivPre;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactGroupMineCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container LayoutParams and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactGroupMineCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, since it would then return the parent, and bind would
    // cast that instead of this layout's root.
    View root = inflater.inflate(R.layout.wpl_contact_group_mine_common_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactGroupMineCommonItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // With iv_after found and iv_pre missing, the break leaves id at iv_pre and tv_group_name is
    // never searched.
    missingId: {
      id = R.id.iv_after;
      ImageView ivAfter = rootView.findViewById(id);
      if (ivAfter == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = rootView.findViewById(id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new WplContactGroupMineCommonItemBinding((RelativeLayout) rootView, ivAfter, ivPre,
          tvGroupName);
    }
    // getResourceName expands id into the package:id/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

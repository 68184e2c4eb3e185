/*
 * Binds the wpl_contact_my_group_activity layout, whose FrameLayout root holds a FrameLayout with
 * ID fl_status and a RecyclerView with ID rv_my_group. inflate always inflates detached and then,
 * when asked, adds the root to the parent itself before handing it to bind. bind checks the two
 * children in order and throws a NullPointerException naming the first one missing, so a returned
 * binding never has null fields.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplContactMyGroupActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final RecyclerView rvMyGroup;

  private WplContactMyGroupActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flStatus, @NonNull RecyclerView rvMyGroup) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.rvMyGroup = rvMyGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactMyGroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactMyGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_contact_my_group_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactMyGroupActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_status;
      FrameLayout flStatus = (FrameLayout) rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rv_my_group;
      RecyclerView rvMyGroup = (RecyclerView) rootView.findViewById(id);
      if (rvMyGroup == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top view is not a FrameLayout
      // throws ClassCastException here instead of the missing-ID error.
      return new WplContactMyGroupActivityBinding((FrameLayout) rootView, flStatus, rvMyGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

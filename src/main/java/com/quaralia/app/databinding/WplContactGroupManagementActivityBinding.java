/*
 * Holds typed references to the wpl_contact_group_management_activity layout: a FrameLayout root
 * containing a FrameLayout, a LinearLayout, a TabLayout and a ViewPager. inflate builds the tree
 * and delegates to bind. bind resolves the four descendants by id and either constructs the holder
 * or throws, naming the first id not found. The TabLayout and ViewPager are only referenced here;
 * nothing in this code links them.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class WplContactGroupManagementActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flNoExternal;

  @NonNull
  public final LinearLayout llExternal;

  @NonNull
  public final TabLayout tabTitle;

  @NonNull
  public final ViewPager vp;

  private WplContactGroupManagementActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flNoExternal, @NonNull LinearLayout llExternal,
      @NonNull TabLayout tabTitle, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.flNoExternal = flNoExternal;
    this.llExternal = llExternal;
    this.tabTitle = tabTitle;
    this.vp = vp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactGroupManagementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without parent LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactGroupManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.wpl_contact_group_management_activity, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactGroupManagementActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_no_external;
      FrameLayout flNoExternal = rootView.findViewById(id);
      if (flNoExternal == null) {
        break missingId;
      }

      id = R.id.ll_external;
      LinearLayout llExternal = rootView.findViewById(id);
      if (llExternal == null) {
        break missingId;
      }

      id = R.id.tab_title;
      // The TabLayout type is inferred for findViewById. A different widget under tab_title
      // therefore throws ClassCastException here and does not take the missing-view path.
      TabLayout tabTitle = rootView.findViewById(id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      return new WplContactGroupManagementActivityBinding((FrameLayout) rootView, flNoExternal,
          llExternal, tabTitle, vp);
    }
    // Runs only after a break. For example, a tree with fl_no_external and ll_external but no
    // tab_title reports tab_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

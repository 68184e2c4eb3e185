/*
 * Holds the three views of the wpl_offline_chatgroup_fragment layout, a refresh layout, an
 * expandable list and a status frame, under a LinearLayout root. inflate builds the layout and
 * passes its root to bind, which finds each view by ID and throws a NullPointerException naming
 * the first one missing.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class WplOfflineChatgroupFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final FrameLayout flStatus;

  /**
   * Reached only through bind after all three views were found, so no field is null.
   */
  private WplOfflineChatgroupFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull ExpandableListView elv,
      @NonNull FrameLayout flStatus) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.elv = elv;
    this.flStatus = flStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplOfflineChatgroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplOfflineChatgroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root, not the parent; the parent only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.wpl_offline_chatgroup_fragment, parent, false);
    // A true flag needs a non-null parent to add the root to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplOfflineChatgroupFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // Example: with elv absent, the first lookup passes, id is set to R.id.elv, and the break goes
    // straight to the exception, which names elv's resource.
    missingId: {
      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = (CustomRefreshLayout) rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.elv;
      ExpandableListView elv = (ExpandableListView) rootView.findViewById(id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = (FrameLayout) rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only after all three lookups.
      return new WplOfflineChatgroupFragmentBinding((LinearLayout) rootView, customRefreshLayout,
          elv, flStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

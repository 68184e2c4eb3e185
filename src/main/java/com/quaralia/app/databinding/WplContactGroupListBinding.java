/*
 * Holds typed references to the wpl_contact_group_list layout, whose FrameLayout root holds a
 * CustomRefreshLayout, a FrameLayout and a RecyclerView. inflate creates the tree, and bind finds
 * the three descendants by id, throwing on the first one absent.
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
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class WplContactGroupListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final RecyclerView rl;

  private WplContactGroupListBinding(@NonNull FrameLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
      @NonNull RecyclerView rl) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.rl = rl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed to FrameLayout, so callers can use FrameLayout methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static WplContactGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root LayoutParams for that parent, while the
    // inflater still returns the root itself, which is what bind must receive.
    View root = inflater.inflate(R.layout.wpl_contact_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactGroupListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // If customRefreshLayout is found but fl_status is not, the break leaves id at fl_status and
    // rl is never looked up.
    missingId: {
      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rl;
      RecyclerView rl = rootView.findViewById(id);
      if (rl == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; otherwise it throws ClassCastException.
      return new WplContactGroupListBinding((FrameLayout) rootView, customRefreshLayout, flStatus,
          rl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

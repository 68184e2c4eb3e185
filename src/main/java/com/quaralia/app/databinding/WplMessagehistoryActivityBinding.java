/*
 * Wraps the inflated message-history activity layout and holds typed references to its views, so
 * callers can reach them without doing their own lookups. Either inflate overload builds the view
 * tree and hands it to bind. bind can also be called directly on a tree inflated elsewhere, and it
 * checks that every required child exists before it builds the immutable holder. The root doubles
 * as the refresh layout, so getRoot and customRefreshLayout return the same object.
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

public final class WplMessagehistoryActivityBinding implements ViewBinding {
  /**
   * Same object as customRefreshLayout, because bind passes the root view for both.
   */
  @NonNull
  private final CustomRefreshLayout rootView;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final RecyclerView rv;

  private WplMessagehistoryActivityBinding(@NonNull CustomRefreshLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.rv = rv;
  }

  @Override
  @NonNull
  public CustomRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessagehistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessagehistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step, so calling with attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.wpl_messagehistory_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessagehistoryActivityBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of another type throws ClassCastException
    // rather than the missing-view error.
    CustomRefreshLayout customRefreshLayout = (CustomRefreshLayout) rootView;

    int id;
    // id always holds the last ID looked up, so a break leaves it on the first view that was not
    // found; for example, if fl_status exists but rv does not, the exception names rv.
    missingId: {
      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      return new WplMessagehistoryActivityBinding((CustomRefreshLayout) rootView,
          customRefreshLayout, flStatus, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

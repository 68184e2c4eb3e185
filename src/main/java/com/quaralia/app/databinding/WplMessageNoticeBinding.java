/*
 * Binds the notice layout: a FrameLayout root holding a status frame and a SwipeRecyclerView. Both
 * inflate overloads lead to bind, and bind returns a binding only after both views are found by
 * id.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;

public final class WplMessageNoticeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final SwipeRecyclerView rvModule;

  private WplMessageNoticeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flStatus,
      @NonNull SwipeRecyclerView rvModule) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.rvModule = rvModule;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached leaves attachment to attachToParent alone; parent may be null only while
    // attachToParent is false.
    View root = inflater.inflate(R.layout.wpl_message_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageNoticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with fl_status present and rv_module absent, the first check passes, id becomes
    // R.id.rv_module, and the break reports rv_module.
    missingId: {
      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rv_module;
      SwipeRecyclerView rvModule = rootView.findViewById(id);
      if (rvModule == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new WplMessageNoticeBinding((FrameLayout) rootView, flStatus, rvModule);
    }
    // getResourceName resolves the int id held after the break into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

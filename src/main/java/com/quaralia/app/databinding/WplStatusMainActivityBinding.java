/*
 * Binds the fl_container FrameLayout of the wpl_status_main_activity layout to a final field on a
 * LinearLayout root. inflate creates the tree and then calls bind, which requires that child to be
 * present.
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

import com.quaralia.app.R;

public final class WplStatusMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  private WplStatusMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplStatusMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplStatusMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the addView below does the attaching instead,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_status_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplStatusMainActivityBinding bind(@NonNull View rootView) {
    // findViewById also searches nested children, so fl_container may sit at any depth under the
    // root.
    FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
    if (flContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.fl_container))
          );
    }

    // The root is cast only after the child has been found; a root that is not a LinearLayout
    // throws a ClassCastException here.
    return new WplStatusMainActivityBinding((LinearLayout) rootView, flContainer);
  }
}

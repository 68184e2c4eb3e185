/*
 * Binds ec_fragment_web to its root ConstraintLayout, a FrameLayout and a ProgressBar. The root is
 * stored twice, as rootView and as clContainer. bind searches only for the two children and throws
 * a NullPointerException carrying the name of the first missing id.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcFragmentWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ProgressBar pgContainer;

  private EcFragmentWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull FrameLayout flContainer,
      @NonNull ProgressBar pgContainer) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.flContainer = flContainer;
    this.pgContainer = pgContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcFragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated detached with no parent; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcFragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the root; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ec_fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcFragmentWebBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      // clContainer is the root itself, so it needs no lookup or null check; the cast throws
      // ClassCastException for a non-ConstraintLayout root before any child is searched.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      // Reached only after fl_container is found; if pg_container is missing, id is left set to it
      // for the message.
      id = R.id.pg_container;
      ProgressBar pgContainer = rootView.findViewById(id);
      if (pgContainer == null) {
        break missingId;
      }

      return new EcFragmentWebBinding((ConstraintLayout) rootView, clContainer, flContainer,
          pgContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

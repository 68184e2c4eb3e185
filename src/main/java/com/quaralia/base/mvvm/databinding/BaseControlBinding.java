/*
 * Wraps an inflated base_control layout and exposes its child views as typed final fields. inflate
 * builds the view tree from R.layout.base_control and passes its root to bind. bind finds each
 * required child by ID, checks that it exists and builds the instance. bind can also be called
 * directly on a view that is already inflated. The root must be a ConstraintLayout, and it is held
 * both as rootView, which getRoot returns, and as the public llRoot field.
 */
package com.quaralia.base.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.base.mvvm.R;
import com.quaralia.base.mvvm.widget.BaseFrameLayout;
import com.quaralia.base.mvvm.widget.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class BaseControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseFrameLayout flContainer;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final FrameLayout flToolbarExtra;

  @NonNull
  public final FrameLayout flWater;

  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final MultiStateView multiStateView;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private BaseControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseFrameLayout flContainer, @NonNull FrameLayout flToolbar,
      @NonNull FrameLayout flToolbarExtra, @NonNull FrameLayout flWater,
      @NonNull ConstraintLayout llRoot, @NonNull MultiStateView multiStateView,
      @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flToolbar = flToolbar;
    this.flToolbarExtra = flToolbarExtra;
    this.flWater = flWater;
    this.llRoot = llRoot;
    this.multiStateView = multiStateView;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done below, so bind receives the
    // same root either way; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.base_control, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseControlBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fl_container;
      BaseFrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = rootView.findViewById(id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.fl_toolbar_extra;
      FrameLayout flToolbarExtra = rootView.findViewById(id);
      if (flToolbarExtra == null) {
        break missingId;
      }

      id = R.id.fl_water;
      FrameLayout flWater = rootView.findViewById(id);
      if (flWater == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup is made and id keeps its previous value;
      // the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = R.id.multi_state_view;
      MultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SmartRefreshLayout srlRefresh = rootView.findViewById(id);
      if (srlRefresh == null) {
        break missingId;
      }

      return new BaseControlBinding((ConstraintLayout) rootView, flContainer, flToolbar,
          flToolbarExtra, flWater, llRoot, multiStateView, srlRefresh);
    }
    // id still holds the ID set just before the failed check, and getResourceName turns it into
    // its full name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

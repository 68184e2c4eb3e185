/*
 * Resolves the ec_fragment_perf_applet layout into typed references: four FrameLayout containers,
 * a MultiStateView, a SmartRefreshLayout and the root itself. Every inflate path goes through
 * bind. bind finds each child id under the root in a fixed order and builds an instance only when
 * all of them are present. Otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.base.mvvm.widget.BaseFrameLayout;
import com.quaralia.base.mvvm.widget.MultiStateView;
import com.quaralia.ec.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class EcFragmentPerfAppletBinding implements ViewBinding {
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

  /**
   * Not a separate child: bind stores the root itself here, so llRoot and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final MultiStateView multiStateView;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  /**
   * Only bind calls this, and it passes the root twice, once as rootView and once as llRoot.
   */
  private EcFragmentPerfAppletBinding(@NonNull ConstraintLayout rootView,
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
  public static EcFragmentPerfAppletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcFragmentPerfAppletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching, so the returned view is the new root rather than
    // the parent; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.ec_fragment_perf_applet, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcFragmentPerfAppletBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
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

      // No lookup or null check for llRoot; the cast throws ClassCastException if the top element
      // is not a ConstraintLayout, before multi_state_view is searched.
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

      return new EcFragmentPerfAppletBinding((ConstraintLayout) rootView, flContainer, flToolbar,
          flToolbarExtra, flWater, llRoot, multiStateView, srlRefresh);
    }
    // id holds the lookup that failed, for example srl_refresh when only the refresh layout is
    // absent, and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a pull-to-refresh header layout: a ConstraintLayout root holding a no-more ImageView, a
 * refreshing ImageView and a loading TextView. Both inflate overloads hand the inflated root to
 * bind. bind resolves the three children in order and throws on the first that is absent, so a
 * returned binding always has all three fields set. getRoot returns the ConstraintLayout for
 * insertion as the header view.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNomore;

  @NonNull
  public final ImageView ivRefreshing;

  @NonNull
  public final TextView tvLoading;

  private FrmRefreshHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNomore,
      @NonNull ImageView ivRefreshing, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.ivNomore = ivNomore;
    this.ivRefreshing = ivRefreshing;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the ConstraintLayout itself. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.frm_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmRefreshHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Checked in the order iv_nomore, iv_refreshing, tv_loading. If iv_refreshing and tv_loading
    // are both missing, the exception names iv_refreshing.
    missingId: {
      id = R.id.iv_nomore;
      ImageView ivNomore = rootView.findViewById(id);
      if (ivNomore == null) {
        break missingId;
      }

      id = R.id.iv_refreshing;
      ImageView ivRefreshing = rootView.findViewById(id);
      if (ivRefreshing == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Another root type throws ClassCastException here.
      return new FrmRefreshHeaderBinding((ConstraintLayout) rootView, ivNomore, ivRefreshing,
          tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

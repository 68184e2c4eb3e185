/*
 * Binds the swiprv_item_layout view tree to two typed fields, a FrameLayout content holder and a
 * LinearLayout menu holder, under a LinearLayout root. inflate builds the tree and hands it to
 * bind; bind looks up both IDs in order and throws on the first one absent, so an instance always
 * has both views.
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

public final class SwiprvItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final LinearLayout llMenuLayout;

  private SwiprvItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentLayout, @NonNull LinearLayout llMenuLayout) {
    this.rootView = rootView;
    this.flContentLayout = flContentLayout;
    this.llMenuLayout = llMenuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwiprvItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params unless attachToParent is true, in which case it must be
   * non-null for addView.
   */
  @NonNull
  public static SwiprvItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.swiprv_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwiprvItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.fl_content_layout;
      // A view with this ID that is not a FrameLayout throws ClassCastException here rather than
      // reaching the missing-ID report.
      FrameLayout flContentLayout = (FrameLayout) rootView.findViewById(id);
      if (flContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_menu_layout;
      LinearLayout llMenuLayout = (LinearLayout) rootView.findViewById(id);
      if (llMenuLayout == null) {
        break missingId;
      }

      // The root is cast last, so a root of another type fails only after both views are found.
      return new SwiprvItemLayoutBinding((LinearLayout) rootView, flContentLayout, llMenuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

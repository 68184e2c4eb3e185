/*
 * Wraps the swiprv_notice_item_layout tree and exposes its fl_content_layout FrameLayout and
 * ll_menu_layout LinearLayout beside the LinearLayout root. Both inflate overloads end in bind.
 * bind resolves the two IDs in that order and stops at the first one not found with an exception
 * that names it; otherwise it builds the instance through the private constructor.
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

public final class SwiprvNoticeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final LinearLayout llMenuLayout;

  private SwiprvNoticeItemLayoutBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * to one.
   */
  @NonNull
  public static SwiprvNoticeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwiprvNoticeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.swiprv_notice_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwiprvNoticeItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.fl_content_layout;
      FrameLayout flContentLayout = (FrameLayout) rootView.findViewById(id);
      if (flContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_menu_layout;
      // Reached only when fl_content_layout was found; if both are absent, the exception names
      // fl_content_layout.
      LinearLayout llMenuLayout = (LinearLayout) rootView.findViewById(id);
      if (llMenuLayout == null) {
        break missingId;
      }

      return new SwiprvNoticeItemLayoutBinding((LinearLayout) rootView, flContentLayout,
          llMenuLayout);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

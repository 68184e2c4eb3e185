/*
 * Wraps an inflated layout whose LinearLayout root is exposed twice, as the private root and as
 * rlNoticeRoot, along with a View found as line and a TextView. inflate passes its root to bind,
 * which checks the ids in order and then calls the private constructor. The fields are final.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplMenuNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout rlNoticeRoot;

  @NonNull
  public final TextView tvMenuName;

  private WplMenuNoticeBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull LinearLayout rlNoticeRoot, @NonNull TextView tvMenuName) {
    this.rootView = rootView;
    this.line = line;
    this.rlNoticeRoot = rlNoticeRoot;
    this.tvMenuName = tvMenuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMenuNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMenuNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the returned root is the layout's own. A true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.wpl_menu_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMenuNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // Taken by casting the root, not by id, between the two lookups. If line is missing, the
      // missing-view exception comes first; otherwise a root that is not a LinearLayout throws
      // ClassCastException here, before tv_menu_name is checked.
      LinearLayout rlNoticeRoot = (LinearLayout) rootView;

      id = R.id.tv_menu_name;
      TextView tvMenuName = rootView.findViewById(id);
      if (tvMenuName == null) {
        break missingId;
      }

      return new WplMenuNoticeBinding((LinearLayout) rootView, line, rlNoticeRoot, tvMenuName);
    }
    // With line present but tv_menu_name absent, id holds tv_menu_name, so the message ends in
    // id/tv_menu_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the floating-window layout so callers reach its toolbar frame, close icon, close label,
 * back label and list as fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds each child once, checks that it is present and builds the holder. getRoot returns
 * the outer LinearLayout for adding to a window or parent.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcActivityFloatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvContainer;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvFloatingBack;

  private EcActivityFloatingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flToolbar,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvContainer, @NonNull TextView tvClose,
      @NonNull TextView tvFloatingBack) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivClose = ivClose;
    this.rvContainer = rvContainer;
    this.tvClose = tvClose;
    this.tvFloatingBack = tvFloatingBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcActivityFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_width and layout_height attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcActivityFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than the parent, while a
    // non-null parent still supplies layout params. Attaching is done by hand, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.ec_activity_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcActivityFloatingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the absent view. For
    // example, if fl_toolbar is found but iv_close is not, the message reports iv_close.
    missingId: {
      id = R.id.fl_toolbar;
      FrameLayout flToolbar = (FrameLayout) rootView.findViewById(id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_container;
      RecyclerView rvContainer = (RecyclerView) rootView.findViewById(id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = (TextView) rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_floating_back;
      TextView tvFloatingBack = (TextView) rootView.findViewById(id);
      if (tvFloatingBack == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails here with ClassCastException,
      // after all five children were already found.
      return new EcActivityFloatingBinding((LinearLayout) rootView, flToolbar, ivClose, rvContainer,
          tvClose, tvFloatingBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sq_header_bg layout, whose RelativeLayout root is the only view it exposes. There are
 * no child fields, and bind performs no id lookups.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class SqHeaderBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SqHeaderBgBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SqHeaderBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SqHeaderBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is called on parent when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.sq_header_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SqHeaderBgBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check replaces the per-id checks of the other
    // bindings. The only other failure is the cast below, which throws ClassCastException if the
    // root is not a RelativeLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SqHeaderBgBinding((RelativeLayout) rootView);
  }
}

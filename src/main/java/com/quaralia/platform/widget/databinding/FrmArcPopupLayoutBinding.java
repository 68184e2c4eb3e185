/*
 * Wraps the root of frm_arc_popup_layout, a FrameLayout with no bound child views, so callers can
 * get it typed through getRoot; inflate builds the tree, and bind only checks the root and casts
 * it.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmArcPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FrmArcPopupLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmArcPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmArcPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_arc_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmArcPopupLayoutBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only validation, and a root that is not
    // a FrameLayout fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FrmArcPopupLayoutBinding((FrameLayout) rootView);
  }
}

/*
 * Wraps the frm_status_viewstub layout, whose root is itself a ViewStub, so the single child field
 * and the root are one object. inflate parses the layout and may add it to a parent before bind
 * casts the view.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;

public final class FrmStatusViewstubBinding implements ViewBinding {
  @NonNull
  private final ViewStub rootView;

  @NonNull
  public final ViewStub viewstubStatus;

  private FrmStatusViewstubBinding(@NonNull ViewStub rootView, @NonNull ViewStub viewstubStatus) {
    this.rootView = rootView;
    this.viewstubStatus = viewstubStatus;
  }

  @Override
  @NonNull
  public ViewStub getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmStatusViewstubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmStatusViewstubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_status_viewstub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmStatusViewstubBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, the only check is for a null view, and the exception names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The stub is the root, so no findViewById is needed. The cast throws ClassCastException if
    // the view is not a ViewStub.
    ViewStub viewstubStatus = (ViewStub) rootView;

    return new FrmStatusViewstubBinding((ViewStub) rootView, viewstubStatus);
  }
}

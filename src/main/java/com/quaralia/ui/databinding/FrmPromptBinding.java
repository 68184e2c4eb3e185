/*
 * Binds the frm_prompt layout, exposing its single NbEditText as et under a LinearLayout root.
 * Callers get the binding either by inflating the layout or by passing an existing tree to bind.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.NbEditText;

public final class FrmPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NbEditText et;

  private FrmPromptBinding(@NonNull LinearLayout rootView, @NonNull NbEditText et) {
    this.rootView = rootView;
    this.et = et;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et;
      // findViewById searches the root and its descendants; if a view with this ID exists but is
      // not an NbEditText or a subclass of it, the cast throws ClassCastException instead of the
      // missing-view error.
      NbEditText et = (NbEditText) rootView.findViewById(id);
      if (et == null) {
        break missingId;
      }

      // getRoot later returns exactly this view, so it is the same tree the lookup ran on.
      return new FrmPromptBinding((LinearLayout) rootView, et);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

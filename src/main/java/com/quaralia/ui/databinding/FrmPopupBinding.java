/*
 * Binds the frm_popup layout, whose LinearLayout root holds a single GridView reached through
 * gvIcon. inflate builds the tree, and bind checks that the grid is present before wrapping it.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvIcon;

  private FrmPopupBinding(@NonNull LinearLayout rootView, @NonNull GridView gvIcon) {
    this.rootView = rootView;
    this.gvIcon = gvIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_popup, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater, so passing true for attachToParent
      // with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gvIcon;
      GridView gvIcon = (GridView) rootView.findViewById(id);
      if (gvIcon == null) {
        break missingId;
      }

      return new FrmPopupBinding((LinearLayout) rootView, gvIcon);
    }
    // Reached only when the GridView lookup returned null; the resource name of R.id.gvIcon is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

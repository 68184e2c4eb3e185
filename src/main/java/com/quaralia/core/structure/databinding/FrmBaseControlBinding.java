/*
 * Binds the views of layout frm_base_control: a LinearLayout root with three FrmFrameLayout
 * containers and one plain View. inflate always inflates unattached, adds the root to the parent
 * only on request, and then calls bind. bind checks the four ids in a fixed order and throws
 * NullPointerException naming the first one it cannot find, so every field of a returned binding
 * is non-null.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.FrmFrameLayout;

public final class FrmBaseControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrmFrameLayout flContainer;

  @NonNull
  public final FrmFrameLayout flRoot;

  @NonNull
  public final FrmFrameLayout flToolbar;

  /**
   * Typed only as View, so any view class under this id is accepted.
   */
  @NonNull
  public final View viewWatermark;

  private FrmBaseControlBinding(@NonNull LinearLayout rootView,
      @NonNull FrmFrameLayout flContainer, @NonNull FrmFrameLayout flRoot,
      @NonNull FrmFrameLayout flToolbar, @NonNull View viewWatermark) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flRoot = flRoot;
    this.flToolbar = flToolbar;
    this.viewWatermark = viewWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmBaseControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmBaseControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done below when asked.
    View root = inflater.inflate(R.layout.frm_base_control, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmBaseControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this block through break skips construction, and id then names the lookup that
    // failed.
    missingId: {
      id = R.id.fl_container;
      FrmFrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_root;
      FrmFrameLayout flRoot = rootView.findViewById(id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrmFrameLayout flToolbar = rootView.findViewById(id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.view_watermark;
      View viewWatermark = rootView.findViewById(id);
      if (viewWatermark == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new FrmBaseControlBinding((LinearLayout) rootView, flContainer, flRoot, flToolbar,
          viewWatermark);
    }
    // getResourceName gives the package:type/name of the failing id, which the exception message
    // includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

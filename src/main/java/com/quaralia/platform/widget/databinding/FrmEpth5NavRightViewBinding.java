/*
 * Wraps the frm_epth5_nav_right_view layout, whose root is a ConstraintLayout holding two
 * ImageViews and a plain View. Both inflate overloads funnel into bind, which resolves the
 * children, reuses the root itself as the epth5Root field and passes everything to the private
 * constructor. rootView and epth5Root therefore always refer to the same object.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmEpth5NavRightViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView epth5Close;

  @NonNull
  public final ImageView epth5More;

  @NonNull
  public final ConstraintLayout epth5Root;

  @NonNull
  public final View vLine;

  private FrmEpth5NavRightViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView epth5Close, @NonNull ImageView epth5More,
      @NonNull ConstraintLayout epth5Root, @NonNull View vLine) {
    this.rootView = rootView;
    this.epth5Close = epth5Close;
    this.epth5More = epth5More;
    this.epth5Root = epth5Root;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmEpth5NavRightViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmEpth5NavRightViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent while this method
    // decides on attaching. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.frm_epth5_nav_right_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmEpth5NavRightViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so the code after the block can report which view was
    // absent.
    missingId: {
      id = R.id.epth5_close;
      ImageView epth5Close = rootView.findViewById(id);
      if (epth5Close == null) {
        break missingId;
      }

      id = R.id.epth5_more;
      ImageView epth5More = rootView.findViewById(id);
      if (epth5More == null) {
        break missingId;
      }

      // No lookup is done here: epth5Root is the root view itself, so it cannot be missing, and id
      // still holds R.id.epth5_more. A root that is not a ConstraintLayout fails this cast with
      // ClassCastException instead.
      ConstraintLayout epth5Root = (ConstraintLayout) rootView;

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new FrmEpth5NavRightViewBinding((ConstraintLayout) rootView, epth5Close, epth5More,
          epth5Root, vLine);
    }
    // Reached only through break; converts id to its resource name for the message, such as one
    // ending in id/v_line when v_line alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

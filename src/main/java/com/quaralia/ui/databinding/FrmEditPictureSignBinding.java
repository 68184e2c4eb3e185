/*
 * Gives typed access to the seven TextViews of the frm_edit_picture_sign layout, whose root is
 * expected to be a ConstraintLayout. It is used standalone through inflate, or, as in
 * FrmEditPictureActivityBinding, through bind on an include that is already inflated. Either way,
 * bind checks every id in alphabetical order and throws a NullPointerException naming the first
 * missing one.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmEditPictureSignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binds the id textView, the only id here without a tv_ prefix; it is looked up first.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvLoc;

  @NonNull
  public final TextView tvLocResult;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameResult;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeResult;

  private FrmEditPictureSignBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull TextView tvLoc, @NonNull TextView tvLocResult, @NonNull TextView tvName,
      @NonNull TextView tvNameResult, @NonNull TextView tvTime, @NonNull TextView tvTimeResult) {
    this.rootView = rootView;
    this.textView = textView;
    this.tvLoc = tvLoc;
    this.tvLocResult = tvLocResult;
    this.tvName = tvName;
    this.tvNameResult = tvNameResult;
    this.tvTime = tvTime;
    this.tvTimeResult = tvTimeResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmEditPictureSignBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the root's layout_ attributes are ignored until the
    // caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmEditPictureSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_edit_picture_sign, parent, false);
    // Needs a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmEditPictureSignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.textView;
      // findViewById searches rootView and all its descendants, so the texts may sit at any depth
      // under the root.
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_loc;
      TextView tvLoc = rootView.findViewById(id);
      if (tvLoc == null) {
        break missingId;
      }

      id = R.id.tv_loc_result;
      TextView tvLocResult = rootView.findViewById(id);
      if (tvLocResult == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_result;
      TextView tvNameResult = rootView.findViewById(id);
      if (tvNameResult == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_result;
      TextView tvTimeResult = rootView.findViewById(id);
      if (tvTimeResult == null) {
        break missingId;
      }

      // When bound from an include, rootView is the included view, so the include's root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new FrmEditPictureSignBinding((ConstraintLayout) rootView, textView, tvLoc,
          tvLocResult, tvName, tvNameResult, tvTime, tvTimeResult);
    }
    // For example, with tv_loc present but tv_time missing, id stops at R.id.tv_time and that name
    // is reported; the outer picture binding does not catch this exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

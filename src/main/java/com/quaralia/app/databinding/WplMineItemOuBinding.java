/*
 * Binds the OU list item layout, a ConstraintLayout with a check image and a name label, so that
 * calling code can reach both views directly. bind requires both IDs and fails on the first one
 * missing, reporting its resource name.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplMineItemOuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvOuname;

  private WplMineItemOuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView tvOuname) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvOuname = tvOuname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMineItemOuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMineItemOuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply that parent's layout params to the row, while
    // attaching still depends only on the caller's flag.
    View root = inflater.inflate(R.layout.wpl_mine_item_ou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMineItemOuBinding bind(@NonNull View rootView) {
    int id;
    // Two checks run in order, iv_check and then tv_ouname; if iv_check is absent, tv_ouname is
    // never looked up and the error names iv_check.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_ouname;
      TextView tvOuname = rootView.findViewById(id);
      if (tvOuname == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after both lookups, so a root of another type yields
      // ClassCastException instead of the missing-view error.
      return new WplMineItemOuBinding((ConstraintLayout) rootView, ivCheck, tvOuname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

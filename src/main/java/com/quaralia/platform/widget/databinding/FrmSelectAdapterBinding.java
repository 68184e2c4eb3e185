/*
 * Binds one selectable list row: a LinearLayout root holding a right-hand ImageView and a
 * TextView. Both inflate overloads pass the inflated root to bind. bind looks up iv_right and then
 * tv, throwing on the first missing id, so a returned binding always has both children.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmSelectAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tv;

  private FrmSelectAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRight,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmSelectAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmSelectAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the returned view is the row's own LinearLayout. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.frm_select_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmSelectAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // iv_right is checked before tv. If neither exists, the message names iv_right only.
    missingId: {
      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new FrmSelectAdapterBinding((LinearLayout) rootView, ivRight, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

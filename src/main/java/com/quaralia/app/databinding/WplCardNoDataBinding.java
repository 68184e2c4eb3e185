/*
 * Binds the wpl_card_no_data layout, whose ConstraintLayout root holds an ImageView and a
 * TextView. inflate builds the tree and passes it to bind, which checks both children before the
 * private constructor stores them; getRoot returns the same root.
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

public final class WplCardNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of looking it up, so no missing-id
   * check covers it.
   */
  @NonNull
  public final ConstraintLayout clStatusRoot;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvText;

  private WplCardNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStatusRoot, @NonNull ImageView ivStatus,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.clStatusRoot = clStatusRoot;
    this.ivStatus = ivStatus;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplCardNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplCardNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so that bind gets the card's own root, not the parent.
    View root = inflater.inflate(R.layout.wpl_card_no_data, parent, false);
    // True needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplCardNoDataBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when both children exist.
      ConstraintLayout clStatusRoot = (ConstraintLayout) rootView;

      id = R.id.iv_status;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new WplCardNoDataBinding((ConstraintLayout) rootView, clStatusRoot, ivStatus, tvText);
    }
    // Only the two looked-up ids can reach here; a missing tv_text, for instance, yields a name in
    // package:id/tv_text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

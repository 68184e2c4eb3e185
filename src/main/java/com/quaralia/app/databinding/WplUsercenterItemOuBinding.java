/*
 * Binds the wpl_usercenter_item_ou layout, whose root must be a ConstraintLayout, to fields for
 * one ImageView and two TextViews. The inflate overloads inflate it unattached, attach it by hand
 * if asked, and pass the root to bind. bind looks up iv_check, tv_ouname and tv_title in that
 * order. It throws a NullPointerException naming the first one missing, or returns the filled
 * binding.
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

public final class WplUsercenterItemOuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvOuname;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind constructs instances, after checking each view.
   */
  private WplUsercenterItemOuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView tvOuname, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvOuname = tvOuname;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplUsercenterItemOuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplUsercenterItemOuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false regardless of attachToParent, so bind gets the layout root and not parent.
    // Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wpl_usercenter_item_ou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplUsercenterItemOuBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID for the error message.
    int id;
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast directly; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new WplUsercenterItemOuBinding((ConstraintLayout) rootView, ivCheck, tvOuname,
          tvTitle);
    }
    // Example: if iv_check and tv_ouname are found but tv_title is not, the message names
    // R.id.tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

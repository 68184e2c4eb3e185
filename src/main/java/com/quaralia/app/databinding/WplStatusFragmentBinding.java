/*
 * Binds the three children of the wpl_status_fragment layout, one image and two text views, to
 * final fields on a ConstraintLayout root. Callers get an instance from inflate, or from bind on
 * an existing root. bind checks the ids in a fixed order and stops at the first missing one with a
 * NullPointerException that names it.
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

public final class WplStatusFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNoCard;

  @NonNull
  public final TextView tvNoCard;

  @NonNull
  public final TextView tvNoTabBackLogin;

  private WplStatusFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNoCard,
      @NonNull TextView tvNoCard, @NonNull TextView tvNoTabBackLogin) {
    this.rootView = rootView;
    this.ivNoCard = ivNoCard;
    this.tvNoCard = tvNoCard;
    this.tvNoTabBackLogin = tvNoTabBackLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root joins it through addView below, which
    // must not be given a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplStatusFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The order iv_no_card, tv_no_card, tv_no_tab_back_login decides which id is reported when
      // several are absent: only the earliest one.
      id = R.id.iv_no_card;
      ImageView ivNoCard = rootView.findViewById(id);
      if (ivNoCard == null) {
        break missingId;
      }

      id = R.id.tv_no_card;
      TextView tvNoCard = rootView.findViewById(id);
      if (tvNoCard == null) {
        break missingId;
      }

      id = R.id.tv_no_tab_back_login;
      TextView tvNoTabBackLogin = rootView.findViewById(id);
      if (tvNoTabBackLogin == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null; the root must be a ConstraintLayout
      // or this cast throws.
      return new WplStatusFragmentBinding((ConstraintLayout) rootView, ivNoCard, tvNoCard,
          tvNoTabBackLogin);
    }
    // The message carries the full resource name, ending in :id/ followed by the entry name of the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

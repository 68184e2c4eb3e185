/*
 * Gives typed access to the wpl_init_activity layout: a RelativeLayout root holding a Button, a
 * FrameLayout and two ImageViews. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up the four children by ID in order, then either builds the binding, whose
 * fields are final, or throws a NullPointerException naming the first ID not found.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplInitActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same View that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btJump;

  @NonNull
  public final FrameLayout flError;

  @NonNull
  public final ImageView ivInitBg;

  @NonNull
  public final ImageView ivInitFullBg;

  private WplInitActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btJump,
      @NonNull FrameLayout flError, @NonNull ImageView ivInitBg, @NonNull ImageView ivInitFullBg) {
    this.rootView = rootView;
    this.btJump = btJump;
    this.flError = flError;
    this.ivInitBg = ivInitBg;
    this.ivInitFullBg = ivInitFullBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root's layout_ attributes produce no layout parameters.
   */
  @NonNull
  public static WplInitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplInitActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_init_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first null lookup among bt_jump, fl_error, iv_init_bg and iv_init_full_bg; with
   * both image views absent, the message names iv_init_bg.
   */
  @NonNull
  public static WplInitActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_jump;
      Button btJump = rootView.findViewById(id);
      if (btJump == null) {
        break missingId;
      }

      id = R.id.fl_error;
      FrameLayout flError = rootView.findViewById(id);
      if (flError == null) {
        break missingId;
      }

      id = R.id.iv_init_bg;
      ImageView ivInitBg = rootView.findViewById(id);
      if (ivInitBg == null) {
        break missingId;
      }

      id = R.id.iv_init_full_bg;
      ImageView ivInitFullBg = rootView.findViewById(id);
      if (ivInitFullBg == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed.
      return new WplInitActivityBinding((RelativeLayout) rootView, btJump, flError, ivInitBg,
          ivInitFullBg);
    }
    // Reached only by a break, with id set to the absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

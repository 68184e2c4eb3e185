/*
 * Holds typed references to the required views of the wpl_first_login_dialog layout, whose root
 * must be a ConstraintLayout. inflate inflates that layout and passes the root to bind. bind looks
 * up eight children by ID, two QMUIRoundButton buttons among them, then either constructs the
 * instance or throws a NullPointerException naming the first ID that was absent.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplFirstLoginDialogBinding implements ViewBinding {
  /**
   * Root view handed back by getRoot; every other field was found by ID under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnNegative;

  @NonNull
  public final QMUIRoundButton btnPositive;

  @NonNull
  public final ImageView ivDontCheck;

  @NonNull
  public final ImageView ivTipIcon;

  @NonNull
  public final LinearLayout llOtherWaysContainer;

  @NonNull
  public final TextView tvDontTip;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private WplFirstLoginDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnNegative, @NonNull QMUIRoundButton btnPositive,
      @NonNull ImageView ivDontCheck, @NonNull ImageView ivTipIcon,
      @NonNull LinearLayout llOtherWaysContainer, @NonNull TextView tvDontTip,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.ivDontCheck = ivDontCheck;
    this.ivTipIcon = ivTipIcon;
    this.llOtherWaysContainer = llOtherWaysContainer;
    this.tvDontTip = tvDontTip;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent and without attaching.
   */
  @NonNull
  public static WplFirstLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater regardless of attachToParent, so parent only shapes the root's
   * layout parameters; attachment happens afterwards through addView, and bind runs on the root in
   * either case.
   */
  @NonNull
  public static WplFirstLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_first_login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in declaration order and stop at the first null; because id is reassigned
   * before each lookup, it names exactly that view when control falls out of the block. Example: a
   * layout lacking tv_tip but holding the six earlier IDs fails with the name of tv_tip, and
   * tv_title is never looked up.
   */
  @NonNull
  public static WplFirstLoginDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_negative;
      QMUIRoundButton btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      QMUIRoundButton btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.iv_dont_check;
      ImageView ivDontCheck = rootView.findViewById(id);
      if (ivDontCheck == null) {
        break missingId;
      }

      id = R.id.iv_tip_icon;
      ImageView ivTipIcon = rootView.findViewById(id);
      if (ivTipIcon == null) {
        break missingId;
      }

      id = R.id.ll_other_ways_container;
      LinearLayout llOtherWaysContainer = rootView.findViewById(id);
      if (llOtherWaysContainer == null) {
        break missingId;
      }

      id = R.id.tv_dont_tip;
      TextView tvDontTip = rootView.findViewById(id);
      if (tvDontTip == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens only here, after all lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-ID error.
      return new WplFirstLoginDialogBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          ivDontCheck, ivTipIcon, llOtherWaysContainer, tvDontTip, tvTip, tvTitle);
    }
    // Only a break reaches this line; getResourceName converts id into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

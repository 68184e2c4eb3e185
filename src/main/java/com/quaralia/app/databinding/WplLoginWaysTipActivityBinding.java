/*
 * Holds the views of the wpl_login_ways_tip_activity layout, including the LinearLayout
 * llOtherWaysContainer, as typed fields on one object. Both inflate overloads inflate that layout
 * and finish in bind. bind resolves each of five ids against the root and throws if any is absent.
 * getRoot returns the same ConstraintLayout that bind received.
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

public final class WplLoginWaysTipActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnOut;

  @NonNull
  public final ImageView ivTitleIcon;

  /**
   * Children of this container that carry no bound id have no field of their own and are reached
   * through it.
   */
  @NonNull
  public final LinearLayout llOtherWaysContainer;

  @NonNull
  public final TextView tvTipChoose;

  @NonNull
  public final TextView tvTipTitle;

  private WplLoginWaysTipActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnOut, @NonNull ImageView ivTitleIcon,
      @NonNull LinearLayout llOtherWaysContainer, @NonNull TextView tvTipChoose,
      @NonNull TextView tvTipTitle) {
    this.rootView = rootView;
    this.btnOut = btnOut;
    this.ivTitleIcon = ivTitleIcon;
    this.llOtherWaysContainer = llOtherWaysContainer;
    this.tvTipChoose = tvTipChoose;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplLoginWaysTipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplLoginWaysTipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_login_ways_tip_activity, parent, false);
    // addView after inflation attaches the root; a null parent with attachToParent true throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplLoginWaysTipActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup must succeed before the next runs. The first absent view stops the chain with
      // id still set to its id, for example R.id.iv_title_icon if only btn_out is found.
      id = R.id.btn_out;
      QMUIRoundButton btnOut = rootView.findViewById(id);
      if (btnOut == null) {
        break missingId;
      }

      id = R.id.iv_title_icon;
      ImageView ivTitleIcon = rootView.findViewById(id);
      if (ivTitleIcon == null) {
        break missingId;
      }

      id = R.id.ll_other_ways_container;
      LinearLayout llOtherWaysContainer = rootView.findViewById(id);
      if (llOtherWaysContainer == null) {
        break missingId;
      }

      id = R.id.tv_tip_choose;
      TextView tvTipChoose = rootView.findViewById(id);
      if (tvTipChoose == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      return new WplLoginWaysTipActivityBinding((ConstraintLayout) rootView, btnOut, ivTitleIcon,
          llOtherWaysContainer, tvTipChoose, tvTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

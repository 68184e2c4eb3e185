/*
 * Binds the views of the wpl_login_smstip_activity layout to typed, final fields. inflate creates
 * the view tree and delegates to bind. bind resolves five children by id in a fixed order and only
 * then calls the private constructor, so a built instance holds every view. A missing id becomes
 * an exception naming that view's resource.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplLoginSmstipActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnNotOk;

  @NonNull
  public final QMUIRoundButton btnOk;

  @NonNull
  public final ImageView ivTitleIcon;

  @NonNull
  public final TextView tvMobileNum;

  @NonNull
  public final TextView tvMobilenumTip;

  private WplLoginSmstipActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnNotOk, @NonNull QMUIRoundButton btnOk,
      @NonNull ImageView ivTitleIcon, @NonNull TextView tvMobileNum,
      @NonNull TextView tvMobilenumTip) {
    this.rootView = rootView;
    this.btnNotOk = btnNotOk;
    this.btnOk = btnOk;
    this.ivTitleIcon = ivTitleIcon;
    this.tvMobileNum = tvMobileNum;
    this.tvMobilenumTip = tvMobilenumTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplLoginSmstipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent, so the root is left detached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplLoginSmstipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the root afterwards keeps root as the layout's own top view,
    // which is what bind searches and casts.
    View root = inflater.inflate(R.layout.wpl_login_smstip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplLoginSmstipActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches rootView and its descendants, so ids also used by other layouts,
      // such as tv_mobile_num, resolve only within this tree.
      id = R.id.btn_not_ok;
      QMUIRoundButton btnNotOk = rootView.findViewById(id);
      if (btnNotOk == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      QMUIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_title_icon;
      ImageView ivTitleIcon = rootView.findViewById(id);
      if (ivTitleIcon == null) {
        break missingId;
      }

      id = R.id.tv_mobile_num;
      TextView tvMobileNum = rootView.findViewById(id);
      if (tvMobileNum == null) {
        break missingId;
      }

      id = R.id.tv_mobilenum_tip;
      TextView tvMobilenumTip = rootView.findViewById(id);
      if (tvMobilenumTip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new WplLoginSmstipActivityBinding((ConstraintLayout) rootView, btnNotOk, btnOk,
          ivTitleIcon, tvMobileNum, tvMobilenumTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

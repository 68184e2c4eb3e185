/*
 * Binds the eight required views of the wpl_login_smsvalidate_activity layout, among them a
 * VerifyCodeView and several TextViews, to public final fields. inflate builds the tree from that
 * layout and calls bind. bind checks each id in turn and constructs the instance only when all are
 * present, so code using the fields needs no null checks. Every bind call repeats all eight tree
 * searches and returns a new instance.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.VerifyCodeView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplLoginSmsvalidateActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnResend;

  @NonNull
  public final TextView tvCodeErrorTip;

  @NonNull
  public final TextView tvCountDownTip;

  @NonNull
  public final TextView tvInputCodeTip;

  @NonNull
  public final TextView tvMobileNum;

  @NonNull
  public final TextView tvMobilenumTip;

  @NonNull
  public final TextView tvSendCodeTip;

  @NonNull
  public final VerifyCodeView verifycode;

  private WplLoginSmsvalidateActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnResend, @NonNull TextView tvCodeErrorTip,
      @NonNull TextView tvCountDownTip, @NonNull TextView tvInputCodeTip,
      @NonNull TextView tvMobileNum, @NonNull TextView tvMobilenumTip,
      @NonNull TextView tvSendCodeTip, @NonNull VerifyCodeView verifycode) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.tvCodeErrorTip = tvCodeErrorTip;
    this.tvCountDownTip = tvCountDownTip;
    this.tvInputCodeTip = tvInputCodeTip;
    this.tvMobileNum = tvMobileNum;
    this.tvMobilenumTip = tvMobilenumTip;
    this.tvSendCodeTip = tvSendCodeTip;
    this.verifycode = verifycode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplLoginSmsvalidateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned unattached and has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplLoginSmsvalidateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_login_smsvalidate_activity, parent, false);
    // The root is added only after inflation, so inflate never returns the parent in place of the
    // layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplLoginSmsvalidateActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first null one jumps past the return. For example,
    // if tv_count_down_tip is absent, btn_resend and tv_code_error_tip are found, id is left as
    // R.id.tv_count_down_tip, and the message names that resource.
    missingId: {
      id = R.id.btn_resend;
      QMUIRoundButton btnResend = rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.tv_code_error_tip;
      TextView tvCodeErrorTip = rootView.findViewById(id);
      if (tvCodeErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_count_down_tip;
      TextView tvCountDownTip = rootView.findViewById(id);
      if (tvCountDownTip == null) {
        break missingId;
      }

      id = R.id.tv_input_code_tip;
      TextView tvInputCodeTip = rootView.findViewById(id);
      if (tvInputCodeTip == null) {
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

      id = R.id.tv_send_code_tip;
      TextView tvSendCodeTip = rootView.findViewById(id);
      if (tvSendCodeTip == null) {
        break missingId;
      }

      id = R.id.verifycode;
      VerifyCodeView verifycode = rootView.findViewById(id);
      if (verifycode == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two TextViews would still
      // compile but bind the wrong view to a field.
      return new WplLoginSmsvalidateActivityBinding((ConstraintLayout) rootView, btnResend,
          tvCodeErrorTip, tvCountDownTip, tvInputCodeTip, tvMobileNum, tvMobilenumTip,
          tvSendCodeTip, verifycode);
    }
    // getResourceName gives the full package:type/entry name of the id, which the exception
    // message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

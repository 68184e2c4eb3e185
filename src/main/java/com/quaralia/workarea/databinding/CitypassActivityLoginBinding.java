/*
 * Binds the citypass_activity_login layout, whose root must be a ConstraintLayout, to a holder of
 * twenty-four required child views: input fields, icons, labels, two QMUI buttons, two linear
 * layouts and three untyped views. The inflate overloads delegate to bind, which looks each view
 * up by id in a fixed order, stops at the first absent one and throws, so the private constructor
 * runs only once all are found. All fields are final and never reassigned.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class CitypassActivityLoginBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot as the concrete ConstraintLayout type rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as QMUIButton, unlike btnLogin, which is a QMUIRoundButton; bind casts to these exact
   * classes, so swapping the widget in the layout means changing both the field and the local
   * type.
   */
  @NonNull
  public final QMUIButton btnForgetpwd;

  @NonNull
  public final QMUIRoundButton btnLogin;

  @NonNull
  public final EditText etLoginAccount;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final ImageView ivAccountIcon;

  @NonNull
  public final ImageView ivAgreement;

  /**
   * Declared as plain View despite the iv prefix, so any widget class in the layout satisfies it;
   * callers get only View methods.
   */
  @NonNull
  public final View ivAgreementView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivLauncher;

  @NonNull
  public final ImageView ivLoginWechat;

  @NonNull
  public final ImageView ivLoginZfb;

  @NonNull
  public final ImageView ivPwdIcon;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final LinearLayout llZfb;

  @NonNull
  public final TextView tvLoginAccount;

  @NonNull
  public final TextView tvLoginPwd;

  @NonNull
  public final TextView tvLoginWechat;

  @NonNull
  public final TextView tvLoginZfb;

  @NonNull
  public final TextView tvLogintype;

  @NonNull
  public final TextView tvPrivacyTip;

  @NonNull
  public final TextView tvRegister;

  /**
   * Typed as plain View, like vLinePwd, so only View methods are available on it.
   */
  @NonNull
  public final View vLineAccount;

  @NonNull
  public final View vLinePwd;

  /**
   * Private: bind is the only path that creates an instance, and it passes arguments only after
   * confirming each one is non-null.
   */
  private CitypassActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIButton btnForgetpwd, @NonNull QMUIRoundButton btnLogin,
      @NonNull EditText etLoginAccount, @NonNull EditText etLoginPassword,
      @NonNull ImageView ivAccountIcon, @NonNull ImageView ivAgreement,
      @NonNull View ivAgreementView, @NonNull ImageView ivBack, @NonNull ImageView ivEye,
      @NonNull ImageView ivLauncher, @NonNull ImageView ivLoginWechat,
      @NonNull ImageView ivLoginZfb, @NonNull ImageView ivPwdIcon, @NonNull LinearLayout llWechat,
      @NonNull LinearLayout llZfb, @NonNull TextView tvLoginAccount, @NonNull TextView tvLoginPwd,
      @NonNull TextView tvLoginWechat, @NonNull TextView tvLoginZfb, @NonNull TextView tvLogintype,
      @NonNull TextView tvPrivacyTip, @NonNull TextView tvRegister, @NonNull View vLineAccount,
      @NonNull View vLinePwd) {
    this.rootView = rootView;
    this.btnForgetpwd = btnForgetpwd;
    this.btnLogin = btnLogin;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.ivAccountIcon = ivAccountIcon;
    this.ivAgreement = ivAgreement;
    this.ivAgreementView = ivAgreementView;
    this.ivBack = ivBack;
    this.ivEye = ivEye;
    this.ivLauncher = ivLauncher;
    this.ivLoginWechat = ivLoginWechat;
    this.ivLoginZfb = ivLoginZfb;
    this.ivPwdIcon = ivPwdIcon;
    this.llWechat = llWechat;
    this.llZfb = llZfb;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginPwd = tvLoginPwd;
    this.tvLoginWechat = tvLoginWechat;
    this.tvLoginZfb = tvLoginZfb;
    this.tvLogintype = tvLogintype;
    this.tvPrivacyTip = tvPrivacyTip;
    this.tvRegister = tvRegister;
    this.vLineAccount = vLineAccount;
    this.vLinePwd = vLinePwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the layout is inflated unattached and without parent layout
   * params.
   */
  @NonNull
  public static CitypassActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitypassActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through, so the inflater uses the parent only for layout
    // params; the addView below then needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.citypass_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitypassActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out of it with id still naming the missing view,
    // which skips the constructor and reaches the throw below.
    missingId: {
      id = R.id.btn_forgetpwd;
      // findViewById casts to the declared local type, so an id that exists but belongs to another
      // widget class fails with ClassCastException rather than the missing-view error.
      QMUIButton btnForgetpwd = rootView.findViewById(id);
      if (btnForgetpwd == null) {
        break missingId;
      }

      id = R.id.btn_login;
      QMUIRoundButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      EditText etLoginAccount = rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.iv_account_icon;
      ImageView ivAccountIcon = rootView.findViewById(id);
      if (ivAccountIcon == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = rootView.findViewById(id);
      if (ivAgreement == null) {
        break missingId;
      }

      // Looked up as plain View, so no class check applies to this id; the same holds for
      // v_line_account and v_line_pwd.
      id = R.id.iv_agreement_view;
      View ivAgreementView = rootView.findViewById(id);
      if (ivAgreementView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_eye;
      ImageView ivEye = rootView.findViewById(id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.iv_launcher;
      ImageView ivLauncher = rootView.findViewById(id);
      if (ivLauncher == null) {
        break missingId;
      }

      id = R.id.iv_login_wechat;
      ImageView ivLoginWechat = rootView.findViewById(id);
      if (ivLoginWechat == null) {
        break missingId;
      }

      id = R.id.iv_login_zfb;
      ImageView ivLoginZfb = rootView.findViewById(id);
      if (ivLoginZfb == null) {
        break missingId;
      }

      id = R.id.iv_pwd_icon;
      ImageView ivPwdIcon = rootView.findViewById(id);
      if (ivPwdIcon == null) {
        break missingId;
      }

      // The lookup order decides which id is reported when several are absent: if both ll_wechat
      // and tv_register are missing, only ll_wechat appears in the message.
      id = R.id.ll_wechat;
      LinearLayout llWechat = rootView.findViewById(id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.ll_zfb;
      LinearLayout llZfb = rootView.findViewById(id);
      if (llZfb == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView tvLoginAccount = rootView.findViewById(id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd;
      TextView tvLoginPwd = rootView.findViewById(id);
      if (tvLoginPwd == null) {
        break missingId;
      }

      id = R.id.tv_login_wechat;
      TextView tvLoginWechat = rootView.findViewById(id);
      if (tvLoginWechat == null) {
        break missingId;
      }

      id = R.id.tv_login_zfb;
      TextView tvLoginZfb = rootView.findViewById(id);
      if (tvLoginZfb == null) {
        break missingId;
      }

      id = R.id.tv_logintype;
      TextView tvLogintype = rootView.findViewById(id);
      if (tvLogintype == null) {
        break missingId;
      }

      id = R.id.tv_privacy_tip;
      TextView tvPrivacyTip = rootView.findViewById(id);
      if (tvPrivacyTip == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.v_line_account;
      View vLineAccount = rootView.findViewById(id);
      if (vLineAccount == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all twenty-four ids resolved.
      id = R.id.v_line_pwd;
      View vLinePwd = rootView.findViewById(id);
      if (vLinePwd == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root class throws
      // ClassCastException here even though every child was found.
      return new CitypassActivityLoginBinding((ConstraintLayout) rootView, btnForgetpwd, btnLogin,
          etLoginAccount, etLoginPassword, ivAccountIcon, ivAgreement, ivAgreementView, ivBack,
          ivEye, ivLauncher, ivLoginWechat, ivLoginZfb, ivPwdIcon, llWechat, llZfb, tvLoginAccount,
          tvLoginPwd, tvLoginWechat, tvLoginZfb, tvLogintype, tvPrivacyTip, tvRegister,
          vLineAccount, vLinePwd);
    }
    // Turns the numeric id into its package:id/name form for the message; the local reuses the
    // label's name, which Java allows because labels live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no throws clause and an incomplete layout
    // fails at bind time unless caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

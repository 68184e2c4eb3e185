/*
 * Gives typed access to the 36 child views of the sq_login_activity layout under its
 * ConstraintLayout root, one public final field per view. Callers use either inflate overload or
 * pass an existing tree to bind. bind checks each id in field order and builds the instance only
 * when all are present, so a partly matching layout never yields a binding with null fields.
 * QMUIRoundButton comes from the QMUI library and NbEditText from com.quaralia.ui.widget. Casts to
 * either fail with ClassCastException if the layout declares other classes for those ids.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.widget.NbEditText;
import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class SqLoginActivityBinding implements ViewBinding {
  /**
   * Set from the cast in bind, which requires the layout's top element to be a ConstraintLayout or
   * a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three QMUIRoundButton fields (btnLogin, getcode, getcode1) are cast from findViewById
   * results. The layout must declare these ids on that class or a subclass.
   */
  @NonNull
  public final QMUIRoundButton btnLogin;

  /**
   * The three NbEditText fields share one type. Their constructor argument order must match the
   * field order, because a mix-up would still compile.
   */
  @NonNull
  public final NbEditText etLoginAccount;

  @NonNull
  public final NbEditText etLoginPassword;

  @NonNull
  public final NbEditText etLoginYzm;

  @NonNull
  public final QMUIRoundButton getcode;

  @NonNull
  public final QMUIRoundButton getcode1;

  /**
   * Five ImageView fields. Any ImageView subclass in the layout also satisfies the cast in bind.
   */
  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final ImageView ivAipay;

  @NonNull
  public final ImageView ivLoginRed;

  @NonNull
  public final ImageView ivShowpwd;

  @NonNull
  public final ImageView ivWechat;

  /**
   * Five LinearLayout fields follow, then four RelativeLayout fields. Each is cast from its
   * lookup, so changing a container's class in the layout breaks bind.
   */
  @NonNull
  public final LinearLayout llDsf;

  @NonNull
  public final LinearLayout llForgetPassword;

  @NonNull
  public final LinearLayout llLoginAccountpassword;

  /**
   * Uses the same id constant as SqAgreementDialogBinding. It is found under this layout's root,
   * which gives a separate view instance.
   */
  @NonNull
  public final LinearLayout llPrivacyTip;

  @NonNull
  public final LinearLayout loginSelectType;

  @NonNull
  public final RelativeLayout rlAccount;

  @NonNull
  public final RelativeLayout rlLine;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final RelativeLayout rlYzm;

  /**
   * Eleven TextView fields, the largest group. A subclass such as an EditText in the layout would
   * still pass the cast.
   */
  @NonNull
  public final TextView tvForgetAccount;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvLaw;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvLoginWelcome;

  @NonNull
  public final TextView tvPerson;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvYsservice;

  /**
   * The last five fields are typed as plain View, so any widget class works for them. bind needs
   * no cast for these, and only the presence check can fail.
   */
  @NonNull
  public final View vLaw;

  @NonNull
  public final View vLineAccount;

  @NonNull
  public final View vLinePassword;

  @NonNull
  public final View vPerson;

  @NonNull
  public final View viewLine;

  /**
   * Takes 37 positional arguments, the root and 36 children. Many share a type, so the call in
   * bind must keep exactly this order for each field to get its own view.
   */
  private SqLoginActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogin, @NonNull NbEditText etLoginAccount,
      @NonNull NbEditText etLoginPassword, @NonNull NbEditText etLoginYzm,
      @NonNull QMUIRoundButton getcode, @NonNull QMUIRoundButton getcode1,
      @NonNull ImageView ivAgreement, @NonNull ImageView ivAipay, @NonNull ImageView ivLoginRed,
      @NonNull ImageView ivShowpwd, @NonNull ImageView ivWechat, @NonNull LinearLayout llDsf,
      @NonNull LinearLayout llForgetPassword, @NonNull LinearLayout llLoginAccountpassword,
      @NonNull LinearLayout llPrivacyTip, @NonNull LinearLayout loginSelectType,
      @NonNull RelativeLayout rlAccount, @NonNull RelativeLayout rlLine,
      @NonNull RelativeLayout rlPassword, @NonNull RelativeLayout rlYzm,
      @NonNull TextView tvForgetAccount, @NonNull TextView tvForgetPassword,
      @NonNull TextView tvHelp, @NonNull TextView tvLaw, @NonNull TextView tvLoginTitle,
      @NonNull TextView tvLoginWelcome, @NonNull TextView tvPerson, @NonNull TextView tvPhoneLogin,
      @NonNull TextView tvRegister, @NonNull TextView tvService, @NonNull TextView tvYsservice,
      @NonNull View vLaw, @NonNull View vLineAccount, @NonNull View vLinePassword,
      @NonNull View vPerson, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.etLoginYzm = etLoginYzm;
    this.getcode = getcode;
    this.getcode1 = getcode1;
    this.ivAgreement = ivAgreement;
    this.ivAipay = ivAipay;
    this.ivLoginRed = ivLoginRed;
    this.ivShowpwd = ivShowpwd;
    this.ivWechat = ivWechat;
    this.llDsf = llDsf;
    this.llForgetPassword = llForgetPassword;
    this.llLoginAccountpassword = llLoginAccountpassword;
    this.llPrivacyTip = llPrivacyTip;
    this.loginSelectType = loginSelectType;
    this.rlAccount = rlAccount;
    this.rlLine = rlLine;
    this.rlPassword = rlPassword;
    this.rlYzm = rlYzm;
    this.tvForgetAccount = tvForgetAccount;
    this.tvForgetPassword = tvForgetPassword;
    this.tvHelp = tvHelp;
    this.tvLaw = tvLaw;
    this.tvLoginTitle = tvLoginTitle;
    this.tvLoginWelcome = tvLoginWelcome;
    this.tvPerson = tvPerson;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvRegister = tvRegister;
    this.tvService = tvService;
    this.tvYsservice = tvYsservice;
    this.vLaw = vLaw;
    this.vLineAccount = vLineAccount;
    this.vLinePassword = vLinePassword;
    this.vPerson = vPerson;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SqLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container. The
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SqLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here because attach is false. The explicit addView below
    // is the only attach step, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sq_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SqLoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id, then searches, then breaks on null. The block's end is reached only
    // through a break, so the code after it always reports the last id assigned.
    missingId: {
      id = R.id.btn_login;
      // Lookup order sets which id is reported. Example: if both tv_help and v_law are missing,
      // tv_help is reported because it is checked first. v_law only shows up on a later run, once
      // tv_help exists.
      QMUIRoundButton btnLogin = (QMUIRoundButton) rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      NbEditText etLoginAccount = (NbEditText) rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      NbEditText etLoginPassword = (NbEditText) rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_login_yzm;
      NbEditText etLoginYzm = (NbEditText) rootView.findViewById(id);
      if (etLoginYzm == null) {
        break missingId;
      }

      id = R.id.getcode;
      QMUIRoundButton getcode = (QMUIRoundButton) rootView.findViewById(id);
      if (getcode == null) {
        break missingId;
      }

      id = R.id.getcode1;
      QMUIRoundButton getcode1 = (QMUIRoundButton) rootView.findViewById(id);
      if (getcode1 == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = (ImageView) rootView.findViewById(id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.iv_aipay;
      ImageView ivAipay = (ImageView) rootView.findViewById(id);
      if (ivAipay == null) {
        break missingId;
      }

      id = R.id.iv_login_red;
      ImageView ivLoginRed = (ImageView) rootView.findViewById(id);
      if (ivLoginRed == null) {
        break missingId;
      }

      id = R.id.iv_showpwd;
      ImageView ivShowpwd = (ImageView) rootView.findViewById(id);
      if (ivShowpwd == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = (ImageView) rootView.findViewById(id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ll_dsf;
      LinearLayout llDsf = (LinearLayout) rootView.findViewById(id);
      if (llDsf == null) {
        break missingId;
      }

      id = R.id.ll_forget_password;
      LinearLayout llForgetPassword = (LinearLayout) rootView.findViewById(id);
      if (llForgetPassword == null) {
        break missingId;
      }

      id = R.id.ll_login_accountpassword;
      LinearLayout llLoginAccountpassword = (LinearLayout) rootView.findViewById(id);
      if (llLoginAccountpassword == null) {
        break missingId;
      }

      id = R.id.ll_privacy_tip;
      // findViewById returns the first match in the tree. If the layout holds two views with this
      // id, only that first one is bound.
      LinearLayout llPrivacyTip = (LinearLayout) rootView.findViewById(id);
      if (llPrivacyTip == null) {
        break missingId;
      }

      id = R.id.login_select_type;
      LinearLayout loginSelectType = (LinearLayout) rootView.findViewById(id);
      if (loginSelectType == null) {
        break missingId;
      }

      id = R.id.rl_account;
      RelativeLayout rlAccount = (RelativeLayout) rootView.findViewById(id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rl_line;
      RelativeLayout rlLine = (RelativeLayout) rootView.findViewById(id);
      if (rlLine == null) {
        break missingId;
      }

      id = R.id.rl_password;
      RelativeLayout rlPassword = (RelativeLayout) rootView.findViewById(id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.rl_yzm;
      RelativeLayout rlYzm = (RelativeLayout) rootView.findViewById(id);
      if (rlYzm == null) {
        break missingId;
      }

      id = R.id.tv_forget_account;
      TextView tvForgetAccount = (TextView) rootView.findViewById(id);
      if (tvForgetAccount == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = (TextView) rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = (TextView) rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_law;
      TextView tvLaw = (TextView) rootView.findViewById(id);
      if (tvLaw == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = (TextView) rootView.findViewById(id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_welcome;
      TextView tvLoginWelcome = (TextView) rootView.findViewById(id);
      if (tvLoginWelcome == null) {
        break missingId;
      }

      id = R.id.tv_person;
      TextView tvPerson = (TextView) rootView.findViewById(id);
      if (tvPerson == null) {
        break missingId;
      }

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = (TextView) rootView.findViewById(id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = (TextView) rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = (TextView) rootView.findViewById(id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tv_ysservice;
      TextView tvYsservice = (TextView) rootView.findViewById(id);
      if (tvYsservice == null) {
        break missingId;
      }

      id = R.id.v_law;
      // The result is already a View, so no cast is made and any class the layout declares for
      // v_law is accepted.
      View vLaw = rootView.findViewById(id);
      if (vLaw == null) {
        break missingId;
      }

      id = R.id.v_line_account;
      View vLineAccount = rootView.findViewById(id);
      if (vLineAccount == null) {
        break missingId;
      }

      id = R.id.v_line_password;
      View vLinePassword = rootView.findViewById(id);
      if (vLinePassword == null) {
        break missingId;
      }

      id = R.id.v_person;
      View vPerson = rootView.findViewById(id);
      if (vPerson == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all 36 lookups returned non-null. The root cast is the last point of
      // failure and throws ClassCastException for a non-ConstraintLayout root.
      return new SqLoginActivityBinding((ConstraintLayout) rootView, btnLogin, etLoginAccount,
          etLoginPassword, etLoginYzm, getcode, getcode1, ivAgreement, ivAipay, ivLoginRed,
          ivShowpwd, ivWechat, llDsf, llForgetPassword, llLoginAccountpassword, llPrivacyTip,
          loginSelectType, rlAccount, rlLine, rlPassword, rlYzm, tvForgetAccount, tvForgetPassword,
          tvHelp, tvLaw, tvLoginTitle, tvLoginWelcome, tvPerson, tvPhoneLogin, tvRegister,
          tvService, tvYsservice, vLaw, vLineAccount, vLinePassword, vPerson, viewLine);
    }
    // getResourceName turns the integer id into package:type/entry form. Example: a missing
    // view_line is reported by its entry name view_line rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

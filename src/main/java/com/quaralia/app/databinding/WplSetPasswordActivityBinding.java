/*
 * Binds the children of the wpl_set_password_activity layout to typed final fields so callers
 * reach them without repeated lookups. An instance comes either from inflate, which inflates the
 * layout and passes its root to bind, or from bind on a root that is already inflated. bind looks
 * up 23 child ids in a fixed order. It builds the object through the private constructor only when
 * every lookup succeeds. The first id not found stops the lookups and raises a
 * NullPointerException that names it, so a returned binding never holds a null field.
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
import com.quaralia.app.v820.widget.view.RoundMaskImage;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.layout.QMUIButton;

/**
 * Holds the layout root plus one field per looked-up child; every field is set once in the
 * constructor and cannot be reassigned.
 */
public final class WplSetPasswordActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts it to ConstraintLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIButton btConfirm;

  @NonNull
  public final NbEditText etNewPwd;

  @NonNull
  public final NbEditText etNewPwd2;

  @NonNull
  public final ImageView ivBind;

  @NonNull
  public final ImageView ivEye1;

  @NonNull
  public final ImageView ivEye2;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final RoundMaskImage ivHeader;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llBind;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvBindFace;

  @NonNull
  public final TextView tvBindPhone;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotSet;

  @NonNull
  public final TextView tvOuName;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvPwd2;

  @NonNull
  public final TextView tvPwdHint;

  @NonNull
  public final View vInterval;

  /**
   * Private, so bind is the only way to get an instance; it passes in only views it has already
   * checked for null.
   */
  private WplSetPasswordActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIButton btConfirm, @NonNull NbEditText etNewPwd, @NonNull NbEditText etNewPwd2,
      @NonNull ImageView ivBind, @NonNull ImageView ivEye1, @NonNull ImageView ivEye2,
      @NonNull ImageView ivFace, @NonNull RoundMaskImage ivHeader, @NonNull ImageView ivPhone,
      @NonNull View line1, @NonNull View line2, @NonNull LinearLayout llBind,
      @NonNull TextView tvBind, @NonNull TextView tvBindFace, @NonNull TextView tvBindPhone,
      @NonNull TextView tvHead, @NonNull TextView tvName, @NonNull TextView tvNotSet,
      @NonNull TextView tvOuName, @NonNull TextView tvPwd, @NonNull TextView tvPwd2,
      @NonNull TextView tvPwdHint, @NonNull View vInterval) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etNewPwd = etNewPwd;
    this.etNewPwd2 = etNewPwd2;
    this.ivBind = ivBind;
    this.ivEye1 = ivEye1;
    this.ivEye2 = ivEye2;
    this.ivFace = ivFace;
    this.ivHeader = ivHeader;
    this.ivPhone = ivPhone;
    this.line1 = line1;
    this.line2 = line2;
    this.llBind = llBind;
    this.tvBind = tvBind;
    this.tvBindFace = tvBindFace;
    this.tvBindPhone = tvBindPhone;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvNotSet = tvNotSet;
    this.tvOuName = tvOuName;
    this.tvPwd = tvPwd;
    this.tvPwd2 = tvPwd2;
    this.tvPwdHint = tvPwdHint;
    this.vInterval = vInterval;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast; it returns the very object that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout_
   * attributes are not applied until a caller adds it somewhere with params of its own.
   */
  @NonNull
  public static WplSetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater create layout params that
    // match the parent's type without adding the view; the add happens below, only on request.
    View root = inflater.inflate(R.layout.wpl_set_password_activity, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a child is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids; findViewById checks the root and all its
   * descendants, so a child nested at any depth is found.
   */
  @NonNull
  public static WplSetPasswordActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each id is stored before its lookup, so on a break the variable holds exactly the id that
      // failed. The lookups after it never run, and only the first missing view is reported.
      id = R.id.bt_confirm;
      QMUIButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      NbEditText etNewPwd = rootView.findViewById(id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_new_pwd2;
      NbEditText etNewPwd2 = rootView.findViewById(id);
      if (etNewPwd2 == null) {
        break missingId;
      }

      id = R.id.iv_bind;
      ImageView ivBind = rootView.findViewById(id);
      if (ivBind == null) {
        break missingId;
      }

      id = R.id.iv_eye1;
      ImageView ivEye1 = rootView.findViewById(id);
      if (ivEye1 == null) {
        break missingId;
      }

      id = R.id.iv_eye2;
      ImageView ivEye2 = rootView.findViewById(id);
      if (ivEye2 == null) {
        break missingId;
      }

      id = R.id.iv_face;
      ImageView ivFace = rootView.findViewById(id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.iv_header;
      RoundMaskImage ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_bind;
      LinearLayout llBind = rootView.findViewById(id);
      if (llBind == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = rootView.findViewById(id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_bind_face;
      TextView tvBindFace = rootView.findViewById(id);
      if (tvBindFace == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = rootView.findViewById(id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_not_set;
      TextView tvNotSet = rootView.findViewById(id);
      if (tvNotSet == null) {
        break missingId;
      }

      id = R.id.tv_ou_name;
      TextView tvOuName = rootView.findViewById(id);
      if (tvOuName == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = rootView.findViewById(id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_pwd2;
      TextView tvPwd2 = rootView.findViewById(id);
      if (tvPwd2 == null) {
        break missingId;
      }

      id = R.id.tv_pwd_hint;
      TextView tvPwdHint = rootView.findViewById(id);
      if (tvPwdHint == null) {
        break missingId;
      }

      id = R.id.v_interval;
      View vInterval = rootView.findViewById(id);
      if (vInterval == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed; the root is cast here, after the children have
      // been checked.
      return new WplSetPasswordActivityBinding((ConstraintLayout) rootView, btConfirm, etNewPwd,
          etNewPwd2, ivBind, ivEye1, ivEye2, ivFace, ivHeader, ivPhone, line1, line2, llBind,
          tvBind, tvBindFace, tvBindPhone, tvHead, tvName, tvNotSet, tvOuName, tvPwd, tvPwd2,
          tvPwdHint, vInterval);
    }
    // getResourceName returns the name in package:type/entry form, so a missing bt_confirm appears
    // in the message ending in :id/bt_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

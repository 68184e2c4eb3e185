/*
 * Binds the wpl_forgetpwd_input_activity layout: a ConstraintLayout root with a QMUIRoundButton,
 * an NbEditText, two TextViews and a plain View. inflate produces the tree and bind resolves the
 * five children by ID. bind constructs the instance only when every child is found and otherwise
 * throws with the missing ID's resource name.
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
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplForgetpwdInputActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; cast from the View given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnFind;

  @NonNull
  public final NbEditText etForgetAccount;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvForgetAccount;

  /**
   * Declared as plain View, so any view type carrying v_line_pnone passes the lookup.
   */
  @NonNull
  public final View vLinePnone;

  private WplForgetpwdInputActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnFind, @NonNull NbEditText etForgetAccount,
      @NonNull TextView tvForget, @NonNull TextView tvForgetAccount, @NonNull View vLinePnone) {
    this.rootView = rootView;
    this.btnFind = btnFind;
    this.etForgetAccount = etForgetAccount;
    this.tvForget = tvForget;
    this.tvForgetAccount = tvForgetAccount;
    this.vLinePnone = vLinePnone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplForgetpwdInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only provides layout parameters during inflation; the root is attached by
   * addView only if attachToParent is true.
   */
  @NonNull
  public static WplForgetpwdInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_forgetpwd_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is btn_find, et_forget_account, tv_forget, tv_forget_account, v_line_pnone; the
   * first null ends the block with id still pointing at it, so a layout missing both tv_forget and
   * v_line_pnone reports tv_forget.
   */
  @NonNull
  public static WplForgetpwdInputActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_find;
      QMUIRoundButton btnFind = rootView.findViewById(id);
      if (btnFind == null) {
        break missingId;
      }

      id = R.id.et_forget_account;
      NbEditText etForgetAccount = rootView.findViewById(id);
      if (etForgetAccount == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = rootView.findViewById(id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_forget_account;
      TextView tvForgetAccount = rootView.findViewById(id);
      if (tvForgetAccount == null) {
        break missingId;
      }

      id = R.id.v_line_pnone;
      View vLinePnone = rootView.findViewById(id);
      if (vLinePnone == null) {
        break missingId;
      }

      return new WplForgetpwdInputActivityBinding((ConstraintLayout) rootView, btnFind,
          etForgetAccount, tvForget, tvForgetAccount, vLinePnone);
    }
    // Reached only by a break from the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

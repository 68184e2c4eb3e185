/*
 * Gives typed access to the views of the wpl_login_smsinput_activity layout. Both inflate
 * overloads inflate that layout and pass its root to bind. bind finds each required child by id
 * once and builds the instance, so callers use the public fields instead of searching the view
 * tree. A layout lacking any of the five ids fails inside bind rather than when a field is first
 * used.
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

/**
 * Fields are set only by the private constructor, and bind reaches it only after every lookup
 * returned a view, so none is null on a built instance.
 */
public final class WplLoginSmsinputActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnSend;

  @NonNull
  public final NbEditText etLoginPhone;

  @NonNull
  public final TextView tvLoginPhone;

  @NonNull
  public final TextView tvLoginSms;

  @NonNull
  public final View vLinePnone;

  private WplLoginSmsinputActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnSend, @NonNull NbEditText etLoginPhone,
      @NonNull TextView tvLoginPhone, @NonNull TextView tvLoginSms, @NonNull View vLinePnone) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etLoginPhone = etLoginPhone;
    this.tvLoginPhone = tvLoginPhone;
    this.tvLoginSms = tvLoginSms;
    this.vLinePnone = vLinePnone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplLoginSmsinputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplLoginSmsinputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result the layout root itself, because with true the inflater
    // returns parent and bind would search the wrong tree. parent still supplies layout params,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_login_smsinput_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplLoginSmsinputActivityBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last looked up, so breaking out at the first null lookup leaves the
    // missing view's id for the message below.
    missingId: {
      id = R.id.btn_send;
      QMUIRoundButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_login_phone;
      NbEditText etLoginPhone = rootView.findViewById(id);
      if (etLoginPhone == null) {
        break missingId;
      }

      id = R.id.tv_login_phone;
      TextView tvLoginPhone = rootView.findViewById(id);
      if (tvLoginPhone == null) {
        break missingId;
      }

      id = R.id.tv_login_sms;
      TextView tvLoginSms = rootView.findViewById(id);
      if (tvLoginSms == null) {
        break missingId;
      }

      id = R.id.v_line_pnone;
      View vLinePnone = rootView.findViewById(id);
      if (vLinePnone == null) {
        break missingId;
      }

      return new WplLoginSmsinputActivityBinding((ConstraintLayout) rootView, btnSend, etLoginPhone,
          tvLoginPhone, tvLoginSms, vLinePnone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

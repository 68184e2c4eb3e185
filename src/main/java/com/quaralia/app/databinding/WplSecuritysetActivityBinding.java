/*
 * Holds the sixteen views of the wpl_securityset_activity layout, under a LinearLayout root, as
 * final fields: a round button, a LinearLayout, six RelativeLayouts, two SwitchButtons, two plain
 * Views and four TextViews. inflate produces the root and passes it to bind, which resolves every
 * field by its own id in declaration order; none is taken from the root. The first id that finds
 * nothing stops the sequence and is reported in a NullPointerException, so a caller gets either a
 * complete binding or none.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplSecuritysetActivityBinding implements ViewBinding {
  /**
   * Top-level LinearLayout returned by getRoot; it is not one of the sixteen looked-up fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton btnGetDeviceCode;

  @NonNull
  public final LinearLayout llLockfinger;

  @NonNull
  public final RelativeLayout rlDevice;

  @NonNull
  public final RelativeLayout rlDeviceCode;

  @NonNull
  public final RelativeLayout rlFace;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RelativeLayout rlResetlockpattern;

  @NonNull
  public final SwitchButton tbLockfinger;

  /**
   * Typed only as View, so any view class under this id satisfies the binding; callers that need a
   * narrower type must cast it themselves.
   */
  @NonNull
  public final View tbLockfingerBtn;

  @NonNull
  public final SwitchButton tbLockpattern;

  @NonNull
  public final View tbLockpatternBtn;

  @NonNull
  public final TextView tvDeviceCode;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvLoginid;

  @NonNull
  public final TextView tvPhone;

  /**
   * Takes the sixteen children in the same order bind finds them; many arguments share a type, so
   * a reordering here would compile but would mix up the fields.
   */
  private WplSecuritysetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton btnGetDeviceCode, @NonNull LinearLayout llLockfinger,
      @NonNull RelativeLayout rlDevice, @NonNull RelativeLayout rlDeviceCode,
      @NonNull RelativeLayout rlFace, @NonNull RelativeLayout rlPhone,
      @NonNull RelativeLayout rlPwd, @NonNull RelativeLayout rlResetlockpattern,
      @NonNull SwitchButton tbLockfinger, @NonNull View tbLockfingerBtn,
      @NonNull SwitchButton tbLockpattern, @NonNull View tbLockpatternBtn,
      @NonNull TextView tvDeviceCode, @NonNull TextView tvFace, @NonNull TextView tvLoginid,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnGetDeviceCode = btnGetDeviceCode;
    this.llLockfinger = llLockfinger;
    this.rlDevice = rlDevice;
    this.rlDeviceCode = rlDeviceCode;
    this.rlFace = rlFace;
    this.rlPhone = rlPhone;
    this.rlPwd = rlPwd;
    this.rlResetlockpattern = rlResetlockpattern;
    this.tbLockfinger = tbLockfinger;
    this.tbLockfingerBtn = tbLockfingerBtn;
    this.tbLockpattern = tbLockpattern;
    this.tbLockpatternBtn = tbLockpatternBtn;
    this.tvDeviceCode = tvDeviceCode;
    this.tvFace = tvFace;
    this.tvLoginid = tvLoginid;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSecuritysetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSecuritysetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, if requested, is
    // done on the next lines.
    View root = inflater.inflate(R.layout.wpl_securityset_activity, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSecuritysetActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    missingId: {
      id = R.id.btn_get_device_code;
      QMUIRoundButton btnGetDeviceCode = rootView.findViewById(id);
      if (btnGetDeviceCode == null) {
        break missingId;
      }

      id = R.id.ll_lockfinger;
      LinearLayout llLockfinger = rootView.findViewById(id);
      if (llLockfinger == null) {
        break missingId;
      }

      id = R.id.rl_device;
      RelativeLayout rlDevice = rootView.findViewById(id);
      if (rlDevice == null) {
        break missingId;
      }

      id = R.id.rl_device_code;
      RelativeLayout rlDeviceCode = rootView.findViewById(id);
      if (rlDeviceCode == null) {
        break missingId;
      }

      id = R.id.rl_face;
      RelativeLayout rlFace = rootView.findViewById(id);
      if (rlFace == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = rootView.findViewById(id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = rootView.findViewById(id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rl_resetlockpattern;
      RelativeLayout rlResetlockpattern = rootView.findViewById(id);
      if (rlResetlockpattern == null) {
        break missingId;
      }

      // tbLockfinger and tbLockfingerBtn have separate ids and separate lookups, and both must be
      // present.
      id = R.id.tb_lockfinger;
      SwitchButton tbLockfinger = rootView.findViewById(id);
      if (tbLockfinger == null) {
        break missingId;
      }

      id = R.id.tb_lockfinger_btn;
      View tbLockfingerBtn = rootView.findViewById(id);
      if (tbLockfingerBtn == null) {
        break missingId;
      }

      id = R.id.tb_lockpattern;
      SwitchButton tbLockpattern = rootView.findViewById(id);
      if (tbLockpattern == null) {
        break missingId;
      }

      id = R.id.tb_lockpattern_btn;
      View tbLockpatternBtn = rootView.findViewById(id);
      if (tbLockpatternBtn == null) {
        break missingId;
      }

      id = R.id.tv_device_code;
      TextView tvDeviceCode = rootView.findViewById(id);
      if (tvDeviceCode == null) {
        break missingId;
      }

      id = R.id.tv_face;
      TextView tvFace = rootView.findViewById(id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tv_loginid;
      TextView tvLoginid = rootView.findViewById(id);
      if (tvLoginid == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all sixteen lookups; a root of another type throws
      // ClassCastException only at this point.
      return new WplSecuritysetActivityBinding((LinearLayout) rootView, btnGetDeviceCode,
          llLockfinger, rlDevice, rlDeviceCode, rlFace, rlPhone, rlPwd, rlResetlockpattern,
          tbLockfinger, tbLockfingerBtn, tbLockpattern, tbLockpatternBtn, tvDeviceCode, tvFace,
          tvLoginid, tvPhone);
    }
    // If the first eight ids resolve but tb_lockfinger does not, id holds R.id.tb_lockfinger, and
    // none of the seven later ids is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

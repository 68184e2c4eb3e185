/*
 * Gives typed access to the views of the wpl_securityset_activity layout. inflate creates the tree
 * and passes its root to bind, which looks up sixteen views by ID in a set order and passes them,
 * with the root cast to LinearLayout, to the private constructor. Instances come only from bind,
 * so each public field is assigned once and is non-null on any returned object. If a lookup fails,
 * no instance is made and an exception names that ID.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplSecuritysetActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the QMUI library's QMUIRoundButton, so the view with ID btn_get_device_code must be
   * of that class or the assignment in bind throws ClassCastException.
   */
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

  /**
   * A SwitchButton from com.quaralia.ui.widget; both tb_lockfinger and tb_lockpattern are required
   * with this type.
   */
  @NonNull
  public final SwitchButton tbLockfinger;

  /**
   * Held as a plain View, so any widget class may sit under tb_lockfinger_btn; only its presence
   * is checked.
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
   * Private, so bind is the only place instances are made; the argument order must match the order
   * of the new expression in bind.
   */
  private WplSecuritysetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton btnGetDeviceCode, @NonNull LinearLayout llLockfinger,
      @NonNull RelativeLayout rlDevice, @NonNull RelativeLayout rlDeviceCode,
      @NonNull RelativeLayout rlFace, @NonNull RelativeLayout rlPhone, @NonNull RelativeLayout rlPwd,
      @NonNull RelativeLayout rlResetlockpattern, @NonNull SwitchButton tbLockfinger,
      @NonNull View tbLockfingerBtn, @NonNull SwitchButton tbLockpattern,
      @NonNull View tbLockpatternBtn, @NonNull TextView tvDeviceCode, @NonNull TextView tvFace,
      @NonNull TextView tvLoginid, @NonNull TextView tvPhone) {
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
    // With a null parent and no attach, the inflated root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSecuritysetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's root, which bind needs. When
    // attachToParent is true, the root is added to the parent by the explicit addView that
    // follows.
    View root = inflater.inflate(R.layout.wpl_securityset_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSecuritysetActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // Each break exits with id still set to the last ID tried. For example, if every view up to
    // tb_lockfinger is found but tb_lockfinger_btn is not, id is R.id.tb_lockfinger_btn and the
    // remaining six lookups are skipped.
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

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new WplSecuritysetActivityBinding((LinearLayout) rootView, btnGetDeviceCode,
          llLockfinger, rlDevice, rlDeviceCode, rlFace, rlPhone, rlPwd, rlResetlockpattern,
          tbLockfinger, tbLockfingerBtn, tbLockpattern, tbLockpatternBtn, tvDeviceCode, tvFace,
          tvLoginid, tvPhone);
    }
    // Reached only by a break; the numeric ID is turned into its full resource name so the
    // NullPointerException message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

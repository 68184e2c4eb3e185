/*
 * Binds the wpl_activity_auth layout: a LinearLayout root with a QMUIRoundButton, an ImageView and
 * four TextViews found by ID. inflate builds the tree from the layout and passes it to bind, and
 * bind can also take an existing tree. IDs are looked up in a fixed order, and the first one that
 * findViewById cannot resolve ends the call with a NullPointerException naming it. The private
 * constructor stores the views only when all six are found.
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
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplActivityAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A QMUI widget type, so bind's cast requires the view with btn_auth_agree to be a
   * QMUIRoundButton or a subclass.
   */
  @NonNull
  public final QMUIRoundButton btnAuthAgree;

  @NonNull
  public final ImageView ivAuthIcon;

  @NonNull
  public final TextView tvAuthApply;

  @NonNull
  public final TextView tvAuthDescription;

  @NonNull
  public final TextView tvAuthPermission;

  @NonNull
  public final TextView tvAuthRefuse;

  private WplActivityAuthBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton btnAuthAgree, @NonNull ImageView ivAuthIcon,
      @NonNull TextView tvAuthApply, @NonNull TextView tvAuthDescription,
      @NonNull TextView tvAuthPermission, @NonNull TextView tvAuthRefuse) {
    this.rootView = rootView;
    this.btnAuthAgree = btnAuthAgree;
    this.ivAuthIcon = ivAuthIcon;
    this.tvAuthApply = tvAuthApply;
    this.tvAuthDescription = tvAuthDescription;
    this.tvAuthPermission = tvAuthPermission;
    this.tvAuthRefuse = tvAuthRefuse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the returned root carries no layout params from a container.
   */
  @NonNull
  public static WplActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching lets the root get layout params from it;
   * addView then attaches only when asked, and a null parent with attachToParent true fails at
   * that call.
   */
  @NonNull
  public static WplActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplActivityAuthBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The order of these checks decides which ID the exception names when several are absent:
      // btn_auth_agree comes before any other.
      id = R.id.btn_auth_agree;
      QMUIRoundButton btnAuthAgree = (QMUIRoundButton) rootView.findViewById(id);
      if (btnAuthAgree == null) {
        break missingId;
      }

      id = R.id.iv_auth_icon;
      ImageView ivAuthIcon = (ImageView) rootView.findViewById(id);
      if (ivAuthIcon == null) {
        break missingId;
      }

      id = R.id.tv_auth_apply;
      TextView tvAuthApply = (TextView) rootView.findViewById(id);
      if (tvAuthApply == null) {
        break missingId;
      }

      id = R.id.tv_auth_description;
      TextView tvAuthDescription = (TextView) rootView.findViewById(id);
      if (tvAuthDescription == null) {
        break missingId;
      }

      id = R.id.tv_auth_permission;
      TextView tvAuthPermission = (TextView) rootView.findViewById(id);
      if (tvAuthPermission == null) {
        break missingId;
      }

      id = R.id.tv_auth_refuse;
      TextView tvAuthRefuse = (TextView) rootView.findViewById(id);
      if (tvAuthRefuse == null) {
        break missingId;
      }

      // The root cast happens here, after every lookup, so a non-LinearLayout root throws
      // ClassCastException only once all six views exist.
      return new WplActivityAuthBinding((LinearLayout) rootView, btnAuthAgree, ivAuthIcon,
          tvAuthApply, tvAuthDescription, tvAuthPermission, tvAuthRefuse);
    }
    // For a missing tv_auth_refuse, the message ends with "com.quaralia.app:id/tv_auth_refuse".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

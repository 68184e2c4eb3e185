/*
 * Holds typed references to the views of the wpl_bind_phone_activity layout: two QMUIButton, two
 * NbEditText, two plain View and five TextView children under a ConstraintLayout root. Either
 * inflate overload builds the view tree and hands it to bind, which looks up every child by id and
 * only then runs the private constructor, so each public field is set once and is never null. A
 * caller shows getRoot and reaches the children through the fields. If any id is absent, bind
 * throws before an instance exists.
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
import com.qmuiteam.qmui.layout.QMUIButton;

public final class WplBindPhoneActivityBinding implements ViewBinding {
  /**
   * Private and final; callers reach it only through getRoot, which returns the very view that
   * bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIButton btConfirm;

  @NonNull
  public final QMUIButton btObtainVerification;

  @NonNull
  public final NbEditText etPhone;

  @NonNull
  public final NbEditText etVerification;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPhoneHint;

  @NonNull
  public final TextView tvPhoneNumHint;

  @NonNull
  public final TextView tvVerificationHint;

  /**
   * Reached only from bind, after every lookup has succeeded, so none of these arguments can be
   * null here.
   */
  private WplBindPhoneActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIButton btConfirm, @NonNull QMUIButton btObtainVerification,
      @NonNull NbEditText etPhone, @NonNull NbEditText etVerification, @NonNull View line1,
      @NonNull View line2, @NonNull TextView textView2, @NonNull TextView tvHint,
      @NonNull TextView tvPhoneHint, @NonNull TextView tvPhoneNumHint,
      @NonNull TextView tvVerificationHint) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btObtainVerification = btObtainVerification;
    this.etPhone = etPhone;
    this.etVerification = etVerification;
    this.line1 = line1;
    this.line2 = line2;
    this.textView2 = textView2;
    this.tvHint = tvHint;
    this.tvPhoneHint = tvPhoneHint;
    this.tvPhoneNumHint = tvPhoneNumHint;
    this.tvVerificationHint = tvVerificationHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplBindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_* attributes are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplBindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which is what bind must search and cast; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.wpl_bind_phone_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException; the root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplBindPhoneActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // The labelled block lets any failed lookup jump straight to the shared throw after it, while
    // id still holds the view id that was not found.
    missingId: {
      id = R.id.bt_confirm;
      QMUIButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.bt_obtain_verification;
      QMUIButton btObtainVerification = rootView.findViewById(id);
      if (btObtainVerification == null) {
        break missingId;
      }

      id = R.id.et_phone;
      NbEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verification;
      NbEditText etVerification = rootView.findViewById(id);
      if (etVerification == null) {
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

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_phone_hint;
      TextView tvPhoneHint = rootView.findViewById(id);
      if (tvPhoneHint == null) {
        break missingId;
      }

      id = R.id.tv_phone_num_hint;
      TextView tvPhoneNumHint = rootView.findViewById(id);
      if (tvPhoneNumHint == null) {
        break missingId;
      }

      id = R.id.tv_verification_hint;
      TextView tvVerificationHint = rootView.findViewById(id);
      if (tvVerificationHint == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; otherwise a ClassCastException is
      // thrown, and only after all eleven lookups pass.
      return new WplBindPhoneActivityBinding((ConstraintLayout) rootView, btConfirm,
          btObtainVerification, etPhone, etVerification, line1, line2, textView2, tvHint,
          tvPhoneHint, tvPhoneNumHint, tvVerificationHint);
    }
    // Example: with et_phone absent, id still holds R.id.et_phone and the message ends with its
    // resource name in package:id/et_phone form; any views later in the order that are also
    // missing go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

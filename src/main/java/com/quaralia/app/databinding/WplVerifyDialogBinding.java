/*
 * Binds the wpl_verify_dialog layout, whose root must be a LinearLayout, to two Buttons, an
 * NbEditText, two nested LinearLayouts and two TextViews. Both inflate overloads inflate the
 * layout without attaching it and pass the root to bind. bind checks seven IDs in a fixed order.
 * The first one it cannot find produces a NullPointerException naming it; if all are present it
 * returns the filled binding.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class WplVerifyDialogBinding implements ViewBinding {
  /**
   * getRoot returns this. No field other than it refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  /**
   * A view under et_password that is not an NbEditText makes bind throw ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public final NbEditText etPassword;

  @NonNull
  public final LinearLayout llBottomBtnContainer;

  @NonNull
  public final LinearLayout llNegative;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind, so every field is a view that was found.
   */
  private WplVerifyDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnPositive, @NonNull NbEditText etPassword,
      @NonNull LinearLayout llBottomBtnContainer, @NonNull LinearLayout llNegative,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.etPassword = etPassword;
    this.llBottomBtnContainer = llBottomBtnContainer;
    this.llNegative = llNegative;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplVerifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout attributes get no parent LayoutParams, and it is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplVerifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false whatever attachToParent is, so bind receives this layout's root. The addView
    // below needs a non-null parent when attaching is requested.
    View root = inflater.inflate(R.layout.wpl_verify_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplVerifyDialogBinding bind(@NonNull View rootView) {
    // Records the ID of each lookup before it runs, for the error message.
    int id;
    // A failed lookup breaks out to the throw; the return runs only when all seven views exist.
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.et_password;
      NbEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ll_bottom_btn_container;
      LinearLayout llBottomBtnContainer = rootView.findViewById(id);
      if (llBottomBtnContainer == null) {
        break missingId;
      }

      id = R.id.ll_negative;
      LinearLayout llNegative = rootView.findViewById(id);
      if (llNegative == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a lookup; a non-LinearLayout root throws ClassCastException.
      return new WplVerifyDialogBinding((LinearLayout) rootView, btnNegative, btnPositive,
          etPassword, llBottomBtnContainer, llNegative, tvMessage, tvTitle);
    }
    // Example: with btn_negative and btn_positive found but et_password missing, id is
    // R.id.et_password, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

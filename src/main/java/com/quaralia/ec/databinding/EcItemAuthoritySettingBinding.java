/*
 * Binds ec_item_authority_setting to its root ConstraintLayout, a SwitchCompat and a TextView.
 * Both inflate overloads end in bind. bind looks up switch_authority and then tv_name under the
 * root, and throws a NullPointerException naming the first one missing.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcItemAuthoritySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchAuthority;

  @NonNull
  public final TextView tvName;

  private EcItemAuthoritySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchAuthority, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.switchAuthority = switchAuthority;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcItemAuthoritySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcItemAuthoritySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the root; it is added separately only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ec_item_authority_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcItemAuthoritySettingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.switch_authority;
      SwitchCompat switchAuthority = rootView.findViewById(id);
      if (switchAuthority == null) {
        break missingId;
      }

      // Searched only after the switch was found, so if tv_name alone is missing, id holds tv_name
      // at the break.
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new EcItemAuthoritySettingBinding((ConstraintLayout) rootView, switchAuthority,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds ec_input_dialog, whose root is a single ECRegexEditText. That root is returned by getRoot
 * and also exposed as tvInputMessage, and bind performs no id lookups.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECRegexEditText;

public final class EcInputDialogBinding implements ViewBinding {
  @NonNull
  private final ECRegexEditText rootView;

  @NonNull
  public final ECRegexEditText tvInputMessage;

  private EcInputDialogBinding(@NonNull ECRegexEditText rootView,
      @NonNull ECRegexEditText tvInputMessage) {
    this.rootView = rootView;
    this.tvInputMessage = tvInputMessage;
  }

  @Override
  @NonNull
  public ECRegexEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static EcInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the edit text, not the parent, is returned; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ec_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcInputDialogBinding bind(@NonNull View rootView) {
    // Besides this check, the only failure is the cast below, which throws ClassCastException for
    // a root of another type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ECRegexEditText tvInputMessage = (ECRegexEditText) rootView;

    return new EcInputDialogBinding((ECRegexEditText) rootView, tvInputMessage);
  }
}

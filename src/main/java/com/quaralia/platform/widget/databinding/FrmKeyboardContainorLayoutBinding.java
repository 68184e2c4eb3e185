/*
 * Gives typed access to the views of frm_keyboard_containor_layout: a LinearLayout root containing
 * two FrameLayouts, a RelativeLayout, a TextView and a SafeKeyboardView. Views flow one way, from
 * inflate or any externally inflated root into bind. bind resolves the five children and passes
 * them with the root to the private constructor. A missing child aborts binding with a
 * NullPointerException naming it, so no partially filled binding is ever returned.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.safekeyboard.SafeKeyboardView;

public final class FrmKeyboardContainorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout keyboardDone;

  @NonNull
  public final RelativeLayout keyboardHeader;

  @NonNull
  public final FrameLayout keyboardLayer;

  @NonNull
  public final TextView keyboardTip;

  @NonNull
  public final SafeKeyboardView safeKeyboardLetter;

  /**
   * Private; the only caller is bind.
   */
  private FrmKeyboardContainorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout keyboardDone, @NonNull RelativeLayout keyboardHeader,
      @NonNull FrameLayout keyboardLayer, @NonNull TextView keyboardTip,
      @NonNull SafeKeyboardView safeKeyboardLetter) {
    this.rootView = rootView;
    this.keyboardDone = keyboardDone;
    this.keyboardHeader = keyboardHeader;
    this.keyboardLayer = keyboardLayer;
    this.keyboardTip = keyboardTip;
    this.safeKeyboardLetter = safeKeyboardLetter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmKeyboardContainorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root carries no parent-derived layout params until
    // the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmKeyboardContainorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies layout params from parent while the
    // layout's root stays the returned view. Attaching, if requested, follows below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.frm_keyboard_containor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmKeyboardContainorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records each ID before its lookup, so a break leaves it at the first view not found.
    missingId: {
      id = R.id.keyboardDone;
      FrameLayout keyboardDone = rootView.findViewById(id);
      if (keyboardDone == null) {
        break missingId;
      }

      id = R.id.keyboardHeader;
      RelativeLayout keyboardHeader = rootView.findViewById(id);
      if (keyboardHeader == null) {
        break missingId;
      }

      id = R.id.keyboardLayer;
      FrameLayout keyboardLayer = rootView.findViewById(id);
      if (keyboardLayer == null) {
        break missingId;
      }

      id = R.id.keyboardTip;
      TextView keyboardTip = rootView.findViewById(id);
      if (keyboardTip == null) {
        break missingId;
      }

      // findViewById is generic, so the result is cast to SafeKeyboardView at this assignment. A
      // view of another class under this ID throws ClassCastException here rather than yielding
      // null.
      id = R.id.safeKeyboardLetter;
      SafeKeyboardView safeKeyboardLetter = rootView.findViewById(id);
      if (safeKeyboardLetter == null) {
        break missingId;
      }

      // Reached only when all five children exist; the root itself must be a LinearLayout or this
      // cast throws ClassCastException.
      return new FrmKeyboardContainorLayoutBinding((LinearLayout) rootView, keyboardDone,
          keyboardHeader, keyboardLayer, keyboardTip, safeKeyboardLetter);
    }
    // Builds the message from the resource name, such as one ending in id/keyboardTip when every
    // earlier lookup succeeded and keyboardTip failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

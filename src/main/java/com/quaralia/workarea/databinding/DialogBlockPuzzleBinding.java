/*
 * Gives typed access to a LinearLayout dialog tree that holds the app's Captcha view and a text
 * view. Both inflate overloads pass the new tree to bind. bind finds the two children by id and
 * fails with a NullPointerException naming the first id that is absent.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;
import com.quaralia.workarea.capthcha.Captcha;

public final class DialogBlockPuzzleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * captcha has the app's Captcha type. Its behaviour is defined there, not here.
   */
  @NonNull
  public final Captcha captcha;

  @NonNull
  public final TextView tvDelete;

  private DialogBlockPuzzleBinding(@NonNull LinearLayout rootView, @NonNull Captcha captcha,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.captcha = captcha;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlockPuzzleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlockPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_block_puzzle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlockPuzzleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.captcha;
      // If captcha's id points to a view of another class, assigning it to Captcha throws
      // ClassCastException before the null check.
      Captcha captcha = rootView.findViewById(id);
      if (captcha == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // Both children were found, so the only failure left is a root that is not a LinearLayout,
      // which throws ClassCastException here.
      return new DialogBlockPuzzleBinding((LinearLayout) rootView, captcha, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

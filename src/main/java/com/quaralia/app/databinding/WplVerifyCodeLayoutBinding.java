/*
 * Binds the wpl_verify_code_layout layout, with a RelativeLayout root, to a cursor View, a
 * VerifyInputText and six TextViews held in separate fields tv0 to tv5. The inflate overloads
 * inflate the layout and pass its root to bind. bind checks the eight IDs in a fixed order and
 * builds the binding only if all are found. Otherwise it throws a NullPointerException naming the
 * first absent ID.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyInputText;

public final class WplVerifyCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class under this ID passes.
   */
  @NonNull
  public final View cursor;

  /**
   * A view under edit_text_view that is not a VerifyInputText throws ClassCastException at this
   * assignment during bind.
   */
  @NonNull
  public final VerifyInputText editTextView;

  /**
   * tv0 to tv5 are six independent fields, not an array, so code that walks them must name each
   * one.
   */
  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  private WplVerifyCodeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View cursor,
      @NonNull VerifyInputText editTextView, @NonNull TextView tv0, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5) {
    this.rootView = rootView;
    this.cursor = cursor;
    this.editTextView = editTextView;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does it only on request, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_verify_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplVerifyCodeLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path reports the failing ID.
    int id;
    // All eight lookups must succeed to reach the return; any null breaks to the throw.
    missingId: {
      id = R.id.cursor;
      View cursor = rootView.findViewById(id);
      if (cursor == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      VerifyInputText editTextView = rootView.findViewById(id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.tv_0;
      TextView tv0 = rootView.findViewById(id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      TextView tv5 = rootView.findViewById(id);
      if (tv5 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new WplVerifyCodeLayoutBinding((RelativeLayout) rootView, cursor, editTextView, tv0,
          tv1, tv2, tv3, tv4, tv5);
    }
    // Example: if tv_0 through tv_2 are found but tv_3 is missing, id is R.id.tv_3, and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a LinearLayout bottom-sheet tree with a cancel button and a RecyclerView.
 * Either inflate overload builds the tree and passes it to bind. bind finds both children by id
 * and builds the binding through the private constructor. If one is missing, bind throws a
 * NullPointerException that names its id.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class DialogBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * dialogRecycleView is only found here. Its adapter and layout manager must be set by the
   * caller.
   */
  @NonNull
  public final RecyclerView dialogRecycleView;

  private DialogBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull RecyclerView dialogRecycleView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.dialogRecycleView = dialogRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params and does not attach. addView attaches the root on
    // request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomsheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // btn_cancel is checked first, so a tree missing both children reports btn_cancel.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // The field name dialogRecycleView comes from this mixed-case id.
      id = R.id.dialog_recycleView;
      RecyclerView dialogRecycleView = rootView.findViewById(id);
      if (dialogRecycleView == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a LinearLayout
      // then throws ClassCastException.
      return new DialogBottomsheetBinding((LinearLayout) rootView, btnCancel, dialogRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

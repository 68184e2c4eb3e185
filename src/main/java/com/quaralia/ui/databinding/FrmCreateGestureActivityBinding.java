/*
 * Gives typed access to the views of the frm_create_gesture_activity layout, whose root is
 * expected to be a LinearLayout holding the lock pattern widgets and two texts. inflate creates
 * the layout detached and may add it to the parent. bind then resolves five required children by
 * id in alphabetical id order and throws a NullPointerException naming the first absent one.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.component.lockpattern.widget.LockPatternIndicator;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

public final class FrmCreateGestureActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout center;

  /**
   * Only the id R.id.lockPatterIndicator must match the layout as spelled; the field name plays no
   * part in the lookup.
   */
  @NonNull
  public final LockPatternIndicator lockPatterIndicator;

  @NonNull
  public final LockPatternView lockPatternView;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView resetBtn;

  private FrmCreateGestureActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout center, @NonNull LockPatternIndicator lockPatterIndicator,
      @NonNull LockPatternView lockPatternView, @NonNull TextView messageTv,
      @NonNull TextView resetBtn) {
    this.rootView = rootView;
    this.center = center;
    this.lockPatterIndicator = lockPatterIndicator;
    this.lockPatternView = lockPatternView;
    this.messageTv = messageTv;
    this.resetBtn = resetBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmCreateGestureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmCreateGestureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, so both paths hand the same
    // inflated root to bind.
    View root = inflater.inflate(R.layout.frm_create_gesture_activity, parent, false);
    // If parent is null while attachToParent is true, this fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmCreateGestureActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.center;
      // findViewById searches the whole subtree, so these views need not be direct children of the
      // root.
      LinearLayout center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.lockPatterIndicator;
      LockPatternIndicator lockPatterIndicator = rootView.findViewById(id);
      if (lockPatterIndicator == null) {
        break missingId;
      }

      id = R.id.lockPatternView;
      LockPatternView lockPatternView = rootView.findViewById(id);
      if (lockPatternView == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = rootView.findViewById(id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      TextView resetBtn = rootView.findViewById(id);
      if (resetBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new FrmCreateGestureActivityBinding((LinearLayout) rootView, center,
          lockPatterIndicator, lockPatternView, messageTv, resetBtn);
    }
    // For example, if both messageTv and resetBtn are absent, the checks stop at messageTv, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the frm_gesture_login_activity layout: a LinearLayout root holding a LockPatternView, a
 * RoundedImageView and several TextViews. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up eight children by ID in field order and throws on the first one that
 * is missing. llRoot is not looked up, because it is the root view itself.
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
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FrmGestureLoginActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final TextView changeuserBtn;

  @NonNull
  public final TextView forgetGestureBtn;

  @NonNull
  public final RoundedImageView ivHead;

  /**
   * Refers to the same object as rootView and getRoot, so changes made through either one affect
   * the other.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LockPatternView lockPatternView;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView tvHead;

  private FrmGestureLoginActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout center, @NonNull TextView changeuserBtn,
      @NonNull TextView forgetGestureBtn, @NonNull RoundedImageView ivHead,
      @NonNull LinearLayout llRoot, @NonNull LockPatternView lockPatternView,
      @NonNull TextView messageTv, @NonNull TextView nameTv, @NonNull TextView tvHead) {
    this.rootView = rootView;
    this.center = center;
    this.changeuserBtn = changeuserBtn;
    this.forgetGestureBtn = forgetGestureBtn;
    this.ivHead = ivHead;
    this.llRoot = llRoot;
    this.lockPatternView = lockPatternView;
    this.messageTv = messageTv;
    this.nameTv = nameTv;
    this.tvHead = tvHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmGestureLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmGestureLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back even when a parent is given. bind then
    // casts that root to LinearLayout for both rootView and llRoot.
    View root = inflater.inflate(R.layout.frm_gesture_login_activity, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmGestureLoginActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, which the throw below turns into a name if a view is
    // missing.
    int id;
    // Eight lookups, each able to break. For example, if center and changeuserBtn are found but
    // forgetGestureBtn is absent, id equals R.id.forgetGestureBtn when control reaches the throw.
    missingId: {
      id = R.id.center;
      LinearLayout center = (LinearLayout) rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.changeuserBtn;
      TextView changeuserBtn = (TextView) rootView.findViewById(id);
      if (changeuserBtn == null) {
        break missingId;
      }

      id = R.id.forgetGestureBtn;
      TextView forgetGestureBtn = (TextView) rootView.findViewById(id);
      if (forgetGestureBtn == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RoundedImageView ivHead = (RoundedImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      // Set by casting the root rather than by an ID lookup, so this step cannot break. id keeps
      // the previous value, iv_head, until the next lookup sets it.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.lockPatternView;
      LockPatternView lockPatternView = (LockPatternView) rootView.findViewById(id);
      if (lockPatternView == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = (TextView) rootView.findViewById(id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = (TextView) rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = (TextView) rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      // The root is cast to LinearLayout a second time here, so rootView and llRoot are the same
      // reference.
      return new FrmGestureLoginActivityBinding((LinearLayout) rootView, center, changeuserBtn,
          forgetGestureBtn, ivHead, llRoot, lockPatternView, messageTv, nameTv, tvHead);
    }
    // Converts the failing int ID into its package-qualified name, for example one ending in
    // id/nameTv, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the permission dialog layout: a ConstraintLayout root with an ECImageView icon, allow and
 * cancel labels, title, content and description text views and a line view. Both inflate overloads
 * end in bind. bind collects the children in a fixed order and builds the holder only when every
 * required id is found. llRoot and getRoot refer to the same root object.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECImageView;

public final class EcDialogPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECImageView ivIcon;

  /**
   * This is the root view itself, not a separate child, so changing its layout params or children
   * affects the whole dialog.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  private EcDialogPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull ECImageView ivIcon,
      @NonNull ConstraintLayout llRoot, @NonNull TextView tvAllow, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvDescribe, @NonNull TextView tvTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llRoot = llRoot;
    this.tvAllow = tvAllow;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvDescribe = tvDescribe;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcDialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is not attached; the caller adds
    // it or sets it as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcDialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the root itself, which bind casts to ConstraintLayout. attachToParent
    // true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.ec_dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcDialogPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the shared error path after the block names the view that came
    // back null. For example, a missing tv_cancel after a found tv_allow reports tv_cancel.
    missingId: {
      id = R.id.iv_icon;
      ECImageView ivIcon = (ECImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // No lookup or null check is done for llRoot: the root is taken directly. A root of another
      // type fails here with ClassCastException right after the icon check.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = R.id.tv_allow;
      TextView tvAllow = (TextView) rootView.findViewById(id);
      if (tvAllow == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = (TextView) rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Plain View, so any widget class carrying id v_line satisfies the check.
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new EcDialogPermissionBinding((ConstraintLayout) rootView, ivIcon, llRoot, tvAllow,
          tvCancel, tvContent, tvDescribe, tvTitle, vLine);
    }
    // Only reached through a break. getResourceName converts the int id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wpl_card_one_module layout: a ConstraintLayout root with a Group, an ImageView, a
 * QMUIRadiusImageView and two TextView children. An inflate overload creates the tree, and bind
 * finds each child by id in a fixed order. Only when all five are found does the private
 * constructor store them, so callers get either non-null fields or an exception.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class WplCardOneModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group pushes its own visibility onto every view it references, so at the
   * next layout it can override visibility that was set directly on one of those views.
   */
  @NonNull
  public final Group groupEnter;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final QMUIRadiusImageView qivIcon;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvName;

  private WplCardOneModuleBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupEnter,
      @NonNull ImageView ivEnter, @NonNull QMUIRadiusImageView qivIcon, @NonNull TextView tvEnter,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.groupEnter = groupEnter;
    this.ivEnter = ivEnter;
    this.qivIcon = qivIcon;
    this.tvEnter = tvEnter;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplCardOneModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a standalone card: no parent is given, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplCardOneModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind searches and casts the returned root, not the parent.
    View root = inflater.inflate(R.layout.wpl_card_one_module, parent, false);
    // True requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplCardOneModuleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.group_enter;
      Group groupEnter = rootView.findViewById(id);
      if (groupEnter == null) {
        break missingId;
      }

      id = R.id.iv_enter;
      ImageView ivEnter = rootView.findViewById(id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.qiv_icon;
      QMUIRadiusImageView qivIcon = rootView.findViewById(id);
      if (qivIcon == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = rootView.findViewById(id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Lookup order is group_enter, iv_enter, qiv_icon, tv_enter, tv_name; if qiv_icon and
      // tv_name are both absent, only qiv_icon is reported. The root cast is the last step that
      // can fail.
      return new WplCardOneModuleBinding((ConstraintLayout) rootView, groupEnter, ivEnter, qivIcon,
          tvEnter, tvName);
    }
    // getResourceName turns the int id back into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

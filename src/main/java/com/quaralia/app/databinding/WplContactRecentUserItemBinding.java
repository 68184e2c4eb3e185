/*
 * Binds the wpl_contact_recent_user_item layout: a ConstraintLayout root with a CheckBox, two
 * image views, a LinearLayout, a BadgeView and four TextViews. inflate inflates the layout
 * detached, optionally adds it to the parent and passes it to bind, and bind can also be called
 * directly on an existing item view. bind resolves nine children by ID in order and throws a
 * NullPointerException naming the first one missing, so a returned binding has every field set.
 * The root is reachable through both getRoot and layRoot.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplContactRecentUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox choosePersonGroupCb;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final ImageView ivOverhead;

  /**
   * Refers to the root ConstraintLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final LinearLayout llLastline;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDatetime;

  @NonNull
  public final TextView tvHead;

  /**
   * Typed as BadgeView although its ID starts with tv, so the cast in bind requires that view
   * class in the layout.
   */
  @NonNull
  public final BadgeView tvTips;

  @NonNull
  public final TextView tvTitle;

  private WplContactRecentUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox choosePersonGroupCb, @NonNull RoundedImageView ivHead,
      @NonNull ImageView ivOverhead, @NonNull ConstraintLayout layRoot,
      @NonNull LinearLayout llLastline, @NonNull TextView tvContent, @NonNull TextView tvDatetime,
      @NonNull TextView tvHead, @NonNull BadgeView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.choosePersonGroupCb = choosePersonGroupCb;
    this.ivHead = ivHead;
    this.ivOverhead = ivOverhead;
    this.layRoot = layRoot;
    this.llLastline = llLastline;
    this.tvContent = tvContent;
    this.tvDatetime = tvDatetime;
    this.tvHead = tvHead;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactRecentUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactRecentUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and the third argument is always false.
    // Attaching, when requested, happens through addView, so a non-null parent is then required.
    View root = inflater.inflate(R.layout.wpl_contact_recent_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactRecentUserItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.choose_person_group_cb;
      CheckBox choosePersonGroupCb = (CheckBox) rootView.findViewById(id);
      if (choosePersonGroupCb == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RoundedImageView ivHead = (RoundedImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_overhead;
      ImageView ivOverhead = (ImageView) rootView.findViewById(id);
      if (ivOverhead == null) {
        break missingId;
      }

      // layRoot is the root cast directly, with no lookup. Because the cast sits after the first
      // three ID lookups, a missing choose_person_group_cb, iv_head or iv_overhead is reported
      // before a root type mismatch can throw ClassCastException.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.ll_lastline;
      LinearLayout llLastline = (LinearLayout) rootView.findViewById(id);
      if (llLastline == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_datetime;
      TextView tvDatetime = (TextView) rootView.findViewById(id);
      if (tvDatetime == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = (TextView) rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = (BadgeView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new WplContactRecentUserItemBinding((ConstraintLayout) rootView, choosePersonGroupCb,
          ivHead, ivOverhead, layRoot, llLastline, tvContent, tvDatetime, tvHead, tvTips, tvTitle);
    }
    // For instance, a layout missing tv_datetime passes the first five checks and stops there, so
    // the message names tv_datetime even if tv_tips is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

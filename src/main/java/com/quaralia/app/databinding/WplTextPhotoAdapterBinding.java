/*
 * Binds the children of the wpl_text_photo_adapter layout to final fields on a ConstraintLayout
 * root. bind looks up nine ids in order and throws a NullPointerException naming the first one it
 * cannot find. The tenth field, layRoot, is not looked up. It is the root itself, so it cannot be
 * missing and always refers to the same object as getRoot. inflate creates the tree, optionally
 * attaches it to a parent, and then calls bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplTextPhotoAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox choosePersonGroupCb;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivOverhead;

  /**
   * The same instance as rootView, so changes made through layRoot show up on getRoot and the
   * reverse.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDatetime;

  @NonNull
  public final TextView tvHead;

  /**
   * Declared as BadgeView, so the layout must use that class for tv_tips; findViewById's generic
   * return is cast to this type on assignment.
   */
  @NonNull
  public final BadgeView tvTips;

  @NonNull
  public final TextView tvTitle;

  private WplTextPhotoAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox choosePersonGroupCb, @NonNull RoundedImageView ivHead,
      @NonNull ImageView ivNext, @NonNull ImageView ivOverhead, @NonNull ConstraintLayout layRoot,
      @NonNull TextView tvContent, @NonNull TextView tvDatetime, @NonNull TextView tvHead,
      @NonNull BadgeView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.choosePersonGroupCb = choosePersonGroupCb;
    this.ivHead = ivHead;
    this.ivNext = ivNext;
    this.ivOverhead = ivOverhead;
    this.layRoot = layRoot;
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
  public static WplTextPhotoAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplTextPhotoAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; addView below attaches the view and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_text_photo_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplTextPhotoAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves the failing id in the variable;
      // for example, if iv_next is absent, iv_overhead and the rest are never checked.
      id = R.id.choose_person_group_cb;
      CheckBox choosePersonGroupCb = rootView.findViewById(id);
      if (choosePersonGroupCb == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RoundedImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_overhead;
      ImageView ivOverhead = rootView.findViewById(id);
      if (ivOverhead == null) {
        break missingId;
      }

      // The root stands in for layRoot without a findViewById call, so id is not updated and this
      // step can never break out. A root that is not a ConstraintLayout throws a
      // ClassCastException here, before the later lookups run.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_datetime;
      TextView tvDatetime = rootView.findViewById(id);
      if (tvDatetime == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layRoot, both cast to
      // ConstraintLayout.
      return new WplTextPhotoAdapterBinding((ConstraintLayout) rootView, choosePersonGroupCb,
          ivHead, ivNext, ivOverhead, layRoot, tvContent, tvDatetime, tvHead, tvTips, tvTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_tips appears in the
    // message ending in :id/tv_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

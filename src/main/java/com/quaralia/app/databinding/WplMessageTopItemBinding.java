/*
 * Binds one top item layout: a ConstraintLayout root with a RoundedImageView, two TextViews and
 * two BadgeViews. bind checks the five child ids in field order and builds the binding only if all
 * exist; otherwise it throws, naming the first missing id. Both inflate overloads end in bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplMessageTopItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final BadgeView tvTipReddot;

  @NonNull
  public final BadgeView tvTips;

  private WplMessageTopItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivHead, @NonNull TextView tvHead, @NonNull TextView tvName,
      @NonNull BadgeView tvTipReddot, @NonNull BadgeView tvTips) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvTipReddot = tvTipReddot;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent, if given, only sets layout params unless attachToParent adds the
    // root to it.
    View root = inflater.inflate(R.layout.wpl_message_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageTopItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if iv_head, tv_head and tv_name resolve but tv_tip_reddot does not, id is
    // R.id.tv_tip_reddot at the break and tv_tips is never looked up.
    missingId: {
      id = R.id.iv_head;
      RoundedImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tip_reddot;
      // Both badge lookups cast to BadgeView on assignment; a different view class under either id
      // throws ClassCastException instead of the missing-view exception.
      BadgeView tvTipReddot = rootView.findViewById(id);
      if (tvTipReddot == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the five children follow in constructor order.
      return new WplMessageTopItemBinding((ConstraintLayout) rootView, ivHead, tvHead, tvName,
          tvTipReddot, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

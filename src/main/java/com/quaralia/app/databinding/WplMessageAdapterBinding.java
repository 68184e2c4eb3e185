/*
 * Holds typed references to the views of an inflated layout with a ConstraintLayout root: one
 * RoundedImageView, two ImageViews, two LinearLayouts, five TextViews and two BadgeViews, plus the
 * root again as layRoot. Either inflate overload passes the inflated root to bind, which runs
 * twelve lookups in a fixed order. bind builds the binding only when all of them succeed;
 * otherwise it throws with the name of the first missing id. Every field is final, so one binding
 * always points at the same tree.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class WplMessageAdapterBinding implements ViewBinding {
  /**
   * Same object as layRoot; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final ImageView ivNodisturb;

  @NonNull
  public final ImageView ivOverhead;

  /**
   * Not found by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final LinearLayout llLastline;

  @NonNull
  public final LinearLayout llLine;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDatetime;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final BadgeView tvTipReddot;

  @NonNull
  public final BadgeView tvTips;

  @NonNull
  public final TextView tvTitle;

  private WplMessageAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivHead, @NonNull ImageView ivNodisturb,
      @NonNull ImageView ivOverhead, @NonNull ConstraintLayout layRoot,
      @NonNull LinearLayout llLastline, @NonNull LinearLayout llLine, @NonNull TextView tvContent,
      @NonNull TextView tvDatetime, @NonNull TextView tvHead, @NonNull TextView tvTag,
      @NonNull BadgeView tvTipReddot, @NonNull BadgeView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivNodisturb = ivNodisturb;
    this.ivOverhead = ivOverhead;
    this.layRoot = layRoot;
    this.llLastline = llLastline;
    this.llLine = llLine;
    this.tvContent = tvContent;
    this.tvDatetime = tvDatetime;
    this.tvHead = tvHead;
    this.tvTag = tvTag;
    this.tvTipReddot = tvTipReddot;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without parent LayoutParams and left for the caller
    // to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, which bind needs. Attaching
    // happens through addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // findViewById searches rootView and all its descendants. The result is cast to each local's
    // declared class, so a view with a matching id but the wrong class throws ClassCastException
    // rather than breaking out.
    missingId: {
      id = R.id.iv_head;
      // The view with id iv_head must be a RoundedImageView or a subclass, or the assignment's
      // cast fails.
      RoundedImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_nodisturb;
      ImageView ivNodisturb = rootView.findViewById(id);
      if (ivNodisturb == null) {
        break missingId;
      }

      id = R.id.iv_overhead;
      ImageView ivOverhead = rootView.findViewById(id);
      if (ivOverhead == null) {
        break missingId;
      }

      // Cast after the first three lookups. A missing iv_head, iv_nodisturb or iv_overhead is
      // reported first; only after they pass does a root that is not a ConstraintLayout throw
      // ClassCastException.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.ll_lastline;
      LinearLayout llLastline = rootView.findViewById(id);
      if (llLastline == null) {
        break missingId;
      }

      id = R.id.ll_line;
      LinearLayout llLine = rootView.findViewById(id);
      if (llLine == null) {
        break missingId;
      }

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

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_tip_reddot;
      // Both BadgeView fields are found by their own ids and checked separately, so either one
      // missing is reported by its own name.
      BadgeView tvTipReddot = rootView.findViewById(id);
      if (tvTipReddot == null) {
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

      // Reached only after all twelve lookups succeed; rootView goes in twice, once as the private
      // root and once as layRoot.
      return new WplMessageAdapterBinding((ConstraintLayout) rootView, ivHead, ivNodisturb,
          ivOverhead, layRoot, llLastline, llLine, tvContent, tvDatetime, tvHead, tvTag, tvTipReddot,
          tvTips, tvTitle);
    }
    // For example, if every view but tv_title is found, id is R.id.tv_title and the message ends
    // in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

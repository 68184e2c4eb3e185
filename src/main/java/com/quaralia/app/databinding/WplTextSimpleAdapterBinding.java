/*
 * Holds typed references to the views of the wpl_text_simple_adapter layout so callers reach them
 * without repeated lookups. Either inflate overload inflates that layout and passes the root to
 * bind. bind looks up each required child by ID in a fixed order and builds an instance only when
 * every lookup succeeds. Otherwise it throws, naming the first ID it could not find. The root must
 * be a RelativeLayout, because bind casts it and also exposes it as rlParent.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplTextSimpleAdapterBinding implements ViewBinding {
  /**
   * Same object as rlParent; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout layoutFirstContent;

  @NonNull
  public final LinearLayout llContext;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private WplTextSimpleAdapterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull RelativeLayout layoutFirstContent,
      @NonNull LinearLayout llContext, @NonNull LinearLayout llRight,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvTag, @NonNull TextView tvText,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.layoutFirstContent = layoutFirstContent;
    this.llContext = llContext;
    this.llRight = llRight;
    this.rlParent = rlParent;
    this.tvTag = tvTag;
    this.tvText = tvText;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplTextSimpleAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes get no LayoutParams from any parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplTextSimpleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach, so parent only supplies LayoutParams. The
    // explicit addView below does the attaching, and bind receives the layout's own root rather
    // than parent.
    View root = inflater.inflate(R.layout.wpl_text_simple_adapter, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplTextSimpleAdapterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after any break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out to the error path below. Reaching the return inside this block
    // means all eight lookups found a view.
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.layout_first_content;
      RelativeLayout layoutFirstContent = rootView.findViewById(id);
      if (layoutFirstContent == null) {
        break missingId;
      }

      id = R.id.ll_context;
      LinearLayout llContext = rootView.findViewById(id);
      if (llContext == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = rootView.findViewById(id);
      if (llRight == null) {
        break missingId;
      }

      // rlParent is the root itself, so it needs no lookup or null check. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      return new WplTextSimpleAdapterBinding((RelativeLayout) rootView, ivLeft, ivRight,
          layoutFirstContent, llContext, llRight, rlParent, tvTag, tvText, tvTips);
    }
    // Example: if the lookups up to ll_right succeed but tv_tag is absent, id still equals
    // R.id.tv_tag, and the exception message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the message-history list item layout, a RelativeLayout holding eight required child views,
 * to a holder with one public field per view. inflate creates the tree, optionally adds it to a
 * parent, and then defers to bind. bind looks up each ID in a fixed order and stops at the first
 * one that is missing. The fields are final and set once in the private constructor, so a binding
 * always points at the tree it was made from, and another row needs its own bind call.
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

public final class WplMessagehistoryAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Declared as a plain View, so any view type carrying this ID passes the lookup.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFromtime;

  @NonNull
  public final TextView tvFromuser;

  @NonNull
  public final TextView tvSendtime;

  @NonNull
  public final TextView tvTitle;

  private WplMessagehistoryAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTips, @NonNull LinearLayout llContent, @NonNull View placeholder,
      @NonNull TextView tvContent, @NonNull TextView tvFromtime, @NonNull TextView tvFromuser,
      @NonNull TextView tvSendtime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTips = ivTips;
    this.llContent = llContent;
    this.placeholder = placeholder;
    this.tvContent = tvContent;
    this.tvFromtime = tvFromtime;
    this.tvFromuser = tvFromuser;
    this.tvSendtime = tvSendtime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessagehistoryAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessagehistoryAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView gives the same end state as attaching
    // during inflation, while the root passed to bind is always the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.wpl_messagehistory_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessagehistoryAdapterBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that after a break it names the view that failed, and
    // getResourceName then turns it into the full resource name used in the message.
    int id;
    missingId: {
      id = R.id.iv_tips;
      ImageView ivTips = rootView.findViewById(id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_fromtime;
      TextView tvFromtime = rootView.findViewById(id);
      if (tvFromtime == null) {
        break missingId;
      }

      id = R.id.tv_fromuser;
      TextView tvFromuser = rootView.findViewById(id);
      if (tvFromuser == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = rootView.findViewById(id);
      if (tvSendtime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all eight lookups succeed, so a root
      // of another type shows up as ClassCastException and never as a missing-ID error.
      return new WplMessagehistoryAdapterBinding((RelativeLayout) rootView, ivTips, llContent,
          placeholder, tvContent, tvFromtime, tvFromuser, tvSendtime, tvTitle);
    }
    // Reached only through a break, and the message names a single ID, so a layout lacking several
    // views reports just the first in lookup order; for example, tv_content is named when both it
    // and tv_title are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

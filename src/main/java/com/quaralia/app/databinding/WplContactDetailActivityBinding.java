/*
 * Holds typed references to the views of the wpl_contact_detail_activity layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which finds eight descendants by id. bind
 * stops at the first one it cannot find and otherwise builds the holder through the private
 * constructor. Two of the lookups return project widgets, FrmFrameLayout and DrawableText; the
 * rest are standard views and a RoundedImageView.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplContactDetailActivityBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which narrows ViewBinding's View return type to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrmFrameLayout infoWater;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final LinearLayout llInfocontainer;

  @NonNull
  public final LinearLayout llMenucontainer;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final DrawableText tvName;

  @NonNull
  public final DrawableText tvOujob;

  private WplContactDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrmFrameLayout infoWater, @NonNull RoundedImageView ivHead,
      @NonNull LinearLayout llHead, @NonNull LinearLayout llInfocontainer,
      @NonNull LinearLayout llMenucontainer, @NonNull TextView tvHead,
      @NonNull DrawableText tvName, @NonNull DrawableText tvOujob) {
    this.rootView = rootView;
    this.infoWater = infoWater;
    this.ivHead = ivHead;
    this.llHead = llHead;
    this.llInfocontainer = llInfocontainer;
    this.llMenucontainer = llMenucontainer;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvOujob = tvOujob;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false. The inflater then builds LayoutParams of the
    // parent's type for the root while still returning the root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.wpl_contact_detail_activity, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactDetailActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.infoWater;
      // findViewById is generic, so the cast to FrmFrameLayout happens at this assignment. A view
      // with this id but of another class throws ClassCastException here and does not take the
      // missing-view path.
      FrmFrameLayout infoWater = rootView.findViewById(id);
      if (infoWater == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RoundedImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.ll_infocontainer;
      LinearLayout llInfocontainer = rootView.findViewById(id);
      if (llInfocontainer == null) {
        break missingId;
      }

      id = R.id.ll_menucontainer;
      LinearLayout llMenucontainer = rootView.findViewById(id);
      if (llMenucontainer == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      // The same rule holds for DrawableText: a plain TextView under tv_name fails the cast at
      // this assignment.
      DrawableText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_oujob;
      DrawableText tvOujob = rootView.findViewById(id);
      if (tvOujob == null) {
        break missingId;
      }

      return new WplContactDetailActivityBinding((LinearLayout) rootView, infoWater, ivHead, llHead,
          llInfocontainer, llMenucontainer, tvHead, tvName, tvOujob);
    }
    // Reached only through a break, with id naming the failed lookup. For example, a tree that
    // holds the first four views but lacks ll_menucontainer reports ll_menucontainer, in the
    // package:id/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

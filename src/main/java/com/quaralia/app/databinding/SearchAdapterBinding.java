/*
 * Wraps a view tree built from the search_adapter layout and keeps typed references to its ten
 * named views, so callers need not look them up again. inflate builds the tree and hands it to
 * bind, and bind can also take a tree the caller already has; both paths end in the private
 * constructor, which only stores the references. bind checks each ID in a fixed order and throws
 * on the first one it cannot find, so a returned binding never holds a null field.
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
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

public final class SearchAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final ImageView ivInfo;

  /**
   * Same object as the root, not a child: bind takes it by cast instead of by an ID lookup, so it
   * needs no null check.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final QMUIRelativeLayout rlAdd;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvTitle;

  private SearchAdapterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivCall, @NonNull RoundedImageView ivHead, @NonNull ImageView ivInfo,
      @NonNull ConstraintLayout layRoot, @NonNull QMUIRelativeLayout rlAdd,
      @NonNull TextView tvAdd, @NonNull TextView tvContent, @NonNull TextView tvHead,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivCall = ivCall;
    this.ivHead = ivHead;
    this.ivInfo = ivInfo;
    this.layRoot = layRoot;
    this.rlAdd = rlAdd;
    this.tvAdd = tvAdd;
    this.tvContent = tvContent;
    this.tvHead = tvHead;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater even when not attaching, so the root's layout params come
   * from the parent; attachToParent true also calls addView on parent, so the parent must then be
   * non-null.
   */
  @NonNull
  public static SearchAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root itself must be a ConstraintLayout, or the cast throws ClassCastException instead of
   * the missing-ID exception.
   */
  @NonNull
  public static SearchAdapterBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.ivAdd;
      // Each cast throws ClassCastException if a view has the ID but a different type; only a null
      // result leads to the report below.
      ImageView ivAdd = (ImageView) rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_call;
      ImageView ivCall = (ImageView) rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RoundedImageView ivHead = (RoundedImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = (ImageView) rootView.findViewById(id);
      if (ivInfo == null) {
        break missingId;
      }

      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.rlAdd;
      QMUIRelativeLayout rlAdd = (QMUIRelativeLayout) rootView.findViewById(id);
      if (rlAdd == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = (TextView) rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = (TextView) rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SearchAdapterBinding((ConstraintLayout) rootView, ivAdd, ivCall, ivHead, ivInfo,
          layRoot, rlAdd, tvAdd, tvContent, tvHead, tvTitle);
    }
    // id still holds the ID that failed: if both ivAdd and tvTitle are absent, only ivAdd is
    // named, because the checks stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

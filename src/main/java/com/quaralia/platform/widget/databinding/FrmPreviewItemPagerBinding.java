/*
 * Binds a pager page whose whole layout is a single TouchImageView. Root and ivPager are therefore
 * the same object, and bind does no child lookups at all. Both inflate overloads feed the inflated
 * root into bind.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.previewimage.TouchImageView;

public final class FrmPreviewItemPagerBinding implements ViewBinding {
  @NonNull
  private final TouchImageView rootView;

  @NonNull
  public final TouchImageView ivPager;

  private FrmPreviewItemPagerBinding(@NonNull TouchImageView rootView,
      @NonNull TouchImageView ivPager) {
    this.rootView = rootView;
    this.ivPager = ivPager;
  }

  @Override
  @NonNull
  public TouchImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmPreviewItemPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmPreviewItemPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_preview_item_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmPreviewItemPagerBinding bind(@NonNull View rootView) {
    // No findViewById call exists here to fail on a null root, and casting null succeeds in Java.
    // Without this check, a null rootView would yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ivPager is the root itself, cast once. A root that is not a TouchImageView throws
    // ClassCastException here.
    TouchImageView ivPager = (TouchImageView) rootView;

    return new FrmPreviewItemPagerBinding((TouchImageView) rootView, ivPager);
  }
}

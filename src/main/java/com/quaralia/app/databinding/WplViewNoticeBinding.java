/*
 * Wraps the wpl_view_notice layout, whose root is a single RecyclerView, as a binding. The inflate
 * overloads inflate it and pass the root to bind. bind does no ID lookups: it exposes the root
 * both through getRoot and as rvNoticeView.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplViewNoticeBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvNoticeView;

  private WplViewNoticeBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvNoticeView) {
    this.rootView = rootView;
    this.rvNoticeView = rvNoticeView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WplViewNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplViewNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; addView below attaches only on request and needs a non-null parent
    // then.
    View root = inflater.inflate(R.layout.wpl_view_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplViewNoticeBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this null check is bind's only missing-view error, and its message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvNoticeView and rootView end up as the same object. A root that is not a RecyclerView
    // throws ClassCastException here.
    RecyclerView rvNoticeView = (RecyclerView) rootView;

    return new WplViewNoticeBinding((RecyclerView) rootView, rvNoticeView);
  }
}

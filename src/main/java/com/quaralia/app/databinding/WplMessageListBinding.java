/*
 * Binds the message list layout: a LinearLayout root with two RecyclerViews and a tip TextView.
 * WplMessageFragmentBinding.bind also calls this bind on the included wpl_message_list view, so
 * the same rules hold there: the included root must be a LinearLayout and all three children must
 * exist.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final RecyclerView rvModule;

  @NonNull
  public final RecyclerView rvTop;

  @NonNull
  public final TextView tvTopTip;

  private WplMessageListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMainContent,
      @NonNull RecyclerView rvModule, @NonNull RecyclerView rvTop, @NonNull TextView tvTopTip) {
    this.rootView = rootView;
    this.llMainContent = llMainContent;
    this.rvModule = rvModule;
    this.rvTop = rvTop;
    this.tvTopTip = tvTopTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // llMainContent is the root itself, cast rather than looked up, so it can never be missing
      // and always refers to the same object as getRoot().
      LinearLayout llMainContent = (LinearLayout) rootView;

      // Lookups run in the order rv_module, rv_top, tv_top_tip; when several are absent, only the
      // first in this order is named in the exception.
      id = R.id.rv_module;
      RecyclerView rvModule = rootView.findViewById(id);
      if (rvModule == null) {
        break missingId;
      }

      id = R.id.rv_top;
      RecyclerView rvTop = rootView.findViewById(id);
      if (rvTop == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      TextView tvTopTip = rootView.findViewById(id);
      if (tvTopTip == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llMainContent.
      return new WplMessageListBinding((LinearLayout) rootView, llMainContent, rvModule, rvTop,
          tvTopTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

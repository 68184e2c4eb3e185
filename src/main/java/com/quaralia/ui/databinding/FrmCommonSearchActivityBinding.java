/*
 * Gives typed access to the views of the frm_common_search_activity layout, whose root is expected
 * to be a FrameLayout. Both inflate overloads inflate the layout detached, may add it to the
 * parent, and pass the root to bind. bind looks up footer, rv_result and srv by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.component.search.SearchRecordView;
import com.quaralia.ui.widget.ListFootLoadView;

public final class FrmCommonSearchActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListFootLoadView footer;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final SearchRecordView srv;

  private FrmCommonSearchActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ListFootLoadView footer, @NonNull RecyclerView rvResult,
      @NonNull SearchRecordView srv) {
    this.rootView = rootView;
    this.footer = footer;
    this.rvResult = rvResult;
    this.srv = srv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmCommonSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmCommonSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only supplies layout params, and attaching
    // below lets both paths pass the same inflated root to bind.
    View root = inflater.inflate(R.layout.frm_common_search_activity, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmCommonSearchActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.footer;
      ListFootLoadView footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.srv;
      SearchRecordView srv = rootView.findViewById(id);
      if (srv == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type throws ClassCastException.
      return new FrmCommonSearchActivityBinding((FrameLayout) rootView, footer, rvResult, srv);
    }
    // id still holds the failed lookup, e.g. a missing rv_result leaves R.id.rv_result, which
    // getResourceName turns into a package:id/rv_result string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the frm_list_activity layout, a LinearLayout root holding a SwipeMenuListView lv and a
 * SwipeRefreshLayout. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds lv first and swipeRefreshLayout second, then wraps all three views. If a lookup fails,
 * bind throws a NullPointerException naming the missing ID, so a caller never gets a binding with
 * an absent view.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quaralia.ui.R;

public final class FrmListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeMenuListView lv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FrmListActivityBinding(@NonNull LinearLayout rootView, @NonNull SwipeMenuListView lv,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.lv = lv;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot makes the inflater return the layout root rather than parent,
    // while a non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.frm_list_activity, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first null. For example, a layout without lv throws
    // naming lv, even if swipeRefreshLayout is missing too.
    missingId: {
      id = R.id.lv;
      SwipeMenuListView lv = (SwipeMenuListView) rootView.findViewById(id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // The cast throws ClassCastException if the view with this ID is some other class.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FrmListActivityBinding((LinearLayout) rootView, lv, swipeRefreshLayout);
    }
    // getResourceName gives the full name of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

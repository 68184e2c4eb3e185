/*
 * Binds the IM message layout, whose LinearLayout root holds a list content frame, a status frame
 * and a SwipeRecyclerView. bind looks the three children up by id in a fixed order and builds the
 * binding only when all are present. The inflate overloads inflate the layout and pass the root to
 * bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;

public final class WplMessageImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flListContent;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final SwipeRecyclerView rvModule;

  private WplMessageImBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flListContent,
      @NonNull FrameLayout flStatus, @NonNull SwipeRecyclerView rvModule) {
    this.rootView = rootView;
    this.flListContent = flListContent;
    this.flStatus = flStatus;
    this.rvModule = rvModule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_message_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageImBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_list_content;
      FrameLayout flListContent = rootView.findViewById(id);
      if (flListContent == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rv_module;
      // findViewById casts to SwipeRecyclerView on assignment, so a view with this id of another
      // type throws ClassCastException, not the missing-view exception.
      SwipeRecyclerView rvModule = rootView.findViewById(id);
      if (rvModule == null) {
        break missingId;
      }

      return new WplMessageImBinding((LinearLayout) rootView, flListContent, flStatus, rvModule);
    }
    // Only reached after a break, with id set to the missing view; getResourceName gives its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

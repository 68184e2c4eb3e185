/*
 * Binds message_top_window, a FrameLayout root with a MaxHeightRecyclerView and a delete TextView,
 * to final fields. inflate builds the tree and hands it to bind. bind resolves both children by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.contact.MaxHeightRecyclerView;

public final class MessageTopWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView rv;

  @NonNull
  public final TextView tvDelete;

  private MessageTopWindowBinding(@NonNull FrameLayout rootView, @NonNull MaxHeightRecyclerView rv,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only shapes the layout params and is not given the view. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.message_top_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTopWindowBinding bind(@NonNull View rootView) {
    int id;
    // rv is searched first. If it is missing, the block ends immediately and the message names rv
    // without tv_delete ever being looked up.
    missingId: {
      id = R.id.rv;
      MaxHeightRecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new MessageTopWindowBinding((FrameLayout) rootView, rv, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

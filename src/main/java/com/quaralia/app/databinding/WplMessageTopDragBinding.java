/*
 * Binds the top drag layout: a ConstraintLayout root holding a RecyclerViewMaxHeight and a delete
 * TextView. The inflate overloads inflate the layout detached and hand the root to bind. bind
 * finds both children by id or throws, naming the first one missing.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.RecyclerViewMaxHeight;

public final class WplMessageTopDragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewMaxHeight rvContent;

  @NonNull
  public final TextView tvDelete;

  private WplMessageTopDragBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewMaxHeight rvContent, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageTopDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageTopDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.wpl_message_top_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageTopDragBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_content;
      // The assignment casts to RecyclerViewMaxHeight, so a view with this id of another class
      // throws ClassCastException instead of breaking.
      RecyclerViewMaxHeight rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a ConstraintLayout for this
      // cast.
      return new WplMessageTopDragBinding((ConstraintLayout) rootView, rvContent, tvDelete);
    }
    // id still holds the failed lookup, rv_content or tv_delete, when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

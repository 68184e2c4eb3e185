/*
 * Binds the message type dialog layout: a FrameLayout root containing a CardView and a
 * RecyclerView. WplMessageFragmentBinding.bind also calls this bind on the included
 * wpl_message_type_dialog view, so that include must be a FrameLayout with both children.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplMessageTypeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvMessageType;

  /**
   * Always the same object as rootView; it is not looked up.
   */
  @NonNull
  public final FrameLayout flMessageType;

  @NonNull
  public final RecyclerView rvMessageType;

  private WplMessageTypeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvMessageType, @NonNull FrameLayout flMessageType,
      @NonNull RecyclerView rvMessageType) {
    this.rootView = rootView;
    this.cvMessageType = cvMessageType;
    this.flMessageType = flMessageType;
    this.rvMessageType = rvMessageType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_message_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageTypeDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cv_message_type;
      CardView cvMessageType = rootView.findViewById(id);
      if (cvMessageType == null) {
        break missingId;
      }

      // Cast from the root between the two lookups, so it cannot break and leaves id at
      // R.id.cv_message_type until the next assignment.
      FrameLayout flMessageType = (FrameLayout) rootView;

      id = R.id.rv_message_type;
      // When the card is present but rv_message_type is not, id is R.id.rv_message_type at the
      // break and the exception names it.
      RecyclerView rvMessageType = rootView.findViewById(id);
      if (rvMessageType == null) {
        break missingId;
      }

      // The root is passed as both rootView and flMessageType.
      return new WplMessageTypeDialogBinding((FrameLayout) rootView, cvMessageType, flMessageType,
          rvMessageType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

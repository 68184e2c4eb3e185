/*
 * Binds the status layout, whose LinearLayout root holds an IM state row and a PC state row, each
 * made of a LinearLayout, a plain View and a TextView, plus an ImageView for the IM row. bind
 * checks seven child ids in field order and takes the root itself for llPcTip, then builds the
 * binding. WplMessageFragmentBinding.bind also calls it on the included wpl_message_status view,
 * so that include must be a LinearLayout with all these children.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplMessageStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIMState;

  /**
   * Typed as plain View, so any view type with this id is accepted.
   */
  @NonNull
  public final View lineIMState;

  @NonNull
  public final View linePcState;

  @NonNull
  public final LinearLayout llIMState;

  @NonNull
  public final LinearLayout llPcState;

  /**
   * Refers to the same object as rootView; it is not looked up by id.
   */
  @NonNull
  public final LinearLayout llPcTip;

  @NonNull
  public final TextView tvIMState;

  @NonNull
  public final TextView tvPcState;

  private WplMessageStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIMState,
      @NonNull View lineIMState, @NonNull View linePcState, @NonNull LinearLayout llIMState,
      @NonNull LinearLayout llPcState, @NonNull LinearLayout llPcTip, @NonNull TextView tvIMState,
      @NonNull TextView tvPcState) {
    this.rootView = rootView;
    this.ivIMState = ivIMState;
    this.lineIMState = lineIMState;
    this.linePcState = linePcState;
    this.llIMState = llIMState;
    this.llPcState = llPcState;
    this.llPcTip = llPcTip;
    this.tvIMState = tvIMState;
    this.tvPcState = tvPcState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_message_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_IMState;
      ImageView ivIMState = rootView.findViewById(id);
      if (ivIMState == null) {
        break missingId;
      }

      id = R.id.line_IMState;
      View lineIMState = rootView.findViewById(id);
      if (lineIMState == null) {
        break missingId;
      }

      id = R.id.line_pcState;
      View linePcState = rootView.findViewById(id);
      if (linePcState == null) {
        break missingId;
      }

      id = R.id.ll_IMState;
      LinearLayout llIMState = rootView.findViewById(id);
      if (llIMState == null) {
        break missingId;
      }

      id = R.id.ll_pcState;
      LinearLayout llPcState = rootView.findViewById(id);
      if (llPcState == null) {
        break missingId;
      }

      // Taken from the root, not by id, so it cannot fail and leaves id at R.id.ll_pcState; the
      // next lookup overwrites id before any further break.
      LinearLayout llPcTip = (LinearLayout) rootView;

      id = R.id.tv_IMState;
      TextView tvIMState = rootView.findViewById(id);
      if (tvIMState == null) {
        break missingId;
      }

      id = R.id.tv_PcState;
      TextView tvPcState = rootView.findViewById(id);
      if (tvPcState == null) {
        break missingId;
      }

      // Argument order must follow the constructor: llPcTip, the root alias, sits between
      // llPcState and tvIMState.
      return new WplMessageStatusBinding((LinearLayout) rootView, ivIMState, lineIMState,
          linePcState, llIMState, llPcState, llPcTip, tvIMState, tvPcState);
    }
    // The message names only the first missing id of the seven checked, e.g. ll_IMState when both
    // it and tv_PcState are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

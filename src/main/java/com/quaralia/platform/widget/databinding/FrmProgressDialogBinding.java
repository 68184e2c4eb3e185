/*
 * Binds the progress dialog layout: a FrameLayout root holding a ProgressBar, an ImageView and
 * three TextViews for message, number and percent. Both inflate overloads route the inflated root
 * into bind. bind resolves the five children in order and returns a binding only when every one is
 * present. Otherwise it throws naming the first missing id. getRoot returns the FrameLayout as the
 * dialog's content view.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmProgressDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressPercent;

  private FrmProgressDialogBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress,
      @NonNull ImageView progressImage, @NonNull TextView progressMessage,
      @NonNull TextView progressNumber, @NonNull TextView progressPercent) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressImage = progressImage;
    this.progressMessage = progressMessage;
    this.progressNumber = progressNumber;
    this.progressPercent = progressPercent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the FrameLayout itself. Manual attachment afterwards
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frm_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmProgressDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The five children are checked in the order progress, progress_image, progress_message,
    // progress_number, progress_percent. For example, if only progress_number and progress_percent
    // are absent, the first three lookups succeed, the block exits at progress_number, and only
    // that name is reported.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_image;
      ImageView progressImage = rootView.findViewById(id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = rootView.findViewById(id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = rootView.findViewById(id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      TextView progressPercent = rootView.findViewById(id);
      if (progressPercent == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type throws ClassCastException even when
      // all five children were found.
      return new FrmProgressDialogBinding((FrameLayout) rootView, progress, progressImage,
          progressMessage, progressNumber, progressPercent);
    }
    // getResourceName converts the id held at the break into its package:type/name text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the R.layout.activity_custom_capter layout to typed fields, so that callers
 * look each one up once instead of calling findViewById again. Both inflate overloads end in bind,
 * which resolves all seven child views and builds the binding only when every one is found. If any
 * view is absent, bind throws a NullPointerException that carries the resource name of the first
 * missing ID.
 */
package com.quaralia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.scan.R;

public final class ActivityCustomCapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flRemoteContainer;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final RelativeLayout rlScanLine;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final View vScanLine;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field is
   * non-null once it exists.
   */
  private ActivityCustomCapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flRemoteContainer, @NonNull ImageView ivAlbum, @NonNull ImageView ivClose,
      @NonNull ImageView ivFlash, @NonNull RelativeLayout rlScanLine, @NonNull TextView tvPrompt,
      @NonNull View vScanLine) {
    this.rootView = rootView;
    this.flRemoteContainer = flRemoteContainer;
    this.ivAlbum = ivAlbum;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.rlScanLine = rlScanLine;
    this.tvPrompt = tvPrompt;
    this.vScanLine = vScanLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with a parent passed so it still gets that
    // parent's layout parameters; attaching is then done here with addView when asked.
    View root = inflater.inflate(R.layout.activity_custom_capter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCapterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so when the block is left early, id still
    // holds the first view that was not found.
    missingId: {
      id = R.id.fl_remote_container;
      FrameLayout flRemoteContainer = rootView.findViewById(id);
      if (flRemoteContainer == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.rl_scan_line;
      RelativeLayout rlScanLine = rootView.findViewById(id);
      if (rlScanLine == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.v_scan_line;
      View vScanLine = rootView.findViewById(id);
      if (vScanLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another view type fails
      // here with a ClassCastException.
      return new ActivityCustomCapterBinding((ConstraintLayout) rootView, flRemoteContainer,
          ivAlbum, ivClose, ivFlash, rlScanLine, tvPrompt, vScanLine);
    }
    // The message uses the full resource name rather than the raw integer, which gives a readable
    // ID in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

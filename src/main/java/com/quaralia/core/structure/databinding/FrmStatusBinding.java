/*
 * Holds typed references to the views of the frm_status layout, rooted at a RelativeLayout.
 * inflate parses the layout, optionally adds it to a parent, and passes it to bind. bind checks
 * seven children in order and builds the binding from them and the root. The statusRoot field is
 * the root itself, so seven of the eight view fields come from ID lookups.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;

public final class FrmStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NbTextView btnError;

  @NonNull
  public final DrawableText btnRefresh;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final RelativeLayout statusRoot;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvStatus;

  private FrmStatusBinding(@NonNull RelativeLayout rootView, @NonNull NbTextView btnError,
                           @NonNull DrawableText btnRefresh, @NonNull ImageView ivStatus,
                           @NonNull LinearLayout llBg, @NonNull RelativeLayout statusRoot,
                           @NonNull ScrollView sv, @NonNull TextView tvError,
                           @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnError = btnError;
    this.btnRefresh = btnRefresh;
    this.ivStatus = ivStatus;
    this.llBg = llBg;
    this.statusRoot = statusRoot;
    this.sv = sv;
    this.tvError = tvError;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; when asked, the parent receives the view through addView below,
    // and bind then gets the inflated root.
    View root = inflater.inflate(R.layout.frm_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmStatusBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID, which is then reported.
    int id;
    // Each lookup writes its ID into id first, and breaking out skips the return and falls through
    // to the throw with that ID. For example, a layout lacking ll_bg reports ll_bg even if sv and
    // later views are also missing, because checking stops at the first gap.
    missingId: {
      id = R.id.btn_error;
      NbTextView btnError = rootView.findViewById(id);
      if (btnError == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      DrawableText btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_bg;
      LinearLayout llBg = rootView.findViewById(id);
      if (llBg == null) {
        break missingId;
      }

      // The root is taken as statusRoot by cast, so this step never breaks out of the block. A
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout statusRoot = (RelativeLayout) rootView;

      id = R.id.sv;
      ScrollView sv = rootView.findViewById(id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      return new FrmStatusBinding((RelativeLayout) rootView, btnError, btnRefresh, ivStatus, llBg,
          statusRoot, sv, tvError, tvStatus);
    }
    // Turns the ID held at the break into its resource name, so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

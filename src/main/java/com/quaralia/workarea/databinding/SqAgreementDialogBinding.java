/*
 * Holds typed references to three views of the sq_agreement_dialog layout, found under a
 * LinearLayout root. inflate creates the tree and calls bind. bind finds ll_privacy_tip,
 * tv_service and tv_ysservice in that order and fails with a NullPointerException naming the first
 * one absent.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class SqAgreementDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * SqLoginActivityBinding looks up the same three id constants. Each binding searches only the
   * tree it is given, so the two never share view instances.
   */
  @NonNull
  public final LinearLayout llPrivacyTip;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvYsservice;

  private SqAgreementDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPrivacyTip, @NonNull TextView tvService,
      @NonNull TextView tvYsservice) {
    this.rootView = rootView;
    this.llPrivacyTip = llPrivacyTip;
    this.tvService = tvService;
    this.tvYsservice = tvYsservice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SqAgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SqAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to the addView below. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.sq_agreement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SqAgreementDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id precedes its lookup, so leaving the block early keeps the id that
    // failed.
    missingId: {
      id = R.id.ll_privacy_tip;
      LinearLayout llPrivacyTip = (LinearLayout) rootView.findViewById(id);
      if (llPrivacyTip == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = (TextView) rootView.findViewById(id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tv_ysservice;
      TextView tvYsservice = (TextView) rootView.findViewById(id);
      if (tvYsservice == null) {
        break missingId;
      }

      return new SqAgreementDialogBinding((LinearLayout) rootView, llPrivacyTip, tvService,
          tvYsservice);
    }
    // Example: if only tv_ysservice is missing, id still holds R.id.tv_ysservice when the block
    // exits, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

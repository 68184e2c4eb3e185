/*
 * Binds the message fragment layout to typed fields: a refresh layout, a status frame, and three
 * included sub-layouts, each wrapped in its own binding. Both inflate overloads end in bind, and
 * bind is the only caller of the private constructor, so an instance exists only when every
 * required view was found. A missing id ends bind with a NullPointerException naming that id. A
 * sub-layout that lacks one of its own children fails inside that sub-layout's bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class WplMessageFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final WplMessageListBinding wplMessageList;

  @NonNull
  public final WplMessageStatusBinding wplMessageStatus;

  @NonNull
  public final WplMessageTypeDialogBinding wplMessageTypeDialog;

  private WplMessageFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
      @NonNull WplMessageListBinding wplMessageList,
      @NonNull WplMessageStatusBinding wplMessageStatus,
      @NonNull WplMessageTypeDialogBinding wplMessageTypeDialog) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.wplMessageList = wplMessageList;
    this.wplMessageStatus = wplMessageStatus;
    this.wplMessageTypeDialog = wplMessageTypeDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below, so parent only supplies layout params;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wpl_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if customRefreshLayout is found but fl_status is not, id holds R.id.fl_status when
    // the block is left, and that name goes into the exception.
    missingId: {
      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.wpl_message_list;
      View wplMessageList = rootView.findViewById(id);
      if (wplMessageList == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, so a missing child inside it throws
      // from WplMessageListBinding.bind before the later includes are looked up.
      WplMessageListBinding binding_wplMessageList = WplMessageListBinding.bind(wplMessageList);

      id = R.id.wpl_message_status;
      View wplMessageStatus = rootView.findViewById(id);
      if (wplMessageStatus == null) {
        break missingId;
      }
      WplMessageStatusBinding binding_wplMessageStatus = WplMessageStatusBinding.bind(wplMessageStatus);

      id = R.id.wpl_message_type_dialog;
      View wplMessageTypeDialog = rootView.findViewById(id);
      if (wplMessageTypeDialog == null) {
        break missingId;
      }
      WplMessageTypeDialogBinding binding_wplMessageTypeDialog = WplMessageTypeDialogBinding.bind(wplMessageTypeDialog);

      // The layout root must be a FrameLayout; any other root type throws ClassCastException here
      // instead of the missing-view exception.
      return new WplMessageFragmentBinding((FrameLayout) rootView, customRefreshLayout, flStatus,
          binding_wplMessageList, binding_wplMessageStatus, binding_wplMessageTypeDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

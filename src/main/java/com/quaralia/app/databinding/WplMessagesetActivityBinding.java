/*
 * Binds the message-settings screen layout into one holder of typed references; its LinearLayout
 * root holds two LinearLayout rows, two SwitchButton toggles and a text label. Callers can inflate
 * through either overload or hand an existing tree to bind, and both paths end in bind, which is
 * the one place that checks the layout. Five IDs are looked up in turn, and the first absent one
 * aborts the bind with an exception naming it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class WplMessagesetActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlIngnoreAll;

  @NonNull
  public final LinearLayout rlMessageClear;

  @NonNull
  public final SwitchButton tbMessageNodisturb;

  @NonNull
  public final SwitchButton tbMessageTop;

  @NonNull
  public final TextView tvMessageClear;

  private WplMessagesetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlIngnoreAll, @NonNull LinearLayout rlMessageClear,
      @NonNull SwitchButton tbMessageNodisturb, @NonNull SwitchButton tbMessageTop,
      @NonNull TextView tvMessageClear) {
    this.rootView = rootView;
    this.rlIngnoreAll = rlIngnoreAll;
    this.rlMessageClear = rlMessageClear;
    this.tbMessageNodisturb = tbMessageNodisturb;
    this.tbMessageTop = tbMessageTop;
    this.tvMessageClear = tvMessageClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessagesetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no layout params derived from a
    // parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessagesetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_messageset_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessagesetActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field declaration order, and breaking out of this labelled block skips the
    // constructor and falls through to the error path below with id still set to the lookup that
    // failed.
    missingId: {
      id = R.id.rl_ingnore_all;
      LinearLayout rlIngnoreAll = rootView.findViewById(id);
      if (rlIngnoreAll == null) {
        break missingId;
      }

      id = R.id.rl_message_clear;
      LinearLayout rlMessageClear = rootView.findViewById(id);
      if (rlMessageClear == null) {
        break missingId;
      }

      id = R.id.tb_message_nodisturb;
      // If the view under this ID has another type, the implicit cast on assignment throws
      // ClassCastException instead of the missing-view error.
      SwitchButton tbMessageNodisturb = rootView.findViewById(id);
      if (tbMessageNodisturb == null) {
        break missingId;
      }

      id = R.id.tb_message_top;
      SwitchButton tbMessageTop = rootView.findViewById(id);
      if (tbMessageTop == null) {
        break missingId;
      }

      id = R.id.tv_message_clear;
      TextView tvMessageClear = rootView.findViewById(id);
      if (tvMessageClear == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, and getRoot later returns this cast root while the
      // other fields hold the children found above.
      return new WplMessagesetActivityBinding((LinearLayout) rootView, rlIngnoreAll, rlMessageClear,
          tbMessageNodisturb, tbMessageTop, tvMessageClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

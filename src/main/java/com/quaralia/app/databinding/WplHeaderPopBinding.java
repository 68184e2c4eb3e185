/*
 * Binds the wpl_header_pop layout, a LinearLayout root with three LinearLayout children found by
 * ID. inflate creates the tree and bind resolves lin_creat_chat, lin_notice_setting and lin_scan
 * in that order. bind returns an instance only when all three exist and otherwise throws with the
 * missing ID's name.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplHeaderPopBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the three fields below are found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linCreatChat;

  @NonNull
  public final LinearLayout linNoticeSetting;

  @NonNull
  public final LinearLayout linScan;

  private WplHeaderPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linCreatChat,
      @NonNull LinearLayout linNoticeSetting, @NonNull LinearLayout linScan) {
    this.rootView = rootView;
    this.linCreatChat = linCreatChat;
    this.linNoticeSetting = linNoticeSetting;
    this.linScan = linScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplHeaderPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the optional addView afterwards is the only way the root joins
   * parent here.
   */
  @NonNull
  public static WplHeaderPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_header_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so the break leaves it on the absent view; if lin_notice_setting
   * is missing, the message names it even when lin_scan is also missing.
   */
  @NonNull
  public static WplHeaderPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lin_creat_chat;
      LinearLayout linCreatChat = rootView.findViewById(id);
      if (linCreatChat == null) {
        break missingId;
      }

      id = R.id.lin_notice_setting;
      LinearLayout linNoticeSetting = rootView.findViewById(id);
      if (linNoticeSetting == null) {
        break missingId;
      }

      id = R.id.lin_scan;
      LinearLayout linScan = rootView.findViewById(id);
      if (linScan == null) {
        break missingId;
      }

      return new WplHeaderPopBinding((LinearLayout) rootView, linCreatChat, linNoticeSetting,
          linScan);
    }
    // Converts id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

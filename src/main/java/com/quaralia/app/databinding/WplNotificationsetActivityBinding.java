/*
 * Binds the nine child views of the wpl_notificationset_activity layout to typed fields under a
 * LinearLayout root. An instance comes from inflate, which inflates the layout and calls bind, or
 * from bind on a view tree already built. bind looks up every required ID in order and throws a
 * NullPointerException naming the first one missing. The binding it returns holds only non-null
 * views, among them a RecyclerView and four SwitchButton fields.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class WplNotificationsetActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutClassic;

  @NonNull
  public final LinearLayout llMsgType;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RecyclerView rvMsgType;

  @NonNull
  public final SwitchButton switchClassic;

  @NonNull
  public final SwitchButton tbNotification;

  @NonNull
  public final SwitchButton tbVibrate;

  @NonNull
  public final SwitchButton tbVoice;

  /**
   * Private and called only from bind once all nine lookups succeed.
   */
  private WplNotificationsetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutClassic, @NonNull LinearLayout llMsgType,
      @NonNull LinearLayout llSet, @NonNull RelativeLayout rlPwd, @NonNull RecyclerView rvMsgType,
      @NonNull SwitchButton switchClassic, @NonNull SwitchButton tbNotification,
      @NonNull SwitchButton tbVibrate, @NonNull SwitchButton tbVoice) {
    this.rootView = rootView;
    this.layoutClassic = layoutClassic;
    this.llMsgType = llMsgType;
    this.llSet = llSet;
    this.rlPwd = rlPwd;
    this.rvMsgType = rvMsgType;
    this.switchClassic = switchClassic;
    this.tbNotification = tbNotification;
    this.tbVibrate = tbVibrate;
    this.tbVoice = tbVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplNotificationsetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplNotificationsetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent, while the
    // parent, if given, still shapes its layout params.
    View root = inflater.inflate(R.layout.wpl_notificationset_activity, parent, false);
    // Attaching needs a parent: with true, a non-null parent is required for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a LinearLayout, since the return casts it, and its subtree must
   * hold all nine IDs.
   */
  @NonNull
  public static WplNotificationsetActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // Breaking out leaves id at the lookup that found nothing. Example: if tb_vibrate is absent,
    // seven lookups pass, id is R.id.tb_vibrate, and the exception below reports it.
    missingId: {
      id = R.id.layout_classic;
      LinearLayout layoutClassic = (LinearLayout) rootView.findViewById(id);
      if (layoutClassic == null) {
        break missingId;
      }

      id = R.id.ll_msg_type;
      LinearLayout llMsgType = (LinearLayout) rootView.findViewById(id);
      if (llMsgType == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayout llSet = (LinearLayout) rootView.findViewById(id);
      if (llSet == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = (RelativeLayout) rootView.findViewById(id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rv_msg_type;
      RecyclerView rvMsgType = (RecyclerView) rootView.findViewById(id);
      if (rvMsgType == null) {
        break missingId;
      }

      id = R.id.switch_classic;
      SwitchButton switchClassic = (SwitchButton) rootView.findViewById(id);
      if (switchClassic == null) {
        break missingId;
      }

      id = R.id.tb_notification;
      // Each cast follows its lookup, so a view of another type under tb_notification throws
      // ClassCastException, not the missing-view error.
      SwitchButton tbNotification = (SwitchButton) rootView.findViewById(id);
      if (tbNotification == null) {
        break missingId;
      }

      id = R.id.tb_vibrate;
      SwitchButton tbVibrate = (SwitchButton) rootView.findViewById(id);
      if (tbVibrate == null) {
        break missingId;
      }

      id = R.id.tb_voice;
      SwitchButton tbVoice = (SwitchButton) rootView.findViewById(id);
      if (tbVoice == null) {
        break missingId;
      }

      return new WplNotificationsetActivityBinding((LinearLayout) rootView, layoutClassic,
          llMsgType, llSet, rlPwd, rvMsgType, switchClassic, tbNotification, tbVibrate, tbVoice);
    }
    // getResourceName gives the ID's full name, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a settings screen layout under a LinearLayout root: an image view, two relative layouts,
 * two SwitchButtons, a plain view and two text views. inflate builds the tree and passes it to
 * bind, which looks up eight ids one after another and builds the instance through the private
 * constructor only when all are found. A null from any lookup stops bind and raises a
 * NullPointerException naming that id's resource, so callers get either a fully populated binding
 * or an exception.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class WplComingcallsetActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout rlCommingCallNotificationItem;

  @NonNull
  public final RelativeLayout rlSynOrg;

  @NonNull
  public final SwitchButton tb;

  /**
   * tbBtn is found as a plain View, so it carries no SwitchButton methods even though it is looked
   * up between the two switches.
   */
  @NonNull
  public final View tbBtn;

  @NonNull
  public final SwitchButton tbNotification;

  @NonNull
  public final TextView tvCommingCallNotificationTip;

  @NonNull
  public final TextView tvSynTime;

  private WplComingcallsetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRight, @NonNull RelativeLayout rlCommingCallNotificationItem,
      @NonNull RelativeLayout rlSynOrg, @NonNull SwitchButton tb, @NonNull View tbBtn,
      @NonNull SwitchButton tbNotification, @NonNull TextView tvCommingCallNotificationTip,
      @NonNull TextView tvSynTime) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.rlCommingCallNotificationItem = rlCommingCallNotificationItem;
    this.rlSynOrg = rlSynOrg;
    this.tb = tb;
    this.tbBtn = tbBtn;
    this.tbNotification = tbNotification;
    this.tvCommingCallNotificationTip = tvCommingCallNotificationTip;
    this.tvSynTime = tvSynTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplComingcallsetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplComingcallsetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and, if attachToParent is true, added afterwards with
    // addView, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.wpl_comingcallset_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplComingcallsetActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.rl_comming_call_notification_item;
      RelativeLayout rlCommingCallNotificationItem = rootView.findViewById(id);
      if (rlCommingCallNotificationItem == null) {
        break missingId;
      }

      id = R.id.rl_syn_org;
      RelativeLayout rlSynOrg = rootView.findViewById(id);
      if (rlSynOrg == null) {
        break missingId;
      }

      id = R.id.tb;
      // The generic findViewById casts to the declared SwitchButton type at this assignment, so a
      // view of another class under this id throws ClassCastException rather than taking the
      // missing-id path.
      SwitchButton tb = rootView.findViewById(id);
      if (tb == null) {
        break missingId;
      }

      id = R.id.tb_btn;
      View tbBtn = rootView.findViewById(id);
      if (tbBtn == null) {
        break missingId;
      }

      id = R.id.tb_notification;
      SwitchButton tbNotification = rootView.findViewById(id);
      if (tbNotification == null) {
        break missingId;
      }

      id = R.id.tv_comming_call_notification_tip;
      TextView tvCommingCallNotificationTip = rootView.findViewById(id);
      if (tvCommingCallNotificationTip == null) {
        break missingId;
      }

      id = R.id.tv_syn_time;
      TextView tvSynTime = rootView.findViewById(id);
      if (tvSynTime == null) {
        break missingId;
      }

      return new WplComingcallsetActivityBinding((LinearLayout) rootView, ivRight,
          rlCommingCallNotificationItem, rlSynOrg, tb, tbBtn, tbNotification,
          tvCommingCallNotificationTip, tvSynTime);
    }
    // Only the failure path touches Resources; getResourceName gives the full resource name of the
    // id, for example that of tv_syn_time when this last lookup is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

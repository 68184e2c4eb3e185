/*
 * Wraps the frm_login_setting_activity layout, whose root is a FrameLayout, and exposes a status
 * frame, two content LinearLayouts, a RecyclerView and a SwitchButton as final fields. Callers
 * either inflate, which builds the view tree and then calls bind, or call bind on a tree that
 * already exists. Either way bind resolves each child by id, and getRoot returns the top
 * FrameLayout for use as a content view.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class FrmLoginSettingActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final LinearLayout llBaseContent;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rvFullOuname;

  @NonNull
  public final SwitchButton tbNotification;

  private FrmLoginSettingActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flStatus, @NonNull LinearLayout llBaseContent,
      @NonNull LinearLayout llContent, @NonNull RecyclerView rvFullOuname,
      @NonNull SwitchButton tbNotification) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.llBaseContent = llBaseContent;
    this.llContent = llContent;
    this.rvFullOuname = rvFullOuname;
    this.tbNotification = tbNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmLoginSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmLoginSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only contributes layout params and the inflater does not
    // add the view. The explicit addView below attaches it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.frm_login_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmLoginSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in field order and stop at the first null. id is reassigned before each
    // one so the exception after the block names the first absent view. For example, if the three
    // views before it resolve, a missing rv_full_ouname is reported.
    missingId: {
      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.ll_base_content;
      LinearLayout llBaseContent = rootView.findViewById(id);
      if (llBaseContent == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_full_ouname;
      RecyclerView rvFullOuname = rootView.findViewById(id);
      if (rvFullOuname == null) {
        break missingId;
      }

      id = R.id.tb_notification;
      SwitchButton tbNotification = rootView.findViewById(id);
      if (tbNotification == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout. A different root type fails here with
      // ClassCastException, not with the missing-view exception.
      return new FrmLoginSettingActivityBinding((FrameLayout) rootView, flStatus, llBaseContent,
          llContent, rvFullOuname, tbNotification);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

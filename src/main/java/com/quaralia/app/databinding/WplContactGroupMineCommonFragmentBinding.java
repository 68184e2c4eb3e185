/*
 * Holds typed references to the wpl_contact_group_mine_common_fragment layout, whose
 * RelativeLayout root holds a Button, two FrameLayouts and a RecyclerView. inflate creates the
 * tree from the layout resource and passes its root to bind. bind finds the four descendants by id
 * and either returns the filled holder or throws, naming the first missing id.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplContactGroupMineCommonFragmentBinding implements ViewBinding {
  /**
   * Read through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNewAddGroup;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final FrameLayout flWatermark;

  @NonNull
  public final RecyclerView rvMineCommon;

  private WplContactGroupMineCommonFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btNewAddGroup, @NonNull FrameLayout flStatus, @NonNull FrameLayout flWatermark,
      @NonNull RecyclerView rvMineCommon) {
    this.rootView = rootView;
    this.btNewAddGroup = btNewAddGroup;
    this.flStatus = flStatus;
    this.flWatermark = flWatermark;
    this.rvMineCommon = rvMineCommon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactGroupMineCommonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactGroupMineCommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching at inflation keeps the returned view as the layout root; the parent, if any,
    // still decides the LayoutParams type.
    View root = inflater.inflate(R.layout.wpl_contact_group_mine_common_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactGroupMineCommonFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The lookups run in a fixed order and stop at the first null, so a tree missing both
    // fl_status and fl_watermark reports only fl_status.
    missingId: {
      id = R.id.bt_new_add_group;
      Button btNewAddGroup = rootView.findViewById(id);
      if (btNewAddGroup == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.fl_watermark;
      FrameLayout flWatermark = rootView.findViewById(id);
      if (flWatermark == null) {
        break missingId;
      }

      id = R.id.rv_mine_common;
      RecyclerView rvMineCommon = rootView.findViewById(id);
      if (rvMineCommon == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new WplContactGroupMineCommonFragmentBinding((RelativeLayout) rootView, btNewAddGroup,
          flStatus, flWatermark, rvMineCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

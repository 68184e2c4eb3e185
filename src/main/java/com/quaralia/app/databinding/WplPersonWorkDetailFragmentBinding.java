/*
 * Binds the wpl_person_work_detail_fragment layout, whose root is a FrameLayout, to final fields:
 * a nested FrameLayout, an ImageView, a RecyclerView, two TextViews and a plain View. Calls flow
 * from either inflate overload through bind. bind resolves the six ids in order and stops at the
 * first absent one, throwing with its name; otherwise it hands the views to the private
 * constructor. The instance then only exposes those references and sets no text, listener or
 * adapter.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplPersonWorkDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flWatermark;

  @NonNull
  public final ImageView ivTurnOverIcon;

  /**
   * bind only looks this up; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvWorkDetail;

  @NonNull
  public final TextView tvWorkDuty;

  @NonNull
  public final TextView tvWorkDutyContent;

  /**
   * Held as plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View viewWorkContent;

  private WplPersonWorkDetailFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flWatermark, @NonNull ImageView ivTurnOverIcon,
      @NonNull RecyclerView rvWorkDetail, @NonNull TextView tvWorkDuty,
      @NonNull TextView tvWorkDutyContent, @NonNull View viewWorkContent) {
    this.rootView = rootView;
    this.flWatermark = flWatermark;
    this.ivTurnOverIcon = ivTurnOverIcon;
    this.rvWorkDetail = rvWorkDetail;
    this.tvWorkDuty = tvWorkDuty;
    this.tvWorkDutyContent = tvWorkDutyContent;
    this.viewWorkContent = viewWorkContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplPersonWorkDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplPersonWorkDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the fragment layout's root for bind; when
    // attachToParent is true, the caller's parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.wpl_person_work_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplPersonWorkDetailFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.fl_watermark;
      FrameLayout flWatermark = rootView.findViewById(id);
      if (flWatermark == null) {
        break missingId;
      }

      id = R.id.iv_turn_over_icon;
      ImageView ivTurnOverIcon = rootView.findViewById(id);
      if (ivTurnOverIcon == null) {
        break missingId;
      }

      id = R.id.rv_work_detail;
      // The RecyclerView cast applies to whatever findViewById returns, so a different class under
      // rv_work_detail throws ClassCastException here instead of the missing-view error.
      RecyclerView rvWorkDetail = rootView.findViewById(id);
      if (rvWorkDetail == null) {
        break missingId;
      }

      id = R.id.tv_work_duty;
      TextView tvWorkDuty = rootView.findViewById(id);
      if (tvWorkDuty == null) {
        break missingId;
      }

      id = R.id.tv_work_duty_content;
      TextView tvWorkDutyContent = rootView.findViewById(id);
      if (tvWorkDutyContent == null) {
        break missingId;
      }

      id = R.id.view_work_content;
      // The last lookup: reaching it means the five earlier ids were all found.
      View viewWorkContent = rootView.findViewById(id);
      if (viewWorkContent == null) {
        break missingId;
      }

      // The root FrameLayout is the argument itself, cast here, while flWatermark is a separate
      // FrameLayout found by id beneath it.
      return new WplPersonWorkDetailFragmentBinding((FrameLayout) rootView, flWatermark,
          ivTurnOverIcon, rvWorkDetail, tvWorkDuty, tvWorkDutyContent, viewWorkContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

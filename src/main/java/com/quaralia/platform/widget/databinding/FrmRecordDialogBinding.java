/*
 * Binds the recording dialog layout: a RelativeLayout root holding two TextView buttons (cancel
 * and end), three ImageViews (the record button and left and right indicators) and a Chronometer
 * stored in tvTime. Inflation through either overload ends in bind. bind resolves all six children
 * in a fixed order and either returns a binding with every field set or throws naming the first
 * absent id. Callers wire listeners and timing through these fields and show getRoot as the dialog
 * content.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmRecordDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnEnd;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final ImageView ivRecordLeft;

  @NonNull
  public final ImageView ivRecordRight;

  @NonNull
  public final Chronometer tvTime;

  private FrmRecordDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnEnd, @NonNull ImageView btnRecord, @NonNull ImageView ivRecordLeft,
      @NonNull ImageView ivRecordRight, @NonNull Chronometer tvTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnEnd = btnEnd;
    this.btnRecord = btnRecord;
    this.ivRecordLeft = ivRecordLeft;
    this.ivRecordRight = ivRecordRight;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmRecordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as the RelativeLayout root. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.frm_record_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmRecordDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Lookups run btn_cancel, btn_end, btn_record, iv_record_left, iv_record_right, tv_time. For
    // example, if iv_record_left and tv_time are both absent, the block exits at the fourth
    // lookup, and iv_record_left is the only id reported.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_end;
      TextView btnEnd = rootView.findViewById(id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.iv_record_left;
      ImageView ivRecordLeft = rootView.findViewById(id);
      if (ivRecordLeft == null) {
        break missingId;
      }

      id = R.id.iv_record_right;
      ImageView ivRecordRight = rootView.findViewById(id);
      if (ivRecordRight == null) {
        break missingId;
      }

      id = R.id.tv_time;
      // tv_time must resolve to a Chronometer. A plain TextView with that id would fail on the
      // assignment with ClassCastException rather than be reported as missing.
      Chronometer tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all six lookups succeed.
      return new FrmRecordDialogBinding((RelativeLayout) rootView, btnCancel, btnEnd, btnRecord,
          ivRecordLeft, ivRecordRight, tvTime);
    }
    // The id holds whichever lookup failed last, and getResourceName turns it into readable text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

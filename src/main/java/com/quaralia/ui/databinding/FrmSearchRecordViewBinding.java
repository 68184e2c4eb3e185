/*
 * Binds the frm_search_record_view layout: a LinearLayout root with an NbImageView, two nested
 * LinearLayouts and a title TextView. inflate creates the tree, and bind resolves the four
 * children in order. It produces the binding only when all four exist and otherwise throws with
 * the first absent ID.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.NbImageView;

public final class FrmSearchRecordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NbImageView ivClear;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final TextView tvTitle;

  private FrmSearchRecordViewBinding(@NonNull LinearLayout rootView,
      @NonNull NbImageView ivClear, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llRecord, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.llContainer = llContainer;
    this.llRecord = llRecord;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmSearchRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmSearchRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added with addView instead, so
    // the value handed to bind is always the inflated root and never the parent.
    View root = inflater.inflate(R.layout.frm_search_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmSearchRecordViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so a break leaves id pointing at the view that
    // was not found, such as ll_record when iv_clear and ll_container exist.
    missingId: {
      id = R.id.iv_clear;
      NbImageView ivClear = (NbImageView) rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = (LinearLayout) rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = (LinearLayout) rootView.findViewById(id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new FrmSearchRecordViewBinding((LinearLayout) rootView, ivClear, llContainer,
          llRecord, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

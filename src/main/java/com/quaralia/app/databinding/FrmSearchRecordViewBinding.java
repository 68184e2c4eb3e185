/*
 * Holds typed references to the frm_search_record_view layout: a LinearLayout root with an
 * NbImageView clear button, two nested LinearLayouts and a title TextView. inflate builds the tree
 * without attaching it unless asked, then calls bind. bind resolves the four children by id in
 * declared order and constructs the binding, throwing with the missing id's name if any lookup
 * returns null.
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

  private FrmSearchRecordViewBinding(@NonNull LinearLayout rootView, @NonNull NbImageView ivClear,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llRecord, @NonNull TextView tvTitle) {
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
    // parent is passed with attach false so its layout params apply but the inflater does not add
    // the view. attachToParent true then adds it explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.frm_search_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmSearchRecordViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first. So when tv_title is the only absent view, the three earlier lookups
    // succeed and the break leaves id equal to R.id.tv_title for the message below.
    missingId: {
      id = R.id.iv_clear;
      NbImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = rootView.findViewById(id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all four lookups returned non-null. The root cast requires the layout's
      // top element to be a LinearLayout.
      return new FrmSearchRecordViewBinding((LinearLayout) rootView, ivClear, llContainer, llRecord,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

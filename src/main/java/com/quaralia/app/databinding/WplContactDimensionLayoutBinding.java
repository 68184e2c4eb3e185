/*
 * Holds typed references to the wpl_contact_dimension_layout views: a LinearLayout root, an
 * ImageView, an inner LinearLayout, a RecyclerView and a TextView. inflate builds the tree from
 * the layout resource and hands the root to bind. bind looks the four descendants up by id, stops
 * at the first missing one, and otherwise passes them to the private constructor. Only references
 * are held; the RecyclerView gets no adapter or layout manager here.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplContactDimensionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDimension;

  @NonNull
  public final LinearLayout linContactDimension;

  @NonNull
  public final RecyclerView rvDimension;

  @NonNull
  public final TextView tvDimensionName;

  private WplContactDimensionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDimension, @NonNull LinearLayout linContactDimension,
      @NonNull RecyclerView rvDimension, @NonNull TextView tvDimensionName) {
    this.rootView = rootView;
    this.ivDimension = ivDimension;
    this.linContactDimension = linContactDimension;
    this.rvDimension = rvDimension;
    this.tvDimensionName = tvDimensionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactDimensionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactDimensionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_contact_dimension_layout, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactDimensionLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Because id is overwritten before each lookup, the id left after a break belongs to the first
    // absent view. With iv_dimension present and lin_contact_dimension absent, the message names
    // lin_contact_dimension.
    missingId: {
      id = R.id.iv_dimension;
      ImageView ivDimension = rootView.findViewById(id);
      if (ivDimension == null) {
        break missingId;
      }

      id = R.id.lin_contact_dimension;
      LinearLayout linContactDimension = rootView.findViewById(id);
      if (linContactDimension == null) {
        break missingId;
      }

      id = R.id.rv_dimension;
      RecyclerView rvDimension = rootView.findViewById(id);
      if (rvDimension == null) {
        break missingId;
      }

      id = R.id.tv_dimension_name;
      TextView tvDimensionName = rootView.findViewById(id);
      if (tvDimensionName == null) {
        break missingId;
      }

      return new WplContactDimensionLayoutBinding((LinearLayout) rootView, ivDimension,
          linContactDimension, rvDimension, tvDimensionName);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

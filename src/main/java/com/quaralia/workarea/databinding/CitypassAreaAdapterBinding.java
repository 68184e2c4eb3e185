/*
 * Gives typed access to the views of one list-item layout: an image, a text and the RelativeLayout
 * that holds them. Both inflate overloads build the view tree and pass it to bind, which finds
 * each child by id, keeps it in a final field, and throws with the id's name if a child is absent.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class CitypassAreaAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArea;

  @NonNull
  public final RelativeLayout rlArea;

  @NonNull
  public final TextView tvArea;

  private CitypassAreaAdapterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArea,
      @NonNull RelativeLayout rlArea, @NonNull TextView tvArea) {
    this.rootView = rootView;
    this.ivArea = ivArea;
    this.rlArea = rlArea;
    this.tvArea = tvArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitypassAreaAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitypassAreaAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here and does not attach it. addView
    // attaches the root only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.citypass_area_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitypassAreaAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_area;
      ImageView ivArea = rootView.findViewById(id);
      if (ivArea == null) {
        break missingId;
      }

      // rlArea is not looked up: it is the root cast to RelativeLayout, so rlArea and getRoot()
      // are the same object. A root of any other type throws ClassCastException at this cast.
      RelativeLayout rlArea = (RelativeLayout) rootView;

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      return new CitypassAreaAdapterBinding((RelativeLayout) rootView, ivArea, rlArea, tvArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

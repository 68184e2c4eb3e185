/*
 * Binds the ec_fragment_setting_applet layout, exposing its root ConstraintLayout, a TextView and
 * a RecyclerView found by id under that root. Both inflate overloads reach bind, which requires
 * both children and throws a NullPointerException naming the first one missing.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcFragmentSettingAppletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ecTvEmpty;

  @NonNull
  public final RecyclerView rvContainer;

  private EcFragmentSettingAppletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ecTvEmpty, @NonNull RecyclerView rvContainer) {
    this.rootView = rootView;
    this.ecTvEmpty = ecTvEmpty;
    this.rvContainer = rvContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcFragmentSettingAppletBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the detached root is left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcFragmentSettingAppletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so it returns the root itself; the addView
    // below does any attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.ec_fragment_setting_applet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcFragmentSettingAppletBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      // ec_tv_empty is checked before rv_container, so if both are missing the error names
      // ec_tv_empty.
      id = R.id.ec_tv_empty;
      TextView ecTvEmpty = rootView.findViewById(id);
      if (ecTvEmpty == null) {
        break missingId;
      }

      id = R.id.rv_container;
      RecyclerView rvContainer = rootView.findViewById(id);
      if (rvContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new EcFragmentSettingAppletBinding((ConstraintLayout) rootView, ecTvEmpty,
          rvContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose only exposed view is its own RelativeLayout root. bind does no child
 * lookup: it rejects a null root, casts the root once, and stores that same object as both
 * rootView and navTitleBg.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class CitypassNbtitleLayoutBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout navTitleBg;

  private CitypassNbtitleLayoutBgBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout navTitleBg) {
    this.rootView = rootView;
    this.navTitleBg = navTitleBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitypassNbtitleLayoutBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitypassNbtitleLayoutBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.citypass_nbtitle_layout_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitypassNbtitleLayoutBgBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would be stored silently.
    // Here it fails at once, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws ClassCastException here.
    RelativeLayout navTitleBg = (RelativeLayout) rootView;

    return new CitypassNbtitleLayoutBgBinding((RelativeLayout) rootView, navTitleBg);
  }
}

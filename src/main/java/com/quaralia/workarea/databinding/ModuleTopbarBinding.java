/*
 * Wraps the module_topbar layout so callers reach its ten child views through typed final fields
 * instead of repeated lookups. Either inflate overload creates the view tree and hands it to bind.
 * bind can also be called directly on a tree inflated elsewhere. It looks up each child by id and
 * builds the instance only when every one is present. The instance holds references set once in
 * the private constructor and never searches the tree again.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quaralia.workarea.R;

public final class ModuleTopbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageView icScan;

  /**
   * Typed as LottieAnimationView, so the cast in bind throws ClassCastException if the layout puts
   * this id on a plain ImageView.
   */
  @NonNull
  public final LottieAnimationView icZnkf;

  @NonNull
  public final ImageView imgWeather;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final LinearLayout lyEare;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView tvEare;

  /**
   * Arguments are positional and several share a type. A swapped pair of ImageViews or
   * LinearLayouts would still compile but wire the wrong views, so bind passes them in field
   * order.
   */
  private ModuleTopbarBinding(@NonNull RelativeLayout rootView, @NonNull TextView etSearch,
      @NonNull ImageView icScan, @NonNull LottieAnimationView icZnkf,
      @NonNull ImageView imgWeather, @NonNull ImageView ivVoice, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout llTopbar, @NonNull LinearLayout lyEare, @NonNull ImageView searchIcon,
      @NonNull TextView tvEare) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.icScan = icScan;
    this.icZnkf = icZnkf;
    this.imgWeather = imgWeather;
    this.ivVoice = ivVoice;
    this.llSearch = llSearch;
    this.llTopbar = llTopbar;
    this.lyEare = lyEare;
    this.searchIcon = searchIcon;
    this.tvEare = tvEare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from a container; the caller
    // attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false stops
    // the inflater from attaching. Attaching happens below, only on request. A true attachToParent
    // with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.module_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleTopbarBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each step stores its id in id before searching. Any break therefore leaves
    // id naming the first view not found, and control drops to the throw below. Success returns
    // from inside the block.
    missingId: {
      id = R.id.et_search;
      // findViewById checks the root itself and all its descendants. A view found with the wrong
      // class raises ClassCastException here rather than the missing-view error.
      TextView etSearch = (TextView) rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ic_scan;
      ImageView icScan = (ImageView) rootView.findViewById(id);
      if (icScan == null) {
        break missingId;
      }

      id = R.id.ic_znkf;
      LottieAnimationView icZnkf = (LottieAnimationView) rootView.findViewById(id);
      if (icZnkf == null) {
        break missingId;
      }

      id = R.id.img_weather;
      ImageView imgWeather = (ImageView) rootView.findViewById(id);
      if (imgWeather == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = (ImageView) rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = (LinearLayout) rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = (LinearLayout) rootView.findViewById(id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.ly_eare;
      LinearLayout lyEare = (LinearLayout) rootView.findViewById(id);
      if (lyEare == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = (ImageView) rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tv_eare;
      TextView tvEare = (TextView) rootView.findViewById(id);
      if (tvEare == null) {
        break missingId;
      }

      return new ModuleTopbarBinding((RelativeLayout) rootView, etSearch, icScan, icZnkf, imgWeather,
          ivVoice, llSearch, llTopbar, lyEare, searchIcon, tvEare);
    }
    // Example: if et_search is found but ic_scan is not, id still holds R.id.ic_scan. The message
    // then names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds ec_fragment_weex, whose root is an ECWeexCardView. There are no children to find, so the
 * same root is exposed both through getRoot and as wxCardView.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.weex.ECWeexCardView;

public final class EcFragmentWeexBinding implements ViewBinding {
  @NonNull
  private final ECWeexCardView rootView;

  @NonNull
  public final ECWeexCardView wxCardView;

  private EcFragmentWeexBinding(@NonNull ECWeexCardView rootView,
      @NonNull ECWeexCardView wxCardView) {
    this.rootView = rootView;
    this.wxCardView = wxCardView;
  }

  @Override
  @NonNull
  public ECWeexCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EcFragmentWeexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcFragmentWeexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately so the inflater returns the card view for bind to cast; parent
    // must be non-null when attaching.
    View root = inflater.inflate(R.layout.ec_fragment_weex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcFragmentWeexBinding bind(@NonNull View rootView) {
    // Only a null root fails here; no id lookup takes place.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root; a root of any other type throws ClassCastException.
    ECWeexCardView wxCardView = (ECWeexCardView) rootView;

    return new EcFragmentWeexBinding((ECWeexCardView) rootView, wxCardView);
  }
}

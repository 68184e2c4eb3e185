/*
 * Binds the ec_fragment_sysweb layout to its root ConstraintLayout and a single WebView. Every
 * inflate path reaches bind, which looks the WebView up by id.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcFragmentSyswebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView wvSys;

  private EcFragmentSyswebBinding(@NonNull ConstraintLayout rootView, @NonNull WebView wvSys) {
    this.rootView = rootView;
    this.wvSys = wvSys;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcFragmentSyswebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcFragmentSyswebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root, not the parent, is returned; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ec_fragment_sysweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcFragmentSyswebBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the null check throws straight away
    // with the resource name of wv_sys.
    int id = R.id.wv_sys;
    WebView wvSys = rootView.findViewById(id);
    if (wvSys == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new EcFragmentSyswebBinding((ConstraintLayout) rootView, wvSys);
  }
}

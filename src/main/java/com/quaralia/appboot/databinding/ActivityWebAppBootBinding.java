/*
 * Binds the web boot layout, whose root must be a FrameLayout holding a WebView with id
 * wv_container; inflate builds the layout and bind checks for that one view.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.appboot.R;

/**
 * Holds typed references to the views of R.layout.activity_web_app_boot.
 */
public final class ActivityWebAppBootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView wvContainer;

  private ActivityWebAppBootBinding(@NonNull FrameLayout rootView, @NonNull WebView wvContainer) {
    this.rootView = rootView;
    this.wvContainer = wvContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebAppBootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebAppBootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached either way, so bind sees the layout's own root; the parent
    // is only added to when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_app_boot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebAppBootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wv_container;
      WebView wvContainer = rootView.findViewById(id);
      if (wvContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityWebAppBootBinding((FrameLayout) rootView, wvContainer);
    }
    // Reached only when wv_container is absent; the exception names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

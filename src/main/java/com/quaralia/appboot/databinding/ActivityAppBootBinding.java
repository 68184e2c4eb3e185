/*
 * Binds the boot screen layout: inflate builds R.layout.activity_app_boot, then bind looks up the
 * continue, exit, reset and update text views and wraps them with the root. The root is cast to
 * LinearLayout, so the layout's top element must be one.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.appboot.R;

/**
 * Holds typed references to the views of R.layout.activity_app_boot.
 */
public final class ActivityAppBootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvExitApp;

  @NonNull
  public final TextView tvResetApp;

  @NonNull
  public final TextView tvUpdateApp;

  private ActivityAppBootBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContinue,
      @NonNull TextView tvExitApp, @NonNull TextView tvResetApp, @NonNull TextView tvUpdateApp) {
    this.rootView = rootView;
    this.tvContinue = tvContinue;
    this.tvExitApp = tvExitApp;
    this.tvResetApp = tvResetApp;
    this.tvUpdateApp = tvUpdateApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind always gets the inflated root
    // rather than the parent; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_app_boot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBootBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break out of the labelled block leaves id naming the
    // first view found missing.
    missingId: {
      id = R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_exit_app;
      TextView tvExitApp = rootView.findViewById(id);
      if (tvExitApp == null) {
        break missingId;
      }

      id = R.id.tv_reset_app;
      TextView tvResetApp = rootView.findViewById(id);
      if (tvResetApp == null) {
        break missingId;
      }

      id = R.id.tv_update_app;
      TextView tvUpdateApp = rootView.findViewById(id);
      if (tvUpdateApp == null) {
        break missingId;
      }

      return new ActivityAppBootBinding((LinearLayout) rootView, tvContinue, tvExitApp, tvResetApp,
          tvUpdateApp);
    }
    // E.g. without tv_reset_app the exception names that id's resource, and the tv_update_app
    // lookup is never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

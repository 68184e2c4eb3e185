/*
 * Binds the frm_movie_recorder_view layout to typed references for a progress bar, a SurfaceView
 * and a time TextView under a root LinearLayout. inflate creates the tree, and bind resolves each
 * child by ID in a fixed order. The binding is built only when all three are present.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmMovieRecorderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar shootProgressBar;

  @NonNull
  public final SurfaceView shootSurfaceview;

  @NonNull
  public final TextView shootTime;

  private FrmMovieRecorderViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar shootProgressBar, @NonNull SurfaceView shootSurfaceview,
      @NonNull TextView shootTime) {
    this.rootView = rootView;
    this.shootProgressBar = shootProgressBar;
    this.shootSurfaceview = shootSurfaceview;
    this.shootTime = shootTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmMovieRecorderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so the root's layout_*
    // attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmMovieRecorderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_movie_recorder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmMovieRecorderViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order progress bar, surface view, time text; if more than one is absent,
    // only the first in this order is reported.
    missingId: {
      id = R.id.shoot_progressBar;
      ProgressBar shootProgressBar = (ProgressBar) rootView.findViewById(id);
      if (shootProgressBar == null) {
        break missingId;
      }

      id = R.id.shoot_surfaceview;
      SurfaceView shootSurfaceview = (SurfaceView) rootView.findViewById(id);
      if (shootSurfaceview == null) {
        break missingId;
      }

      id = R.id.shoot_time;
      TextView shootTime = (TextView) rootView.findViewById(id);
      if (shootTime == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type makes
      // bind throw ClassCastException rather than the missing-view error.
      return new FrmMovieRecorderViewBinding((LinearLayout) rootView, shootProgressBar,
          shootSurfaceview, shootTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

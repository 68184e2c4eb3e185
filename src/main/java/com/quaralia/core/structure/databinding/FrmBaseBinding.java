/*
 * Binds the views of layout frm_base: a LinearLayout root holding two FrmFrameLayout containers
 * and a RelativeLayout. Both inflate overloads inflate without attaching, optionally add the root
 * to the parent, then pass the root to bind. bind looks up every required view by id and throws
 * NullPointerException naming the first id it cannot find, so a returned binding always has all
 * fields set.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.FrmFrameLayout;

public final class FrmBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrmFrameLayout baseContent;

  @NonNull
  public final FrmFrameLayout baseWater;

  @NonNull
  public final RelativeLayout rlBaseContent;

  /**
   * The same object as rootView, cast from the root inside bind.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private FrmBaseBinding(@NonNull LinearLayout rootView, @NonNull FrmFrameLayout baseContent,
      @NonNull FrmFrameLayout baseWater, @NonNull RelativeLayout rlBaseContent,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.baseContent = baseContent;
    this.baseWater = baseWater;
    this.rlBaseContent = rlBaseContent;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false still lets the parent supply layout params;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.frm_base, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding the failing id, so no
    // binding is built.
    missingId: {
      id = R.id.baseContent;
      FrmFrameLayout baseContent = rootView.findViewById(id);
      if (baseContent == null) {
        break missingId;
      }

      id = R.id.baseWater;
      FrmFrameLayout baseWater = rootView.findViewById(id);
      if (baseWater == null) {
        break missingId;
      }

      id = R.id.rl_baseContent;
      RelativeLayout rlBaseContent = rootView.findViewById(id);
      if (rlBaseContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FrmBaseBinding((LinearLayout) rootView, baseContent, baseWater, rlBaseContent,
          rootLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

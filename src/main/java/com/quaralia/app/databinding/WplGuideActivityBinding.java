/*
 * Holds typed references to the wpl_guide_activity layout: a RelativeLayout root with a
 * LinearLayout, a QMUIButton and a ViewPager. The inflate overloads inflate the layout and defer
 * to bind. bind resolves the three children by ID and throws a NullPointerException naming the
 * first one that is missing.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.qmuiteam.qmui.layout.QMUIButton;

public final class WplGuideActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; the View passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPoint;

  @NonNull
  public final QMUIButton qmbtExperience;

  @NonNull
  public final ViewPager vp;

  private WplGuideActivityBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llPoint,
      @NonNull QMUIButton qmbtExperience, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.llPoint = llPoint;
    this.qmbtExperience = qmbtExperience;
    this.vp = vp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only informs the root's layout parameters at inflation time; adding the root to it
   * happens separately, and only when attachToParent is true.
   */
  @NonNull
  public static WplGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is ll_point, qmbt_experience, vp; a layout without qmbt_experience fails naming it, and
   * vp is not searched.
   */
  @NonNull
  public static WplGuideActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_point;
      LinearLayout llPoint = rootView.findViewById(id);
      if (llPoint == null) {
        break missingId;
      }

      id = R.id.qmbt_experience;
      QMUIButton qmbtExperience = rootView.findViewById(id);
      if (qmbtExperience == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type throws ClassCastException only after
      // all three children were found.
      return new WplGuideActivityBinding((RelativeLayout) rootView, llPoint, qmbtExperience, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

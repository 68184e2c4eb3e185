/*
 * Binds the debug layout: a FrameLayout root with two spacer views, bottom_gap and top_gap, and an
 * ECWeexCardView. Both inflate overloads end in bind, which looks up the three children in order
 * and throws on the first one missing. The returned holder therefore has every field set.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.weex.ECWeexCardView;

public final class EcActivityWeexDebugBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View with no cast, so a widget of any class carrying id bottom_gap is accepted.
   * The same holds for topGap.
   */
  @NonNull
  public final View bottomGap;

  @NonNull
  public final View topGap;

  @NonNull
  public final ECWeexCardView wxCardView;

  private EcActivityWeexDebugBinding(@NonNull FrameLayout rootView, @NonNull View bottomGap,
      @NonNull View topGap, @NonNull ECWeexCardView wxCardView) {
    this.rootView = rootView;
    this.bottomGap = bottomGap;
    this.topGap = topGap;
    this.wxCardView = wxCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcActivityWeexDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcActivityWeexDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ec_activity_weex_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcActivityWeexDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_gap;
      View bottomGap = rootView.findViewById(id);
      if (bottomGap == null) {
        break missingId;
      }

      id = R.id.top_gap;
      View topGap = rootView.findViewById(id);
      if (topGap == null) {
        break missingId;
      }

      id = R.id.wx_card_view;
      // This is the only child lookup with a cast. A view with id wx_card_view of another class
      // makes bind fail with ClassCastException rather than the missing-id error.
      ECWeexCardView wxCardView = (ECWeexCardView) rootView.findViewById(id);
      if (wxCardView == null) {
        break missingId;
      }

      return new EcActivityWeexDebugBinding((FrameLayout) rootView, bottomGap, topGap, wxCardView);
    }
    // id still holds the lookup that returned null, which is why each step assigns id before
    // searching. For example, a missing top_gap reports top_gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

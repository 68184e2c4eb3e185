/*
 * Binds the views of the wpl_main_activity layout, whose root is a DrawerLayout, to typed fields.
 * inflate builds the tree and calls bind. bind resolves nine children by id in order and throws,
 * naming the first absent one. The tenth field, dlContainer, is the root itself, so the instance
 * exposes the root twice, through getRoot and dlContainer, as the same object.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class WplMainActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BigCardView cardViewBigCardContainerRoot;

  @NonNull
  public final CoordinatorLayout cl;

  /**
   * Refers to the same DrawerLayout as rootView; bind never looks it up by id.
   */
  @NonNull
  public final DrawerLayout dlContainer;

  @NonNull
  public final FrameLayout flLeftDrawerContainer;

  @NonNull
  public final FrameLayout flSso;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RelativeLayout rlMainContent;

  @NonNull
  public final EpointViewPager vp;

  private WplMainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull BigCardView cardViewBigCardContainerRoot, @NonNull CoordinatorLayout cl,
      @NonNull DrawerLayout dlContainer, @NonNull FrameLayout flLeftDrawerContainer,
      @NonNull FrameLayout flSso, @NonNull FrameLayout flStatus, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llTab, @NonNull RelativeLayout rlMainContent,
      @NonNull EpointViewPager vp) {
    this.rootView = rootView;
    this.cardViewBigCardContainerRoot = cardViewBigCardContainerRoot;
    this.cl = cl;
    this.dlContainer = dlContainer;
    this.flLeftDrawerContainer = flLeftDrawerContainer;
    this.flSso = flSso;
    this.flStatus = flStatus;
    this.llBottom = llBottom;
    this.llTab = llTab;
    this.rlMainContent = rlMainContent;
    this.vp = vp;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root the layout's DrawerLayout rather than parent, which bind needs for
    // its casts.
    View root = inflater.inflate(R.layout.wpl_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if fl_sso is missing, the card view, cl and
    // fl_left_drawer_container were found, id equals R.id.fl_sso, and the exception names it.
    missingId: {
      id = R.id.card_view_big_card_container_root;
      BigCardView cardViewBigCardContainerRoot = rootView.findViewById(id);
      if (cardViewBigCardContainerRoot == null) {
        break missingId;
      }

      id = R.id.cl;
      CoordinatorLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      // Taken from the root instead of findViewById, so it has no null check and cannot cause the
      // missing-view error; id stays at R.id.cl until the next lookup. The cast throws
      // ClassCastException if the root is not a DrawerLayout.
      DrawerLayout dlContainer = (DrawerLayout) rootView;

      id = R.id.fl_left_drawer_container;
      FrameLayout flLeftDrawerContainer = rootView.findViewById(id);
      if (flLeftDrawerContainer == null) {
        break missingId;
      }

      id = R.id.fl_sso;
      FrameLayout flSso = rootView.findViewById(id);
      if (flSso == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.rl_main_content;
      RelativeLayout rlMainContent = rootView.findViewById(id);
      if (rlMainContent == null) {
        break missingId;
      }

      id = R.id.vp;
      EpointViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The second cast of rootView yields the object already held as dlContainer, so both
      // constructor arguments point at one view.
      return new WplMainActivityBinding((DrawerLayout) rootView, cardViewBigCardContainerRoot, cl,
          dlContainer, flLeftDrawerContainer, flSso, flStatus, llBottom, llTab, rlMainContent, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

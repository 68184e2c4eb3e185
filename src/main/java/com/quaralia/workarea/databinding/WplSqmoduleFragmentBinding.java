/*
 * Gives typed access to the views of the wpl_sqmodule_fragment layout, whose root is a
 * FrameLayout. inflate creates the tree and calls bind on its root; bind finds eighteen views by
 * ID in a fixed order and builds an instance, or throws naming the first missing ID. Two of the
 * found views, shortcuts and topbar, are not stored as views. Instead they are passed to the bind
 * methods of ModuleShortcutsBinding and ModuleTopbarBinding, and the resulting binding objects are
 * stored.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.widget.view.VerticalSwipeRefreshLayout;
import com.quaralia.workarea.R;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplSqmoduleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final ImageView ivTz;

  @NonNull
  public final ImageView ivZzms;

  /**
   * Typed RelativeLayout, as are llRecommendedService and llZwfw, so the views under ll_banner,
   * ll_RecommendedService and ll_zwfw must be RelativeLayouts or the assignments in bind throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout llBanner;

  @NonNull
  public final LinearLayout llCardContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llEditCard;

  @NonNull
  public final LinearLayout llHeaderTitle;

  @NonNull
  public final RelativeLayout llRecommendedService;

  @NonNull
  public final RelativeLayout llZwfw;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final QMUIRoundButton qbtnEditCard;

  @NonNull
  public final FrameLayout rlProtalChangeContainer;

  /**
   * Holds the ModuleShortcutsBinding produced from the view with ID shortcuts, not the view
   * itself.
   */
  @NonNull
  public final ModuleShortcutsBinding shortcuts;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Like shortcuts, stores a ModuleTopbarBinding made by binding the view found under topbar.
   */
  @NonNull
  public final ModuleTopbarBinding topbar;

  /**
   * VerticalTextview comes from the autoscrolltextview library; both vtv_gg and vtv_tt must be of
   * that class.
   */
  @NonNull
  public final VerticalTextview vtvGg;

  @NonNull
  public final VerticalTextview vtvTt;

  /**
   * Private, so instances come only from bind; the argument order must line up with the new
   * expression there, including the two nested bindings.
   */
  private WplSqmoduleFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flStatus,
      @NonNull ImageView ivTz, @NonNull ImageView ivZzms, @NonNull RelativeLayout llBanner,
      @NonNull LinearLayout llCardContainer, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llEditCard, @NonNull LinearLayout llHeaderTitle,
      @NonNull RelativeLayout llRecommendedService, @NonNull RelativeLayout llZwfw,
      @NonNull NestedScrollView nsv, @NonNull QMUIRoundButton qbtnEditCard,
      @NonNull FrameLayout rlProtalChangeContainer, @NonNull ModuleShortcutsBinding shortcuts,
      @NonNull VerticalSwipeRefreshLayout swipeRefreshLayout, @NonNull ModuleTopbarBinding topbar,
      @NonNull VerticalTextview vtvGg, @NonNull VerticalTextview vtvTt) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.ivTz = ivTz;
    this.ivZzms = ivZzms;
    this.llBanner = llBanner;
    this.llCardContainer = llCardContainer;
    this.llContainer = llContainer;
    this.llEditCard = llEditCard;
    this.llHeaderTitle = llHeaderTitle;
    this.llRecommendedService = llRecommendedService;
    this.llZwfw = llZwfw;
    this.nsv = nsv;
    this.qbtnEditCard = qbtnEditCard;
    this.rlProtalChangeContainer = rlProtalChangeContainer;
    this.shortcuts = shortcuts;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.topbar = topbar;
    this.vtvGg = vtvGg;
    this.vtvTt = vtvTt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSqmoduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root receives no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSqmoduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root, which bind requires;
    // attaching, if asked for, is done by addView next.
    View root = inflater.inflate(R.layout.wpl_sqmodule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSqmoduleFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves id holding the ID just tried. For example, if everything up to nsv is found
    // but qbtn_edit_card is not, id is R.id.qbtn_edit_card and neither nested binding is created.
    missingId: {
      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.iv_tz;
      ImageView ivTz = rootView.findViewById(id);
      if (ivTz == null) {
        break missingId;
      }

      id = R.id.iv_zzms;
      ImageView ivZzms = rootView.findViewById(id);
      if (ivZzms == null) {
        break missingId;
      }

      id = R.id.ll_banner;
      RelativeLayout llBanner = rootView.findViewById(id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.ll_card_container;
      LinearLayout llCardContainer = rootView.findViewById(id);
      if (llCardContainer == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_edit_card;
      LinearLayout llEditCard = rootView.findViewById(id);
      if (llEditCard == null) {
        break missingId;
      }

      id = R.id.ll_headerTitle;
      LinearLayout llHeaderTitle = rootView.findViewById(id);
      if (llHeaderTitle == null) {
        break missingId;
      }

      id = R.id.ll_RecommendedService;
      RelativeLayout llRecommendedService = rootView.findViewById(id);
      if (llRecommendedService == null) {
        break missingId;
      }

      id = R.id.ll_zwfw;
      RelativeLayout llZwfw = rootView.findViewById(id);
      if (llZwfw == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = rootView.findViewById(id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.qbtn_edit_card;
      QMUIRoundButton qbtnEditCard = rootView.findViewById(id);
      if (qbtnEditCard == null) {
        break missingId;
      }

      id = R.id.rl_protal_change_container;
      FrameLayout rlProtalChangeContainer = rootView.findViewById(id);
      if (rlProtalChangeContainer == null) {
        break missingId;
      }

      id = R.id.shortcuts;
      // Fetched as a plain View because only its presence is checked here; typed access to it
      // comes from the nested binding built next.
      View shortcuts = rootView.findViewById(id);
      if (shortcuts == null) {
        break missingId;
      }
      // This nested bind runs before the later lookups. It is therefore called even if a view
      // further down, such as vtv_gg, turns out to be missing and the whole bind then throws.
      ModuleShortcutsBinding binding_shortcuts = ModuleShortcutsBinding.bind(shortcuts);

      id = R.id.swipeRefreshLayout;
      VerticalSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Same pattern as shortcuts: the found topbar view is wrapped by ModuleTopbarBinding.bind
      // and only that binding is kept.
      ModuleTopbarBinding binding_topbar = ModuleTopbarBinding.bind(topbar);

      id = R.id.vtv_gg;
      VerticalTextview vtvGg = rootView.findViewById(id);
      if (vtvGg == null) {
        break missingId;
      }

      id = R.id.vtv_tt;
      VerticalTextview vtvTt = rootView.findViewById(id);
      if (vtvTt == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; any other view type throws
      // ClassCastException here after all lookups have passed.
      return new WplSqmoduleFragmentBinding((FrameLayout) rootView, flStatus, ivTz, ivZzms,
          llBanner, llCardContainer, llContainer, llEditCard, llHeaderTitle, llRecommendedService,
          llZwfw, nsv, qbtnEditCard, rlProtalChangeContainer, binding_shortcuts, swipeRefreshLayout,
          binding_topbar, vtvGg, vtvTt);
    }
    // Only a break reaches this line; getResourceName gives the full name of the ID left in id, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the module fragment layout, a FrameLayout root with eight required descendants: a
 * CustomRefreshLayout, a NestedScrollView, three LinearLayout containers, a QMUI round button and
 * two FrameLayouts. inflate and bind follow the same pattern as the other bindings. bind performs
 * every lookup before constructing the holder, so a binding is never created with a null field.
 * The refresh layout here is looked up by ID rather than taken from the root.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplModuleFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final LinearLayout llCardContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llEditCard;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final QMUIRoundButton qbtnEditCard;

  @NonNull
  public final FrameLayout rlProtalChangeContainer;

  private WplModuleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
      @NonNull LinearLayout llCardContainer, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llEditCard, @NonNull NestedScrollView nsv,
      @NonNull QMUIRoundButton qbtnEditCard, @NonNull FrameLayout rlProtalChangeContainer) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.llCardContainer = llCardContainer;
    this.llContainer = llContainer;
    this.llEditCard = llEditCard;
    this.nsv = nsv;
    this.qbtnEditCard = qbtnEditCard;
    this.rlProtalChangeContainer = rlProtalChangeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplModuleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplModuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and when attachToParent is false the returned
    // root stays detached, so the caller must add it to a hierarchy.
    View root = inflater.inflate(R.layout.wpl_module_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplModuleFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in a fixed order starting at custom_refresh_layout, with id updated before
    // each; for example, a layout lacking only nsv fails after five successful lookups, and nsv is
    // the ID named.
    missingId: {
      id = R.id.custom_refresh_layout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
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
      // If this ID names a view that is not a FrameLayout, the implicit cast throws
      // ClassCastException here instead of the missing-view error.
      FrameLayout rlProtalChangeContainer = rootView.findViewById(id);
      if (rlProtalChangeContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups return non-null, which is what lets every field carry
      // @NonNull.
      return new WplModuleFragmentBinding((FrameLayout) rootView, customRefreshLayout, flStatus,
          llCardContainer, llContainer, llEditCard, nsv, qbtnEditCard, rlProtalChangeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

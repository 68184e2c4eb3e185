/*
 * Binds the wpl_group_fragment layout, whose LinearLayout root contains ten required children,
 * including an ExpandableListView, a SwipeRefreshLayout and DrawableText and NbTextView widgets.
 * inflate inflates the layout and always hands the root to bind. bind looks each child up by ID in
 * declaration order, stops at the first one missing and throws with that ID's resource name; only
 * a fully resolved layout yields an instance.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;

public final class WplGroupFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; cast to LinearLayout in bind only after every lookup passes.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final FrameLayout flStatus;

  /**
   * Typed as plain View, so any view with the line ID is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final DrawableText tvCreate;

  @NonNull
  public final NbTextView tvMy;

  @NonNull
  public final NbTextView tvPublic;

  /**
   * Also a plain View, so its concrete type is not checked.
   */
  @NonNull
  public final View viewSlide;

  private WplGroupFragmentBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView elv,
      @NonNull FrameLayout flStatus, @NonNull View line, @NonNull LinearLayout llCreate,
      @NonNull LinearLayout llType, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull DrawableText tvCreate, @NonNull NbTextView tvMy, @NonNull NbTextView tvPublic,
      @NonNull View viewSlide) {
    this.rootView = rootView;
    this.elv = elv;
    this.flStatus = flStatus;
    this.line = line;
    this.llCreate = llCreate;
    this.llType = llType;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCreate = tvCreate;
    this.tvMy = tvMy;
    this.tvPublic = tvPublic;
    this.viewSlide = viewSlide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attachment.
   */
  @NonNull
  public static WplGroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach; when attachToParent is true, parent receives the root
   * through addView, so parent must then be non-null.
   */
  @NonNull
  public static WplGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_group_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ten lookups, each reassigning id first; for example, if everything through ll_type is present
   * and swipeRefreshLayout is absent, the block breaks with id equal to R.id.swipeRefreshLayout
   * and the four later IDs are never searched.
   */
  @NonNull
  public static WplGroupFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.elv;
      ExpandableListView elv = rootView.findViewById(id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_create;
      LinearLayout llCreate = rootView.findViewById(id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_create;
      DrawableText tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_my;
      NbTextView tvMy = rootView.findViewById(id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_public;
      NbTextView tvPublic = rootView.findViewById(id);
      if (tvPublic == null) {
        break missingId;
      }

      id = R.id.view_slide;
      View viewSlide = rootView.findViewById(id);
      if (viewSlide == null) {
        break missingId;
      }

      return new WplGroupFragmentBinding((LinearLayout) rootView, elv, flStatus, line, llCreate,
          llType, swipeRefreshLayout, tvCreate, tvMy, tvPublic, viewSlide);
    }
    // Resource name of the first missing ID, used in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated base_toolbar layout and exposes its parts as typed final fields. Those parts
 * are the left and right LinearLayout containers, a centre ConstraintLayout holding the title and
 * subtitle TextViews, and two plain views. inflate creates the tree from R.layout.base_toolbar,
 * optionally attaches it, and hands the root to bind. bind checks each required child by ID and
 * constructs the instance, and it can also be called on a view inflated elsewhere. The root must
 * be a ConstraintLayout. It is stored twice: as rootView for getRoot, and as the public
 * toolbarContainer field.
 */
package com.quaralia.base.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.base.mvvm.R;

public final class BaseToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final View statusBarMarginView;

  @NonNull
  public final ConstraintLayout toolbarCenterContainer;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final TextView toolbarSubTitle;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so the fields can be declared
   * non-null.
   */
  private BaseToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout leftContainer, @NonNull View line, @NonNull LinearLayout rightContainer,
      @NonNull View statusBarMarginView, @NonNull ConstraintLayout toolbarCenterContainer,
      @NonNull ConstraintLayout toolbarContainer, @NonNull TextView toolbarSubTitle,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.line = line;
    this.rightContainer = rightContainer;
    this.statusBarMarginView = statusBarMarginView;
    this.toolbarCenterContainer = toolbarCenterContainer;
    this.toolbarContainer = toolbarContainer;
    this.toolbarSubTitle = toolbarSubTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied to any container, and
    // the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the returned root is always the inflated
    // layout root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.base_toolbar, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.left_container;
      LinearLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.line;
      // The lookup is typed as plain View, so a view of any class with this ID satisfies it; the
      // same holds for statusBarMarginView.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.status_bar_margin_view;
      View statusBarMarginView = rootView.findViewById(id);
      if (statusBarMarginView == null) {
        break missingId;
      }

      id = R.id.toolbar_center_container;
      ConstraintLayout toolbarCenterContainer = rootView.findViewById(id);
      if (toolbarCenterContainer == null) {
        break missingId;
      }

      // No lookup is made here, and id is left unchanged. The cast fails with ClassCastException
      // if the layout root is not a ConstraintLayout, and the same object becomes both
      // toolbarContainer and rootView.
      ConstraintLayout toolbarContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar_sub_title;
      TextView toolbarSubTitle = rootView.findViewById(id);
      if (toolbarSubTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new BaseToolbarBinding((ConstraintLayout) rootView, leftContainer, line, rightContainer,
          statusBarMarginView, toolbarCenterContainer, toolbarContainer, toolbarSubTitle,
          toolbarTitle);
    }
    // The break leaves id at the ID whose lookup returned null; for example, a missing subtitle
    // reports the resource name for toolbar_sub_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the frm_toolbar layout, rooted at a ConstraintLayout.
 * inflate parses the layout, adds it to the parent when asked, and passes it to bind. bind finds
 * six children by ID and uses the root itself as toolbarContainer. It returns only when every
 * lookup succeeds; otherwise it throws with the name of the first missing ID.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;

public final class FrmToolbarBinding implements ViewBinding {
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
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final TextView toolbarSubTitle;

  @NonNull
  public final TextView toolbarTitle;

  private FrmToolbarBinding(@NonNull ConstraintLayout rootView,
                            @NonNull LinearLayout leftContainer, @NonNull View line,
                            @NonNull LinearLayout rightContainer, @NonNull View statusBarMarginView,
                            @NonNull ConstraintLayout toolbarContainer,
                            @NonNull TextView toolbarSubTitle, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.line = line;
    this.rightContainer = rightContainer;
    this.statusBarMarginView = statusBarMarginView;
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
  public static FrmToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching happens through addView below, so bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.frm_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmToolbarBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID, which is then reported.
    int id;
    // id is set before each lookup, so a break carries the first missing ID to the throw. For
    // example, if left_container and line exist but right_container does not, id is
    // R.id.right_container, and status_bar_margin_view and the titles are not searched.
    missingId: {
      id = R.id.left_container;
      LinearLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.line;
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

      // Taken by cast instead of lookup, so this step cannot break out of the block. It throws
      // ClassCastException if the root is not a ConstraintLayout.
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

      return new FrmToolbarBinding((ConstraintLayout) rootView, leftContainer, line, rightContainer,
          statusBarMarginView, toolbarContainer, toolbarSubTitle, toolbarTitle);
    }
    // Reached only via a break. It converts the stored id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog layout, a CardView root holding a container LinearLayout, title and content
 * text views, left and right ECHideTextView buttons and a divider view. Both inflate overloads
 * funnel into bind. bind looks up the six children in a fixed order, throws NullPointerException
 * naming the first one absent, and otherwise builds an immutable holder. getRoot returns the card
 * so a dialog can use it as content.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECHideTextView;

public final class EcDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout ecDialogViewContainer;

  @NonNull
  public final TextView ecTvDialogContent;

  @NonNull
  public final TextView ecTvDialogTitle;

  @NonNull
  public final ECHideTextView ecTvLeft;

  @NonNull
  public final ECHideTextView ecTvRight;

  @NonNull
  public final View vUiLine;

  private EcDialogBinding(@NonNull CardView rootView,
      @NonNull LinearLayout ecDialogViewContainer, @NonNull TextView ecTvDialogContent,
      @NonNull TextView ecTvDialogTitle, @NonNull ECHideTextView ecTvLeft,
      @NonNull ECHideTextView ecTvRight, @NonNull View vUiLine) {
    this.rootView = rootView;
    this.ecDialogViewContainer = ecDialogViewContainer;
    this.ecTvDialogContent = ecTvDialogContent;
    this.ecTvDialogTitle = ecTvDialogTitle;
    this.ecTvLeft = ecTvLeft;
    this.ecTvRight = ecTvRight;
    this.vUiLine = vUiLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EcDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card's own layout_width and layout_height attributes are not turned
    // into layout params here; whatever hosts the card decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the card itself, which bind needs for its cast.
    // Adding by hand requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ec_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup share one error path. Because id is set before
    // each search, a missing ec_tv_left, for instance, reports ec_tv_left even though the
    // container, content and title were found.
    missingId: {
      id = R.id.ec_dialog_view_container;
      LinearLayout ecDialogViewContainer = (LinearLayout) rootView.findViewById(id);
      if (ecDialogViewContainer == null) {
        break missingId;
      }

      id = R.id.ec_tv_dialog_content;
      TextView ecTvDialogContent = (TextView) rootView.findViewById(id);
      if (ecTvDialogContent == null) {
        break missingId;
      }

      id = R.id.ec_tv_dialog_title;
      TextView ecTvDialogTitle = (TextView) rootView.findViewById(id);
      if (ecTvDialogTitle == null) {
        break missingId;
      }

      id = R.id.ec_tv_left;
      // The cast requires both side buttons to be ECHideTextView. A plain TextView with this id
      // fails with ClassCastException, not the missing-id message.
      ECHideTextView ecTvLeft = (ECHideTextView) rootView.findViewById(id);
      if (ecTvLeft == null) {
        break missingId;
      }

      id = R.id.ec_tv_right;
      ECHideTextView ecTvRight = (ECHideTextView) rootView.findViewById(id);
      if (ecTvRight == null) {
        break missingId;
      }

      id = R.id.v_ui_line;
      // The divider is kept as plain View, so its widget type in the layout may change without
      // touching this lookup.
      View vUiLine = rootView.findViewById(id);
      if (vUiLine == null) {
        break missingId;
      }

      // The root must be a CardView. The cast runs only after all six children were found.
      return new EcDialogBinding((CardView) rootView, ecDialogViewContainer, ecTvDialogContent,
          ecTvDialogTitle, ecTvLeft, ecTvRight, vUiLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

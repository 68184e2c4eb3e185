/*
 * Binds the wpl_card_two_module layout, a ConstraintLayout root with two numbered sets, each made
 * of a Group, a QMUIRadiusImageView and a TextView. An instance is built through inflate and then
 * bind. bind resolves all six children by id and creates the instance only when none is missing,
 * throwing otherwise. Fields are final and assigned once, so a binding stays tied to the one
 * inflated tree it was built from.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class WplCardTwoModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group pushes its visibility onto whichever views it references in the
   * layout, so toggling group1 or group2 changes those views together.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final Group group2;

  @NonNull
  public final QMUIRadiusImageView qivIcon1;

  @NonNull
  public final QMUIRadiusImageView qivIcon2;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  /**
   * Parameter order must match the argument list in bind; several parameters share a type, so
   * swapping two would still compile but wire the wrong view.
   */
  private WplCardTwoModuleBinding(@NonNull ConstraintLayout rootView, @NonNull Group group1,
      @NonNull Group group2, @NonNull QMUIRadiusImageView qivIcon1,
      @NonNull QMUIRadiusImageView qivIcon2, @NonNull TextView tvName1, @NonNull TextView tvName2) {
    this.rootView = rootView;
    this.group1 = group1;
    this.group2 = group2;
    this.qivIcon1 = qivIcon1;
    this.qivIcon2 = qivIcon2;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplCardTwoModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a standalone card: with no parent, the root's layout_* attributes are
    // not resolved against one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplCardTwoModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the card's root; the parent, if any, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.wpl_card_two_module, parent, false);
    // True requires a non-null parent, and the card is appended as that parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplCardTwoModuleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.group1;
      Group group1 = rootView.findViewById(id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group2;
      Group group2 = rootView.findViewById(id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.qiv_icon1;
      QMUIRadiusImageView qivIcon1 = rootView.findViewById(id);
      if (qivIcon1 == null) {
        break missingId;
      }

      id = R.id.qiv_icon2;
      QMUIRadiusImageView qivIcon2 = rootView.findViewById(id);
      if (qivIcon2 == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = rootView.findViewById(id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      // Reached only after all six checks pass; the cast to ConstraintLayout is the last step that
      // can fail here.
      return new WplCardTwoModuleBinding((ConstraintLayout) rootView, group1, group2, qivIcon1,
          qivIcon2, tvName1, tvName2);
    }
    // Example: with group2 missing, group1 was found, id was then set to R.id.group2, the lookup
    // returned null, and the message names group2; the four later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

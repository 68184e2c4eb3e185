/*
 * Binds the frm_card_actions_widget_hori layout, whose views are inflated straight into a parent
 * the caller supplies, to typed fields for two round buttons and two radius images. The root it
 * holds is that parent itself, so getRoot returns the caller's ViewGroup. The only inflate here
 * takes the parent as a required argument.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FrmCardActionsWidgetHoriBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QMUIRoundButton qbtnLeft2;

  @NonNull
  public final QMUIRoundButton qbtnRight2;

  @NonNull
  public final QMUIRadiusImageView qivLeft1;

  @NonNull
  public final QMUIRadiusImageView qivRight1;

  private FrmCardActionsWidgetHoriBinding(@NonNull View rootView,
      @NonNull QMUIRoundButton qbtnLeft2, @NonNull QMUIRoundButton qbtnRight2,
      @NonNull QMUIRadiusImageView qivLeft1, @NonNull QMUIRadiusImageView qivRight1) {
    this.rootView = rootView;
    this.qbtnLeft2 = qbtnLeft2;
    this.qbtnRight2 = qbtnRight2;
    this.qivLeft1 = qivLeft1;
    this.qivRight1 = qivRight1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the two-argument inflate attaches the layout's content directly
   * to it; bind then searches the parent for the four ids.
   */
  @NonNull
  public static FrmCardActionsWidgetHoriBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at run time, so a null parent fails here with the message
    // "parent" rather than somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.frm_card_actions_widget_hori, parent);
    return bind(parent);
  }

  @NonNull
  public static FrmCardActionsWidgetHoriBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported after the block.
    int id;
    // The order is left button, right button, left image, right image, and the first missing view
    // is the one named. Because the search covers every descendant of the parent, a matching id
    // anywhere under it also satisfies a lookup.
    missingId: {
      id = R.id.qbtn_left_2;
      QMUIRoundButton qbtnLeft2 = rootView.findViewById(id);
      if (qbtnLeft2 == null) {
        break missingId;
      }

      id = R.id.qbtn_right_2;
      QMUIRoundButton qbtnRight2 = rootView.findViewById(id);
      if (qbtnRight2 == null) {
        break missingId;
      }

      id = R.id.qiv_left_1;
      QMUIRadiusImageView qivLeft1 = rootView.findViewById(id);
      if (qivLeft1 == null) {
        break missingId;
      }

      id = R.id.qiv_right_1;
      QMUIRadiusImageView qivRight1 = rootView.findViewById(id);
      if (qivRight1 == null) {
        break missingId;
      }

      return new FrmCardActionsWidgetHoriBinding(rootView, qbtnLeft2, qbtnRight2, qivLeft1,
          qivRight1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

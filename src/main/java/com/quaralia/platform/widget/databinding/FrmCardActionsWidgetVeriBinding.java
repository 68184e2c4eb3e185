/*
 * Binds the four views of the frm_card_actions_widget_veri layout. inflate pours that layout
 * straight into a caller-supplied parent. bind then finds two QMUIRoundButton and two
 * QMUIRadiusImageView children by id under that parent. The parent, not a view from the layout,
 * becomes the root that getRoot returns. A missing child makes bind throw a NullPointerException
 * naming its resource id.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FrmCardActionsWidgetVeriBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view was passed to bind. It is typed as plain
   * View because no single view of the layout serves as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final QMUIRoundButton qbtnBottom2;

  @NonNull
  public final QMUIRoundButton qbtnTop2;

  @NonNull
  public final QMUIRadiusImageView qivBottom1;

  @NonNull
  public final QMUIRadiusImageView qivTop1;

  private FrmCardActionsWidgetVeriBinding(@NonNull View rootView,
      @NonNull QMUIRoundButton qbtnBottom2, @NonNull QMUIRoundButton qbtnTop2,
      @NonNull QMUIRadiusImageView qivBottom1, @NonNull QMUIRadiusImageView qivTop1) {
    this.rootView = rootView;
    this.qbtnBottom2 = qbtnBottom2;
    this.qbtnTop2 = qbtnTop2;
    this.qivBottom1 = qivBottom1;
    this.qivTop1 = qivTop1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmCardActionsWidgetVeriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is required because the layout's views have nowhere else to go; passing null fails
    // here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to it, so bind
    // has to search parent rather than a returned child.
    inflater.inflate(R.layout.frm_card_actions_widget_veri, parent);
    return bind(parent);
  }

  @NonNull
  public static FrmCardActionsWidgetVeriBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed null check jumps past the return to the throw below, with id still holding the
    // lookup that failed.
    missingId: {
      id = R.id.qbtn_bottom_2;
      QMUIRoundButton qbtnBottom2 = (QMUIRoundButton) rootView.findViewById(id);
      if (qbtnBottom2 == null) {
        break missingId;
      }

      id = R.id.qbtn_top_2;
      QMUIRoundButton qbtnTop2 = (QMUIRoundButton) rootView.findViewById(id);
      if (qbtnTop2 == null) {
        break missingId;
      }

      id = R.id.qiv_bottom_1;
      QMUIRadiusImageView qivBottom1 = (QMUIRadiusImageView) rootView.findViewById(id);
      if (qivBottom1 == null) {
        break missingId;
      }

      id = R.id.qiv_top_1;
      QMUIRadiusImageView qivTop1 = (QMUIRadiusImageView) rootView.findViewById(id);
      if (qivTop1 == null) {
        break missingId;
      }

      return new FrmCardActionsWidgetVeriBinding(rootView, qbtnBottom2, qbtnTop2, qivBottom1,
          qivTop1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the single-choice sheet's menu layout: a LinearLayout root holding a close ImageView, a
 * QMUIButton submit button, a MaxHeightRecyclerView for the rows and a title TextView. The inflate
 * overloads and bind all end in one bind call. It resolves the four children in a fixed order and
 * either returns a fully populated binding or throws naming the first id it could not find.
 * getRoot hands back the LinearLayout so it can be set as the content of whatever hosts the menu.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.popmenu.single_choice.MaxHeightRecyclerView;
import com.qmuiteam.qmui.layout.QMUIButton;

public final class FrmPopupSinglechoicesheetMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final QMUIButton qmbtSubmit;

  @NonNull
  public final MaxHeightRecyclerView rvItem;

  @NonNull
  public final TextView tvTitle;

  private FrmPopupSinglechoicesheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull QMUIButton qmbtSubmit,
      @NonNull MaxHeightRecyclerView rvItem, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.qmbtSubmit = qmbtSubmit;
    this.rvItem = rvItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmPopupSinglechoicesheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmPopupSinglechoicesheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets its layout params apply while keeping the return value
    // as this layout's root, which bind needs for its cast and lookups.
    View root = inflater.inflate(R.layout.frm_popup_singlechoicesheet_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmPopupSinglechoicesheetMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The lookup order decides which id is reported. For example, if both rv_item and tv_title are
    // absent, the block exits at rv_item, so that name appears in the message and tv_title is
    // never checked.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.qmbt_submit;
      QMUIButton qmbtSubmit = rootView.findViewById(id);
      if (qmbtSubmit == null) {
        break missingId;
      }

      id = R.id.rv_item;
      MaxHeightRecyclerView rvItem = rootView.findViewById(id);
      if (rvItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of another type throws ClassCastException even
      // when all four children were found.
      return new FrmPopupSinglechoicesheetMenuBinding((LinearLayout) rootView, ivClose, qmbtSubmit,
          rvItem, tvTitle);
    }
    // getResourceName turns the numeric id into its readable package:type/name form, so the
    // message names the missing view rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

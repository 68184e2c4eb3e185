/*
 * Wraps one row of a single-choice sheet, a RelativeLayout holding a selection ImageView and a
 * content TextView, so callers reach both children through fields instead of repeated lookups.
 * Both inflate overloads build the layout and pass its root to bind. A view that is already
 * inflated can go straight to bind. bind finds each child by id and throws at once if one is
 * absent, so every instance it returns has all of its fields set.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmPopupSinglechoicesheetItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvContent;

  private FrmPopupSinglechoicesheetItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSelected, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmPopupSinglechoicesheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmPopupSinglechoicesheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so the call returns the layout's own root.
    // The parent still supplies layout params. Attaching afterwards by hand means bind always
    // receives the RelativeLayout, not the parent. If attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.frm_popup_singlechoicesheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmPopupSinglechoicesheetItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_selected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout. A different root type that has the same
      // child ids fails here with ClassCastException.
      return new FrmPopupSinglechoicesheetItemBinding((RelativeLayout) rootView, ivSelected,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

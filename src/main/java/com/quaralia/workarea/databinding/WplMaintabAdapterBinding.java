/*
 * Gives typed access to the views of the wpl_maintab_adapter layout, whose top view is a
 * RelativeLayout. inflate creates the tree and calls bind on its root. bind finds six views by ID
 * in order and builds an instance holding them, or throws naming the first ID not found.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workarea.R;

public final class WplMaintabAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivUnselected;

  /**
   * Both tips and tvTips are required: one as an ImageView, the other as a BadgeView under
   * tv_tips, so the layout must contain both IDs.
   */
  @NonNull
  public final ImageView tips;

  @NonNull
  public final TextView tvTab;

  @NonNull
  public final BadgeView tvTips;

  private WplMaintabAdapterBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fl,
      @NonNull ImageView ivSelected, @NonNull ImageView ivUnselected, @NonNull ImageView tips,
      @NonNull TextView tvTab, @NonNull BadgeView tvTips) {
    this.rootView = rootView;
    this.fl = fl;
    this.ivSelected = ivSelected;
    this.ivUnselected = ivUnselected;
    this.tips = tips;
    this.tvTab = tvTab;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMaintabAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMaintabAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false yields the layout's root even when a parent is given; the
    // addView call below is the only attaching step.
    View root = inflater.inflate(R.layout.wpl_maintab_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMaintabAdapterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // The break leaves id at the ID that failed. If fl, iv_selected and iv_unselected are present
    // but tips is absent, the exception is built from R.id.tips.
    missingId: {
      id = R.id.fl;
      FrameLayout fl = rootView.findViewById(id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.iv_unselected;
      ImageView ivUnselected = rootView.findViewById(id);
      if (ivUnselected == null) {
        break missingId;
      }

      id = R.id.tips;
      ImageView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_tab;
      TextView tvTab = rootView.findViewById(id);
      if (tvTab == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; the cast throws ClassCastException for any other
      // view, even after all six lookups succeed.
      return new WplMaintabAdapterBinding((RelativeLayout) rootView, fl, ivSelected, ivUnselected,
          tips, tvTab, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

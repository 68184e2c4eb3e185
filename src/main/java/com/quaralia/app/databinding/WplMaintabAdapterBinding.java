/*
 * Holds typed references to six views of an inflated layout whose root is a RelativeLayout: a
 * FrameLayout, three ImageViews, a TextView and a BadgeView. inflate builds the tree and passes
 * its root to bind, which looks up the six ids in a fixed order. It builds the binding only if all
 * six are present; otherwise it throws, naming the first missing id. Fields are final and set
 * once, so one binding stays tied to one view tree.
 */
package com.quaralia.app.databinding;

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

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;

public final class WplMaintabAdapterBinding implements ViewBinding {
  /**
   * Never looked up by id: bind casts the view it receives, so the layout's root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivUnselected;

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
    // No parent is given, so the root is returned unattached, without parent LayoutParams, and the
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMaintabAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's LayoutParams here. The addView below does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_maintab_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMaintabAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup searches the whole tree under rootView. A match of the wrong class throws
    // ClassCastException on assignment instead of reaching its null check.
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
      // tv_tips is typed as BadgeView, so the view with that id must be that class or a subclass
      // of it.
      BadgeView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast of rootView happens here, after them,
      // so a missing id is reported before a wrong root class.
      return new WplMaintabAdapterBinding((RelativeLayout) rootView, fl, ivSelected, ivUnselected,
          tips, tvTab, tvTips);
    }
    // With every view present except tv_tab, id still holds R.id.tv_tab, so the message ends in
    // id/tv_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

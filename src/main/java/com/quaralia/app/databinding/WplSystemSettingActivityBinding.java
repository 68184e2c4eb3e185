/*
 * Binds six children of the wpl_system_setting_activity layout (a QMUIRoundButton, an ImageView, a
 * RecyclerView, two TextViews and a plain View) to final fields on a ConstraintLayout root.
 * inflate builds the tree and passes the root to bind. bind looks up each id in turn and
 * constructs the object only when all six are present. Otherwise it throws a NullPointerException
 * naming the first id that could not be found.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplSystemSettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as QMUIRoundButton, so the layout must declare that class for this id; a different class
   * under the same id makes the assignment in bind fail with a ClassCastException.
   */
  @NonNull
  public final QMUIRoundButton btnLogout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView rvSettingItem;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View view;

  private WplSystemSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogout, @NonNull ImageView ivIcon,
      @NonNull RecyclerView rvSettingItem, @NonNull TextView tvAppname, @NonNull TextView tvVersion,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.ivIcon = ivIcon;
    this.rvSettingItem = rvSettingItem;
    this.tvAppname = tvAppname;
    this.tvVersion = tvVersion;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides how the layout params are built; the optional addView below does the
    // attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_system_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSystemSettingActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups follow the order of the constructor's parameters; the id variable always holds the
      // id of the current lookup, so the error below names the one that failed.
      id = R.id.btn_logout;
      QMUIRoundButton btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_setting_item;
      RecyclerView rvSettingItem = rootView.findViewById(id);
      if (rvSettingItem == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = rootView.findViewById(id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // All six views are non-null here, which the @NonNull fields depend on, since nothing checks
      // them again later.
      return new WplSystemSettingActivityBinding((ConstraintLayout) rootView, btnLogout, ivIcon,
          rvSettingItem, tvAppname, tvVersion, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the wpl_about_activity layout. Callers either inflate the
 * layout, which creates the tree and then calls bind on its root, or call bind directly on an
 * existing root. bind fetches fourteen views by ID in a fixed order and hands them, with the root,
 * to the private constructor. As a result every field is set once and is non-null on a returned
 * instance.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workarea.R;

public final class WplAboutActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the layout's LinearLayout
   * type rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlIntro;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlService;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlUpdate;

  @NonNull
  public final RelativeLayout rlUpdateLogs;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvArrow;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvNoupdate;

  @NonNull
  public final TextView tvProvision;

  /**
   * Typed as BadgeView rather than TextView, so the view under tv_tips must be a BadgeView, or the
   * assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final BadgeView tvTips;

  @NonNull
  public final TextView tvVersion;

  private WplAboutActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout rlIntro, @NonNull RelativeLayout rlPrivacy,
      @NonNull RelativeLayout rlService, @NonNull RelativeLayout rlShare,
      @NonNull RelativeLayout rlUpdate, @NonNull RelativeLayout rlUpdateLogs,
      @NonNull TextView tvAppname, @NonNull TextView tvArrow, @NonNull TextView tvCopyright,
      @NonNull TextView tvNoupdate, @NonNull TextView tvProvision, @NonNull BadgeView tvTips,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rlIntro = rlIntro;
    this.rlPrivacy = rlPrivacy;
    this.rlService = rlService;
    this.rlShare = rlShare;
    this.rlUpdate = rlUpdate;
    this.rlUpdateLogs = rlUpdateLogs;
    this.tvAppname = tvAppname;
    this.tvArrow = tvArrow;
    this.tvCopyright = tvCopyright;
    this.tvNoupdate = tvNoupdate;
    this.tvProvision = tvProvision;
    this.tvTips = tvTips;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the inflated root is built without layout
    // parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent. The parent is used only to create matching layout
    // parameters, and the root is added by hand afterwards.
    View root = inflater.inflate(R.layout.wpl_about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplAboutActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup jumps past the return to the code after this block, with id still holding
    // the ID just tried. For example, if the first six views are found but rl_updateLogs is not,
    // id equals R.id.rl_updateLogs and the later views are never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rl_intro;
      RelativeLayout rlIntro = rootView.findViewById(id);
      if (rlIntro == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      RelativeLayout rlPrivacy = rootView.findViewById(id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rl_service;
      RelativeLayout rlService = rootView.findViewById(id);
      if (rlService == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = rootView.findViewById(id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_update;
      RelativeLayout rlUpdate = rootView.findViewById(id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = R.id.rl_updateLogs;
      RelativeLayout rlUpdateLogs = rootView.findViewById(id);
      if (rlUpdateLogs == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = rootView.findViewById(id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_arrow;
      TextView tvArrow = rootView.findViewById(id);
      if (tvArrow == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_noupdate;
      TextView tvNoupdate = rootView.findViewById(id);
      if (tvNoupdate == null) {
        break missingId;
      }

      id = R.id.tv_provision;
      TextView tvProvision = rootView.findViewById(id);
      if (tvProvision == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      return new WplAboutActivityBinding((LinearLayout) rootView, ivIcon, rlIntro, rlPrivacy,
          rlService, rlShare, rlUpdate, rlUpdateLogs, tvAppname, tvArrow, tvCopyright, tvNoupdate,
          tvProvision, tvTips, tvVersion);
    }
    // getResourceName turns the numeric ID into its full resource name (package, type and entry),
    // so the message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wpl_about_activity layout, storing its LinearLayout root and eleven views: six
 * RelativeLayout rows, four TextViews and one BadgeView. inflate creates the tree from the layout
 * and passes it to bind; bind can also be called on a tree built elsewhere, as long as it holds
 * all eleven IDs. Lookups follow the order of the fields, and the first ID that findViewById
 * cannot resolve ends the bind with a NullPointerException, so a returned binding never holds a
 * null view. The constructor is private and only stores references, and only bind calls it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;

public final class WplAboutActivityBinding implements ViewBinding {
  /**
   * Private, but getRoot returns it as a LinearLayout, so callers get the concrete type without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvArrow;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvNoupdate;

  @NonNull
  public final TextView tvProvision;

  /**
   * Typed as BadgeView, so bind casts the tv_tips lookup to that class and throws
   * ClassCastException if the view with that ID is of another class.
   */
  @NonNull
  public final BadgeView tvTips;

  private WplAboutActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlIntro, @NonNull RelativeLayout rlPrivacy,
      @NonNull RelativeLayout rlService, @NonNull RelativeLayout rlShare,
      @NonNull RelativeLayout rlUpdate, @NonNull RelativeLayout rlUpdateLogs,
      @NonNull TextView tvArrow, @NonNull TextView tvCopyright, @NonNull TextView tvNoupdate,
      @NonNull TextView tvProvision, @NonNull BadgeView tvTips) {
    this.rootView = rootView;
    this.rlIntro = rlIntro;
    this.rlPrivacy = rlPrivacy;
    this.rlService = rlService;
    this.rlShare = rlShare;
    this.rlUpdate = rlUpdate;
    this.rlUpdateLogs = rlUpdateLogs;
    this.tvArrow = tvArrow;
    this.tvCopyright = tvCopyright;
    this.tvNoupdate = tvNoupdate;
    this.tvProvision = tvProvision;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the parent still gives the inflater a source for the root's layout
   * params; with true, addView attaches the root, and parent must be non-null.
   */
  @NonNull
  public static WplAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplAboutActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are absent: with rl_intro and
      // tv_tips both gone, rl_intro is named.
      id = R.id.rl_intro;
      RelativeLayout rlIntro = (RelativeLayout) rootView.findViewById(id);
      if (rlIntro == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      RelativeLayout rlPrivacy = (RelativeLayout) rootView.findViewById(id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rl_service;
      RelativeLayout rlService = (RelativeLayout) rootView.findViewById(id);
      if (rlService == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = (RelativeLayout) rootView.findViewById(id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_update;
      RelativeLayout rlUpdate = (RelativeLayout) rootView.findViewById(id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = R.id.rl_updateLogs;
      RelativeLayout rlUpdateLogs = (RelativeLayout) rootView.findViewById(id);
      if (rlUpdateLogs == null) {
        break missingId;
      }

      id = R.id.tv_arrow;
      TextView tvArrow = (TextView) rootView.findViewById(id);
      if (tvArrow == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = (TextView) rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_noupdate;
      TextView tvNoupdate = (TextView) rootView.findViewById(id);
      if (tvNoupdate == null) {
        break missingId;
      }

      id = R.id.tv_provision;
      TextView tvProvision = (TextView) rootView.findViewById(id);
      if (tvProvision == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = (BadgeView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast only here, after all eleven lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-ID error.
      return new WplAboutActivityBinding((LinearLayout) rootView, rlIntro, rlPrivacy, rlService,
          rlShare, rlUpdate, rlUpdateLogs, tvArrow, tvCopyright, tvNoupdate, tvProvision, tvTips);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_tips is reported as
    // "com.quaralia.app:id/tv_tips".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

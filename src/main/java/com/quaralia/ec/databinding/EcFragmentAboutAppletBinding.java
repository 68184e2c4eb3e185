/*
 * Inflates or wraps the ec_fragment_about_applet layout and keeps typed references to its root
 * ConstraintLayout and twelve child views, so callers can reach them without repeated lookups.
 * Both inflate overloads end in bind, the one place where views are resolved. bind looks up each
 * required id under the root in a fixed order and builds an instance only when every one is found.
 * A missing child ends bind with a NullPointerException naming that id's resource, and a root that
 * is not a ConstraintLayout fails the cast with a ClassCastException.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECStatusItemView;
import com.quaralia.ec.ui.widget.view.ECTextView;

public final class EcFragmentAboutAppletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ECStatusItemView llMore;

  @NonNull
  public final ECStatusItemView llPerf;

  @NonNull
  public final ECStatusItemView llTeam;

  @NonNull
  public final ECStatusItemView llTeamProduct;

  @NonNull
  public final ECTextView tvInto;

  @NonNull
  public final ECTextView tvShare;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  /**
   * Private, so instances come only from bind, which supplies non-null views that all belong to
   * one hierarchy.
   */
  private EcFragmentAboutAppletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull ImageView ivIcon, @NonNull ECStatusItemView llMore,
      @NonNull ECStatusItemView llPerf, @NonNull ECStatusItemView llTeam,
      @NonNull ECStatusItemView llTeamProduct, @NonNull ECTextView tvInto,
      @NonNull ECTextView tvShare, @NonNull TextView tvTitle, @NonNull View vDivider,
      @NonNull View vLine, @NonNull View vLine1) {
    this.rootView = rootView;
    this.content = content;
    this.ivIcon = ivIcon;
    this.llMore = llMore;
    this.llPerf = llPerf;
    this.llTeam = llTeam;
    this.llTeamProduct = llTeamProduct;
    this.tvInto = tvInto;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcFragmentAboutAppletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no container to apply to and
    // nothing is attached; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcFragmentAboutAppletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout params are built from it, but always inflates with attach
    // set to false: with true, LayoutInflater would return the parent instead of the new root, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.ec_fragment_about_applet, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcFragmentAboutAppletBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so only the first absent id is reported: if content is found
      // but iv_icon is not, id still holds the iv_icon id at the break.
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_more;
      ECStatusItemView llMore = rootView.findViewById(id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_perf;
      ECStatusItemView llPerf = rootView.findViewById(id);
      if (llPerf == null) {
        break missingId;
      }

      id = R.id.ll_team;
      ECStatusItemView llTeam = rootView.findViewById(id);
      if (llTeam == null) {
        break missingId;
      }

      id = R.id.ll_team_product;
      ECStatusItemView llTeamProduct = rootView.findViewById(id);
      if (llTeamProduct == null) {
        break missingId;
      }

      id = R.id.tv_into;
      ECTextView tvInto = rootView.findViewById(id);
      if (tvInto == null) {
        break missingId;
      }

      id = R.id.tv_share;
      ECTextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line_1;
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new EcFragmentAboutAppletBinding((ConstraintLayout) rootView, content, ivIcon, llMore,
          llPerf, llTeam, llTeamProduct, tvInto, tvShare, tvTitle, vDivider, vLine, vLine1);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tool dialog layout: a LinearLayout root with an ECImageView icon, title and right-tip
 * rows, two RecyclerViews and cancel, page, right-tip and title text views. Both inflate overloads
 * end in bind. bind looks up the nine children in field order and throws on the first one absent,
 * so every public field of a returned holder is non-null. getRoot returns the outer layout for the
 * caller to display.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECImageView;

public final class EcDialogToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECImageView ivIcon;

  @NonNull
  public final LinearLayout llRightTip;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * rlvFirst and rlvSecond are two separate lists. The binding attaches neither an adapter nor any
   * listener, so whatever drives them must set those up.
   */
  @NonNull
  public final RecyclerView rlvFirst;

  @NonNull
  public final RecyclerView rlvSecond;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvRightTip;

  @NonNull
  public final TextView tvTitle;

  private EcDialogToolBinding(@NonNull LinearLayout rootView, @NonNull ECImageView ivIcon,
      @NonNull LinearLayout llRightTip, @NonNull LinearLayout llTitle,
      @NonNull RecyclerView rlvFirst, @NonNull RecyclerView rlvSecond, @NonNull TextView tvCancel,
      @NonNull TextView tvPage, @NonNull TextView tvRightTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llRightTip = llRightTip;
    this.llTitle = llTitle;
    this.rlvFirst = rlvFirst;
    this.rlvSecond = rlvSecond;
    this.tvCancel = tvCancel;
    this.tvPage = tvPage;
    this.tvRightTip = tvRightTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcDialogToolBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params are applied, so the root's own size
    // attributes are not turned into params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcDialogToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflating with false returns the layout root itself, so bind works on the same view
    // whether or not attachToParent is set. Attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.ec_dialog_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcDialogToolBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups share one error path. id is updated before every search, so for example if the
    // icon, both rows and both lists are found but tv_page is not, id holds tv_page when the break
    // leaves the block.
    missingId: {
      id = R.id.iv_icon;
      // The icon must be an ECImageView, the same widget class used for the permission dialog's
      // iv_icon. A different class fails with ClassCastException.
      ECImageView ivIcon = (ECImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_right_tip;
      LinearLayout llRightTip = (LinearLayout) rootView.findViewById(id);
      if (llRightTip == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rlv_first;
      RecyclerView rlvFirst = (RecyclerView) rootView.findViewById(id);
      if (rlvFirst == null) {
        break missingId;
      }

      id = R.id.rlv_second;
      RecyclerView rlvSecond = (RecyclerView) rootView.findViewById(id);
      if (rlvSecond == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = (TextView) rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_right_tip;
      TextView tvRightTip = (TextView) rootView.findViewById(id);
      if (tvRightTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root must be a LinearLayout or the cast
      // fails here.
      return new EcDialogToolBinding((LinearLayout) rootView, ivIcon, llRightTip, llTitle, rlvFirst,
          rlvSecond, tvCancel, tvPage, tvRightTip, tvTitle);
    }
    // The int id of the first absent view is turned into its resource name. The resulting
    // NullPointerException replaces any holder, so callers never see a partially bound dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the frm_scan_activity layout, a RelativeLayout root with nine required children. These are
 * two LinearLayouts named as bars, a plain View, three RoundedImageViews, a history LinearLayout
 * and NbTextView, and an EZXingView. inflate creates the tree, and bind resolves every child in a
 * fixed order, so a binding exists only when the whole set is present. Each field is final and set
 * once in the private constructor, so the references belong to that single view tree.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.component.scan.EZXingView;
import com.quaralia.ui.widget.NbTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FrmScanActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerNbbar;

  /**
   * Typed as View, so the layout may use any view class for this ID and no cast can fail for it.
   */
  @NonNull
  public final View centerview;

  @NonNull
  public final RoundedImageView ivBack;

  @NonNull
  public final RoundedImageView ivLight;

  @NonNull
  public final RoundedImageView ivPhoto;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout scanNbbar;

  @NonNull
  public final NbTextView tvHistory;

  @NonNull
  public final EZXingView zxingview;

  private FrmScanActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout centerNbbar, @NonNull View centerview, @NonNull RoundedImageView ivBack,
      @NonNull RoundedImageView ivLight, @NonNull RoundedImageView ivPhoto,
      @NonNull LinearLayout llHistory, @NonNull LinearLayout scanNbbar,
      @NonNull NbTextView tvHistory, @NonNull EZXingView zxingview) {
    this.rootView = rootView;
    this.centerNbbar = centerNbbar;
    this.centerview = centerview;
    this.ivBack = ivBack;
    this.ivLight = ivLight;
    this.ivPhoto = ivPhoto;
    this.llHistory = llHistory;
    this.scanNbbar = scanNbbar;
    this.tvHistory = tvHistory;
    this.zxingview = zxingview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params; attaching is left to the addView call
    // so it happens once and only when requested.
    View root = inflater.inflate(R.layout.frm_scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmScanActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The chain checks nine IDs in turn and stops at the first null; a layout missing both
      // iv_light and zxingview reports only iv_light.
      id = R.id.center_nbbar;
      LinearLayout centerNbbar = (LinearLayout) rootView.findViewById(id);
      if (centerNbbar == null) {
        break missingId;
      }

      id = R.id.centerview;
      // There is no cast here, unlike the other lookups, because the field keeps the general View
      // type.
      View centerview = rootView.findViewById(id);
      if (centerview == null) {
        break missingId;
      }

      id = R.id.iv_back;
      RoundedImageView ivBack = (RoundedImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_light;
      RoundedImageView ivLight = (RoundedImageView) rootView.findViewById(id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      RoundedImageView ivPhoto = (RoundedImageView) rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = (LinearLayout) rootView.findViewById(id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.scan_nbbar;
      LinearLayout scanNbbar = (LinearLayout) rootView.findViewById(id);
      if (scanNbbar == null) {
        break missingId;
      }

      id = R.id.tv_history;
      NbTextView tvHistory = (NbTextView) rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.zxingview;
      // The cast requires the element to be an EZXingView or a subclass; a different class under
      // this ID throws ClassCastException rather than the missing-view exception.
      EZXingView zxingview = (EZXingView) rootView.findViewById(id);
      if (zxingview == null) {
        break missingId;
      }

      return new FrmScanActivityBinding((RelativeLayout) rootView, centerNbbar, centerview, ivBack,
          ivLight, ivPhoto, llHistory, scanNbbar, tvHistory, zxingview);
    }
    // getResourceName converts the failed int ID back to a name, so the message gives the XML ID
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wpl_change_environment_activity layout, a ConstraintLayout root with one Button, three
 * EditTexts, three ImageViews, six TextViews and three plain Views. bind looks up all sixteen
 * children by id and calls the private constructor only when every one is found, so an existing
 * instance always has non-null fields. The inflate overloads only create the tree first. Several
 * ids, such as btn_save, iv_back and tv_platform_url, also appear in the change-env binding;
 * because findViewById searches only below the given root, each binding reads just its own tree.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplChangeEnvironmentActivityBinding implements ViewBinding {
  /**
   * Private and final; getRoot is the only access, and it returns the same object that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etPlatformKey;

  @NonNull
  public final EditText etPlatformName;

  @NonNull
  public final EditText etPlatformUrl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScan1;

  @NonNull
  public final ImageView ivScan2;

  @NonNull
  public final TextView tvMyselfEnv;

  @NonNull
  public final TextView tvPlatformKey;

  @NonNull
  public final TextView tvPlatformName;

  @NonNull
  public final TextView tvPlatformUrl;

  @NonNull
  public final TextView tvRecommendEnv;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  /**
   * Takes sixteen views in the order bind passes them; many share a type, so a misordered argument
   * compiles and silently binds the wrong view.
   */
  private WplChangeEnvironmentActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSave, @NonNull EditText etPlatformKey, @NonNull EditText etPlatformName,
      @NonNull EditText etPlatformUrl, @NonNull ImageView ivBack, @NonNull ImageView ivScan1,
      @NonNull ImageView ivScan2, @NonNull TextView tvMyselfEnv, @NonNull TextView tvPlatformKey,
      @NonNull TextView tvPlatformName, @NonNull TextView tvPlatformUrl,
      @NonNull TextView tvRecommendEnv, @NonNull TextView tvReset, @NonNull View vLine1,
      @NonNull View vLine2, @NonNull View vLine3) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etPlatformKey = etPlatformKey;
    this.etPlatformName = etPlatformName;
    this.etPlatformUrl = etPlatformUrl;
    this.ivBack = ivBack;
    this.ivScan1 = ivScan1;
    this.ivScan2 = ivScan2;
    this.tvMyselfEnv = tvMyselfEnv;
    this.tvPlatformKey = tvPlatformKey;
    this.tvPlatformName = tvPlatformName;
    this.tvPlatformUrl = tvPlatformUrl;
    this.tvRecommendEnv = tvRecommendEnv;
    this.tvReset = tvReset;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChangeEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's layout_* attributes are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChangeEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false because passing true would make inflate return the parent, which
    // bind would then search and cast instead of this layout's root.
    View root = inflater.inflate(R.layout.wpl_change_environment_activity, parent, false);
    // True requires a non-null parent, or addView throws a NullPointerException; the root becomes
    // the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChangeEnvironmentActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // Every lookup inside this block reassigns id first, so a break leaves id on the failing view.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_platform_key;
      EditText etPlatformKey = rootView.findViewById(id);
      if (etPlatformKey == null) {
        break missingId;
      }

      id = R.id.et_platform_name;
      EditText etPlatformName = rootView.findViewById(id);
      if (etPlatformName == null) {
        break missingId;
      }

      id = R.id.et_platform_url;
      EditText etPlatformUrl = rootView.findViewById(id);
      if (etPlatformUrl == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scan1;
      ImageView ivScan1 = rootView.findViewById(id);
      if (ivScan1 == null) {
        break missingId;
      }

      id = R.id.iv_scan2;
      ImageView ivScan2 = rootView.findViewById(id);
      if (ivScan2 == null) {
        break missingId;
      }

      id = R.id.tv_myself_env;
      TextView tvMyselfEnv = rootView.findViewById(id);
      if (tvMyselfEnv == null) {
        break missingId;
      }

      id = R.id.tv_platform_key;
      TextView tvPlatformKey = rootView.findViewById(id);
      if (tvPlatformKey == null) {
        break missingId;
      }

      id = R.id.tv_platform_name;
      TextView tvPlatformName = rootView.findViewById(id);
      if (tvPlatformName == null) {
        break missingId;
      }

      id = R.id.tv_platform_url;
      TextView tvPlatformUrl = rootView.findViewById(id);
      if (tvPlatformUrl == null) {
        break missingId;
      }

      id = R.id.tv_recommend_env;
      TextView tvRecommendEnv = rootView.findViewById(id);
      if (tvRecommendEnv == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = rootView.findViewById(id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = rootView.findViewById(id);
      if (vLine3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only check left once all sixteen views are found; a
      // different root type throws ClassCastException here.
      return new WplChangeEnvironmentActivityBinding((ConstraintLayout) rootView, btnSave,
          etPlatformKey, etPlatformName, etPlatformUrl, ivBack, ivScan1, ivScan2, tvMyselfEnv,
          tvPlatformKey, tvPlatformName, tvPlatformUrl, tvRecommendEnv, tvReset, vLine1, vLine2,
          vLine3);
    }
    // Example: if v_line2 is absent, fourteen lookups have succeeded, id holds R.id.v_line2, and
    // the message ends with its name in package:id/v_line2 form; v_line3 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so no binding with partly filled fields can escape bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

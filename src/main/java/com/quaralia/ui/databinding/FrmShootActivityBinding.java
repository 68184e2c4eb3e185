/*
 * Binds the frm_shoot_activity layout, a RelativeLayout root with nine required children. These
 * are a RecordedButton, a MovieRecorderView, four ImageViews, two TextViews and a LinearLayout.
 * inflate creates the view tree, and bind looks up every child in a fixed order. The binding is
 * built only if all are found; otherwise bind throws with the first missing ID. Every field is
 * final and assigned once in the private constructor, so a binding refers to exactly one inflated
 * tree.
 */
package com.quaralia.ui.databinding;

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

import com.quaralia.ui.R;
import com.quaralia.ui.component.media.MovieRecorderView;
import com.quaralia.ui.component.media.RecordedButton;

public final class FrmShootActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecordedButton btnShooting;

  @NonNull
  public final ImageView imgShootSwitchCamera;

  /**
   * Typed as MovieRecorderView, so the element with ID ll_shoot_content must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final MovieRecorderView llShootContent;

  @NonNull
  public final LinearLayout llShooting;

  @NonNull
  public final ImageView shootBack;

  @NonNull
  public final TextView shootHint;

  /**
   * Typed as ImageView, as is tvShootSend, so these two IDs must be image views in the layout, not
   * text views.
   */
  @NonNull
  public final ImageView tvShootDelete;

  @NonNull
  public final ImageView tvShootSend;

  @NonNull
  public final TextView tvShootTime;

  private FrmShootActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecordedButton btnShooting, @NonNull ImageView imgShootSwitchCamera,
      @NonNull MovieRecorderView llShootContent, @NonNull LinearLayout llShooting,
      @NonNull ImageView shootBack, @NonNull TextView shootHint, @NonNull ImageView tvShootDelete,
      @NonNull ImageView tvShootSend, @NonNull TextView tvShootTime) {
    this.rootView = rootView;
    this.btnShooting = btnShooting;
    this.imgShootSwitchCamera = imgShootSwitchCamera;
    this.llShootContent = llShootContent;
    this.llShooting = llShooting;
    this.shootBack = shootBack;
    this.shootHint = shootHint;
    this.tvShootDelete = tvShootDelete;
    this.tvShootSend = tvShootSend;
    this.tvShootTime = tvShootTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmShootActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmShootActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so bind always receives the
    // inflated root.
    View root = inflater.inflate(R.layout.frm_shoot_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmShootActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_shooting;
      RecordedButton btnShooting = (RecordedButton) rootView.findViewById(id);
      if (btnShooting == null) {
        break missingId;
      }

      id = R.id.img_shoot_switch_camera;
      ImageView imgShootSwitchCamera = (ImageView) rootView.findViewById(id);
      if (imgShootSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ll_shoot_content;
      // A view of another class under this ID makes the cast throw ClassCastException, not the
      // missing-view exception.
      MovieRecorderView llShootContent = (MovieRecorderView) rootView.findViewById(id);
      if (llShootContent == null) {
        break missingId;
      }

      id = R.id.ll_shooting;
      LinearLayout llShooting = (LinearLayout) rootView.findViewById(id);
      if (llShooting == null) {
        break missingId;
      }

      id = R.id.shoot_back;
      ImageView shootBack = (ImageView) rootView.findViewById(id);
      if (shootBack == null) {
        break missingId;
      }

      id = R.id.shoot_hint;
      TextView shootHint = (TextView) rootView.findViewById(id);
      if (shootHint == null) {
        break missingId;
      }

      // The lookups follow the alphabetical order of the ID names, which fixes which ID is
      // reported when several are missing: here tv_shoot_delete comes before tv_shoot_send.
      id = R.id.tv_shoot_delete;
      ImageView tvShootDelete = (ImageView) rootView.findViewById(id);
      if (tvShootDelete == null) {
        break missingId;
      }

      id = R.id.tv_shoot_send;
      ImageView tvShootSend = (ImageView) rootView.findViewById(id);
      if (tvShootSend == null) {
        break missingId;
      }

      id = R.id.tv_shoot_time;
      TextView tvShootTime = (TextView) rootView.findViewById(id);
      if (tvShootTime == null) {
        break missingId;
      }

      return new FrmShootActivityBinding((RelativeLayout) rootView, btnShooting,
          imgShootSwitchCamera, llShootContent, llShooting, shootBack, shootHint, tvShootDelete,
          tvShootSend, tvShootTime);
    }
    // The int ID left by the failed step is turned into its resource name, for example
    // package:id/shoot_hint, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

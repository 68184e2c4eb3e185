/*
 * Binds the wpl_change_env_activity layout. Its ConstraintLayout root holds one Button, an
 * NbEditText and an EditText, five ImageViews, four TextViews, a RecyclerView and two plain Views.
 * inflate creates the tree, and bind resolves all fifteen children by id, in the same order the
 * constructor takes them, before it builds the one instance. A single absent id aborts with an
 * exception that names it, so a caller never holds a partly bound object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class WplChangeEnvActivityBinding implements ViewBinding {
  /**
   * Private and final; getRoot is the only way out, and it returns the view that bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  /**
   * Typed as NbEditText while etPlatformUrl is a plain EditText. If either view's class changes in
   * the layout, the field type and the local variable in bind must change with it, or the
   * assignment from findViewById fails at run time with a ClassCastException.
   */
  @NonNull
  public final NbEditText etAppkey;

  @NonNull
  public final EditText etPlatformUrl;

  @NonNull
  public final ImageView ivArrowBlackDown;

  @NonNull
  public final ImageView ivArrowBlackUp;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearAppkey;

  @NonNull
  public final ImageView ivClearService;

  @NonNull
  public final TextView reset;

  /**
   * Found like any other child; bind gives it no layout manager or adapter, so the list shows
   * nothing until a caller supplies them.
   */
  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAppkey;

  @NonNull
  public final TextView tvPlatformUrl;

  @NonNull
  public final View vLineAppkey;

  @NonNull
  public final View vLineService;

  /**
   * Parameter order must match the argument list in bind; many parameters share a type, so a swap
   * would still compile and silently bind the wrong view.
   */
  private WplChangeEnvActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull NbEditText etAppkey, @NonNull EditText etPlatformUrl,
      @NonNull ImageView ivArrowBlackDown, @NonNull ImageView ivArrowBlackUp,
      @NonNull ImageView ivBack, @NonNull ImageView ivClearAppkey,
      @NonNull ImageView ivClearService, @NonNull TextView reset,
      @NonNull RecyclerView rvAccount, @NonNull TextView title, @NonNull TextView tvAppkey,
      @NonNull TextView tvPlatformUrl, @NonNull View vLineAppkey, @NonNull View vLineService) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etAppkey = etAppkey;
    this.etPlatformUrl = etPlatformUrl;
    this.ivArrowBlackDown = ivArrowBlackDown;
    this.ivArrowBlackUp = ivArrowBlackUp;
    this.ivBack = ivBack;
    this.ivClearAppkey = ivClearAppkey;
    this.ivClearService = ivClearService;
    this.reset = reset;
    this.rvAccount = rvAccount;
    this.title = title;
    this.tvAppkey = tvAppkey;
    this.tvPlatformUrl = tvPlatformUrl;
    this.vLineAppkey = vLineAppkey;
    this.vLineService = vLineService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChangeEnvActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone form: no parent is given, so no layout params are supplied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChangeEnvActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind searches the inflated root; passing a parent still
    // lets the root's layout_* attributes take effect.
    View root = inflater.inflate(R.layout.wpl_change_env_activity, parent, false);
    // When this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChangeEnvActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // The labelled block lets each failed check jump straight to the shared throw, with id left on
    // the view that was not found.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_appkey;
      NbEditText etAppkey = rootView.findViewById(id);
      if (etAppkey == null) {
        break missingId;
      }

      id = R.id.et_platform_url;
      EditText etPlatformUrl = rootView.findViewById(id);
      if (etPlatformUrl == null) {
        break missingId;
      }

      id = R.id.iv_arrow_black_down;
      ImageView ivArrowBlackDown = rootView.findViewById(id);
      if (ivArrowBlackDown == null) {
        break missingId;
      }

      id = R.id.iv_arrow_black_up;
      ImageView ivArrowBlackUp = rootView.findViewById(id);
      if (ivArrowBlackUp == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_appkey;
      ImageView ivClearAppkey = rootView.findViewById(id);
      if (ivClearAppkey == null) {
        break missingId;
      }

      id = R.id.iv_clear_service;
      ImageView ivClearService = rootView.findViewById(id);
      if (ivClearService == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rv_account;
      RecyclerView rvAccount = rootView.findViewById(id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_appkey;
      TextView tvAppkey = rootView.findViewById(id);
      if (tvAppkey == null) {
        break missingId;
      }

      id = R.id.tv_platform_url;
      TextView tvPlatformUrl = rootView.findViewById(id);
      if (tvPlatformUrl == null) {
        break missingId;
      }

      id = R.id.v_line_appkey;
      View vLineAppkey = rootView.findViewById(id);
      if (vLineAppkey == null) {
        break missingId;
      }

      id = R.id.v_line_service;
      View vLineService = rootView.findViewById(id);
      if (vLineService == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; all fifteen views found are then passed by
      // position.
      return new WplChangeEnvActivityBinding((ConstraintLayout) rootView, btnSave, etAppkey,
          etPlatformUrl, ivArrowBlackDown, ivArrowBlackUp, ivBack, ivClearAppkey, ivClearService,
          reset, rvAccount, title, tvAppkey, tvPlatformUrl, vLineAppkey, vLineService);
    }
    // Example: if iv_clear_service is missing, the seven lookups before it succeeded and the
    // message reports only iv_clear_service, even when reset or later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so callers never see a binding whose fields are partly
    // filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wpl_access_permissions_activity layout to typed fields: a RelativeLayout root, held a
 * second time in the root field, and five views found by ID, namely three TextViews, a Button and
 * a RecyclerView. inflate builds the tree and hands it to bind, which checks the IDs in order and
 * throws on the first one absent, so no field of a returned instance is null.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplAccessPermissionsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind casts the bt_nogree lookup to TextView, so any view of that class or a subclass passes.
   */
  @NonNull
  public final TextView btNogree;

  @NonNull
  public final Button btnAgree;

  /**
   * Refers to the same object as rootView, taken by cast in bind rather than by ID, and public
   * where rootView is private.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView rvPermissionContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private WplAccessPermissionsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btNogree, @NonNull Button btnAgree, @NonNull RelativeLayout root,
      @NonNull RecyclerView rvPermissionContent, @NonNull TextView tvHint,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btNogree = btNogree;
    this.btnAgree = btnAgree;
    this.root = root;
    this.rvPermissionContent = rvPermissionContent;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplAccessPermissionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes the root's layout params during inflation; only attachToParent true adds the
   * root to it, and that requires a non-null parent.
   */
  @NonNull
  public static WplAccessPermissionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_access_permissions_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplAccessPermissionsActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.bt_nogree;
      TextView btNogree = (TextView) rootView.findViewById(id);
      if (btNogree == null) {
        break missingId;
      }

      id = R.id.btn_agree;
      Button btnAgree = (Button) rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      // Cast without a lookup or null check; a root that is not a RelativeLayout fails here,
      // before the remaining lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rv_permission_content;
      RecyclerView rvPermissionContent = (RecyclerView) rootView.findViewById(id);
      if (rvPermissionContent == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = (TextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new WplAccessPermissionsActivityBinding((RelativeLayout) rootView, btNogree, btnAgree,
          root, rvPermissionContent, tvHint, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

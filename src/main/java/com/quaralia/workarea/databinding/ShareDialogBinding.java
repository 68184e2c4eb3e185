/*
 * Wraps the share_dialog layout, a LinearLayout root holding five ImageViews and one TextView, and
 * gives them to callers as typed final fields. inflate builds the tree and passes it to bind. bind
 * finds each child by id in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. Attaching to a parent is optional and done only after inflation.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFriends;

  @NonNull
  public final ImageView btnQq;

  @NonNull
  public final ImageView btnQzon;

  @NonNull
  public final ImageView btnWechat;

  @NonNull
  public final ImageView btnWeibo;

  @NonNull
  public final TextView cancel;

  /**
   * All five ImageView arguments share one type, so their order here and in bind must match field
   * for field. A swap would compile yet bind the wrong view.
   */
  private ShareDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFriends,
      @NonNull ImageView btnQq, @NonNull ImageView btnQzon, @NonNull ImageView btnWechat,
      @NonNull ImageView btnWeibo, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.btnFriends = btnFriends;
    this.btnQq = btnQq;
    this.btnQzon = btnQzon;
    this.btnWechat = btnWechat;
    this.btnWeibo = btnWeibo;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attach is false here. The explicit addView below
    // is the sole attach step, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so a break carries the failing id out of the block to the
    // error below.
    missingId: {
      id = R.id.btn_friends;
      ImageView btnFriends = (ImageView) rootView.findViewById(id);
      if (btnFriends == null) {
        break missingId;
      }

      id = R.id.btn_qq;
      ImageView btnQq = (ImageView) rootView.findViewById(id);
      if (btnQq == null) {
        break missingId;
      }

      id = R.id.btn_qzon;
      ImageView btnQzon = (ImageView) rootView.findViewById(id);
      if (btnQzon == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      ImageView btnWechat = (ImageView) rootView.findViewById(id);
      if (btnWechat == null) {
        break missingId;
      }

      id = R.id.btn_weibo;
      ImageView btnWeibo = (ImageView) rootView.findViewById(id);
      if (btnWeibo == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. Casting the root throws ClassCastException if
      // the layout's top element is not a LinearLayout.
      return new ShareDialogBinding((LinearLayout) rootView, btnFriends, btnQq, btnQzon, btnWechat,
          btnWeibo, cancel);
    }
    // Example: if every button is found but cancel is absent, id equals R.id.cancel and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

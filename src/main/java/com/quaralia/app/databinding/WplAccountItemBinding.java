/*
 * Binds the wpl_account_item layout. bind finds a TextView and then a plain View under a
 * FrameLayout root, and throws on the first ID it cannot find; inflate builds the tree and then
 * calls bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplAccountItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvLoginAccount;

  /**
   * Held as a plain View, so bind needs no cast for it and any view class with this ID is
   * accepted.
   */
  @NonNull
  public final View vLineAccount;

  private WplAccountItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvLoginAccount,
      @NonNull View vLineAccount) {
    this.rootView = rootView;
    this.tvLoginAccount = tvLoginAccount;
    this.vLineAccount = vLineAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * addView is called only when attachToParent is true, and then parent must be non-null;
   * otherwise the parent only feeds layout params to the inflater.
   */
  @NonNull
  public static WplAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplAccountItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.tv_login_account;
      TextView tvLoginAccount = (TextView) rootView.findViewById(id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = R.id.v_line_account;
      View vLineAccount = rootView.findViewById(id);
      if (vLineAccount == null) {
        break missingId;
      }

      return new WplAccountItemBinding((FrameLayout) rootView, tvLoginAccount, vLineAccount);
    }
    // id is the ID that failed; with both absent, tv_login_account is reported, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

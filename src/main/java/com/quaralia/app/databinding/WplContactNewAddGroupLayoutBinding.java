/*
 * Binds the wpl_contact_new_add_group_layout layout: a LinearLayout root with a LimitEditText and
 * three TextViews. Both inflate overloads end in bind, which resolves edt_team, tv_cancle, tv_sub
 * and tv_title in that order. It returns a binding only when all four exist, and otherwise throws
 * a NullPointerException naming the first missing ID.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.LimitEditText;

public final class WplContactNewAddGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LimitEditText edtTeam;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  private WplContactNewAddGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LimitEditText edtTeam, @NonNull TextView tvCancle, @NonNull TextView tvSub,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtTeam = edtTeam;
    this.tvCancle = tvCancle;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactNewAddGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached, since
    // attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactNewAddGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_contact_new_add_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactNewAddGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edt_team;
      // The cast expects the view under edt_team to be a LimitEditText; any other view type there
      // throws ClassCastException rather than the missing-view error.
      LimitEditText edtTeam = (LimitEditText) rootView.findViewById(id);
      if (edtTeam == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = (TextView) rootView.findViewById(id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = (TextView) rootView.findViewById(id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new WplContactNewAddGroupLayoutBinding((LinearLayout) rootView, edtTeam, tvCancle,
          tvSub, tvTitle);
    }
    // Reached only by a break from the labelled block, so id here is the first lookup that
    // returned null. For instance, if tv_sub is absent, edt_team and tv_cancle are found and the
    // message names tv_sub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

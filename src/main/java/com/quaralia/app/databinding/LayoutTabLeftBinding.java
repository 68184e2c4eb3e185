/*
 * Binds layout_tab_left, a LinearLayout root with a QMUIRoundButton and a tab title TextView, to
 * final fields. inflate builds the tree and passes it to bind, which finds both children by id and
 * throws a NullPointerException naming the first one not found.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class LayoutTabLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton rbTv;

  @NonNull
  public final TextView tvTabTitle;

  private LayoutTabLeftBinding(@NonNull LinearLayout rootView, @NonNull QMUIRoundButton rbTv,
      @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.rbTv = rbTv;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the view unattached while applying parent's layout params. attachToParent
    // true relies on the addView below and so needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabLeftBinding bind(@NonNull View rootView) {
    int id;
    // rb_tv is looked up first, so if both views are absent the message names rb_tv.
    missingId: {
      id = R.id.rb_tv;
      QMUIRoundButton rbTv = rootView.findViewById(id);
      if (rbTv == null) {
        break missingId;
      }

      id = R.id.tv_tab_title;
      TextView tvTabTitle = rootView.findViewById(id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // Reached only when both lookups returned views. The cast also requires the layout root to
      // be a LinearLayout.
      return new LayoutTabLeftBinding((LinearLayout) rootView, rbTv, tvTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

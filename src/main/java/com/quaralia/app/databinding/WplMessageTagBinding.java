/*
 * Binds the tag layout, whose root is itself a QMUIRoundButton with no child lookups, so bind can
 * only fail on a null or wrongly typed root.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplMessageTagBinding implements ViewBinding {
  @NonNull
  private final QMUIRoundButton rootView;

  @NonNull
  public final QMUIRoundButton qbtnTag;

  private WplMessageTagBinding(@NonNull QMUIRoundButton rootView,
      @NonNull QMUIRoundButton qbtnTag) {
    this.rootView = rootView;
    this.qbtnTag = qbtnTag;
  }

  @Override
  @NonNull
  public QMUIRoundButton getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessageTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessageTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_message_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessageTagBinding bind(@NonNull View rootView) {
    // Needed because casting null does not throw, so without this check a null root would reach
    // the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and qbtnTag are the same button; a root of another type throws ClassCastException.
    QMUIRoundButton qbtnTag = (QMUIRoundButton) rootView;

    return new WplMessageTagBinding((QMUIRoundButton) rootView, qbtnTag);
  }
}

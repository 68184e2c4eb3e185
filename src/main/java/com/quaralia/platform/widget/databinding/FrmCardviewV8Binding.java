/*
 * Binds the frm_cardview_v8 layout, whose root is a QMUIRelativeLayout containing an ImageView and
 * five RelativeLayout views looked up by id. bind assigns the root itself to qrlCardRoot instead
 * of searching for it, so rootView and qrlCardRoot reference one object. The inflate overloads
 * produce the root and pass it to bind. A missing child causes a NullPointerException naming its
 * id.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

public final class FrmCardviewV8Binding implements ViewBinding {
  @NonNull
  private final QMUIRelativeLayout rootView;

  @NonNull
  public final ImageView ivRightTop;

  /**
   * Same object as rootView; bind assigns it with no id lookup or null check.
   */
  @NonNull
  public final QMUIRelativeLayout qrlCardRoot;

  @NonNull
  public final RelativeLayout rlCardBody;

  @NonNull
  public final RelativeLayout rlCardFooter;

  @NonNull
  public final RelativeLayout rlCardHeader;

  @NonNull
  public final RelativeLayout rlCardLeft;

  @NonNull
  public final RelativeLayout rlCardRight;

  private FrmCardviewV8Binding(@NonNull QMUIRelativeLayout rootView, @NonNull ImageView ivRightTop,
      @NonNull QMUIRelativeLayout qrlCardRoot, @NonNull RelativeLayout rlCardBody,
      @NonNull RelativeLayout rlCardFooter, @NonNull RelativeLayout rlCardHeader,
      @NonNull RelativeLayout rlCardLeft, @NonNull RelativeLayout rlCardRight) {
    this.rootView = rootView;
    this.ivRightTop = ivRightTop;
    this.qrlCardRoot = qrlCardRoot;
    this.rlCardBody = rlCardBody;
    this.rlCardFooter = rlCardFooter;
    this.rlCardHeader = rlCardHeader;
    this.rlCardLeft = rlCardLeft;
    this.rlCardRight = rlCardRight;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmCardviewV8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmCardviewV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind casts to
    // QMUIRelativeLayout, even when parent is non-null.
    View root = inflater.inflate(R.layout.frm_cardview_v8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmCardviewV8Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_right_top;
      ImageView ivRightTop = (ImageView) rootView.findViewById(id);
      if (ivRightTop == null) {
        break missingId;
      }

      // The root is cast here, after iv_right_top is found but before the five RelativeLayout
      // lookups. A root of another class therefore fails with ClassCastException at this point
      // rather than at the constructor call.
      QMUIRelativeLayout qrlCardRoot = (QMUIRelativeLayout) rootView;

      id = R.id.rl_card_body;
      RelativeLayout rlCardBody = (RelativeLayout) rootView.findViewById(id);
      if (rlCardBody == null) {
        break missingId;
      }

      id = R.id.rl_card_footer;
      RelativeLayout rlCardFooter = (RelativeLayout) rootView.findViewById(id);
      if (rlCardFooter == null) {
        break missingId;
      }

      id = R.id.rl_card_header;
      RelativeLayout rlCardHeader = (RelativeLayout) rootView.findViewById(id);
      if (rlCardHeader == null) {
        break missingId;
      }

      id = R.id.rl_card_left;
      RelativeLayout rlCardLeft = (RelativeLayout) rootView.findViewById(id);
      if (rlCardLeft == null) {
        break missingId;
      }

      id = R.id.rl_card_right;
      RelativeLayout rlCardRight = (RelativeLayout) rootView.findViewById(id);
      if (rlCardRight == null) {
        break missingId;
      }

      // rootView is cast again for the root field, and the result is the same object as
      // qrlCardRoot.
      return new FrmCardviewV8Binding((QMUIRelativeLayout) rootView, ivRightTop, qrlCardRoot,
          rlCardBody, rlCardFooter, rlCardHeader, rlCardLeft, rlCardRight);
    }
    // For example, a root with iv_right_top and rl_card_body but no rl_card_footer produces a
    // message ending in id/rl_card_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

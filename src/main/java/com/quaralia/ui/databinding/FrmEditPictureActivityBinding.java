/*
 * Gives typed access to the frm_edit_picture_activity layout, whose root is expected to be a
 * ConstraintLayout. It holds two round buttons, eight RoundedImageView items, a DoodleView,
 * containers, texts and an included sign layout. bind looks up seventeen ids in alphabetical
 * order, one of them the include, and delegates that include's children to
 * FrmEditPictureSignBinding.bind, so a missing child anywhere in the tree ends in a
 * NullPointerException naming that id. The inflate overloads only produce the root and pass it to
 * bind.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.doodle.DoodleView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FrmEditPictureActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnCancel;

  @NonNull
  public final QMUIRoundButton btnOk;

  @NonNull
  public final ConstraintLayout clOrigin;

  @NonNull
  public final RoundedImageView ivBlack;

  @NonNull
  public final RoundedImageView ivBlue;

  @NonNull
  public final RoundedImageView ivBlue42d6f9;

  @NonNull
  public final RoundedImageView ivGreen;

  /**
   * Although bound under iv_origin, the field is typed DoodleView, so the layout must declare a
   * DoodleView there; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DoodleView ivOrigin;

  @NonNull
  public final RoundedImageView ivPurple;

  @NonNull
  public final RoundedImageView ivRed;

  @NonNull
  public final RoundedImageView ivWhite;

  @NonNull
  public final RoundedImageView ivYellow;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llType;

  /**
   * Holds a nested binding rather than a view; the included layout's root is reached through
   * sign.getRoot().
   */
  @NonNull
  public final FrmEditPictureSignBinding sign;

  @NonNull
  public final TextView tvArrow;

  @NonNull
  public final TextView tvDraw;

  private FrmEditPictureActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnCancel, @NonNull QMUIRoundButton btnOk,
      @NonNull ConstraintLayout clOrigin, @NonNull RoundedImageView ivBlack,
      @NonNull RoundedImageView ivBlue, @NonNull RoundedImageView ivBlue42d6f9,
      @NonNull RoundedImageView ivGreen, @NonNull DoodleView ivOrigin,
      @NonNull RoundedImageView ivPurple, @NonNull RoundedImageView ivRed,
      @NonNull RoundedImageView ivWhite, @NonNull RoundedImageView ivYellow,
      @NonNull LinearLayout llColor, @NonNull LinearLayout llType,
      @NonNull FrmEditPictureSignBinding sign, @NonNull TextView tvArrow,
      @NonNull TextView tvDraw) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.clOrigin = clOrigin;
    this.ivBlack = ivBlack;
    this.ivBlue = ivBlue;
    this.ivBlue42d6f9 = ivBlue42d6f9;
    this.ivGreen = ivGreen;
    this.ivOrigin = ivOrigin;
    this.ivPurple = ivPurple;
    this.ivRed = ivRed;
    this.ivWhite = ivWhite;
    this.ivYellow = ivYellow;
    this.llColor = llColor;
    this.llType = llType;
    this.sign = sign;
    this.tvArrow = tvArrow;
    this.tvDraw = tvDraw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmEditPictureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are ignored and the caller
    // attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmEditPictureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the optional addView below keeps one path into bind and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frm_edit_picture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmEditPictureActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so when several views are missing the message names
      // the alphabetically first, e.g. btn_ok before iv_red.
      id = R.id.btn_cancel;
      QMUIRoundButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      QMUIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cl_origin;
      ConstraintLayout clOrigin = rootView.findViewById(id);
      if (clOrigin == null) {
        break missingId;
      }

      id = R.id.iv_black;
      RoundedImageView ivBlack = rootView.findViewById(id);
      if (ivBlack == null) {
        break missingId;
      }

      id = R.id.iv_blue;
      RoundedImageView ivBlue = rootView.findViewById(id);
      if (ivBlue == null) {
        break missingId;
      }

      id = R.id.iv_blue_42d6f9;
      RoundedImageView ivBlue42d6f9 = rootView.findViewById(id);
      if (ivBlue42d6f9 == null) {
        break missingId;
      }

      id = R.id.iv_green;
      RoundedImageView ivGreen = rootView.findViewById(id);
      if (ivGreen == null) {
        break missingId;
      }

      id = R.id.iv_origin;
      DoodleView ivOrigin = rootView.findViewById(id);
      if (ivOrigin == null) {
        break missingId;
      }

      id = R.id.iv_purple;
      RoundedImageView ivPurple = rootView.findViewById(id);
      if (ivPurple == null) {
        break missingId;
      }

      id = R.id.iv_red;
      RoundedImageView ivRed = rootView.findViewById(id);
      if (ivRed == null) {
        break missingId;
      }

      id = R.id.iv_white;
      RoundedImageView ivWhite = rootView.findViewById(id);
      if (ivWhite == null) {
        break missingId;
      }

      id = R.id.iv_yellow;
      RoundedImageView ivYellow = rootView.findViewById(id);
      if (ivYellow == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = rootView.findViewById(id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.sign;
      // The include is found as a plain View by its id sign, whatever class its root has.
      View sign = rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }
      // The nested bind checks the seven sign children itself and throws its own
      // NullPointerException naming any that is missing, so tv_arrow and tv_draw are only looked
      // up once the include is complete. It also needs a ConstraintLayout at the include's root.
      FrmEditPictureSignBinding binding_sign = FrmEditPictureSignBinding.bind(sign);

      id = R.id.tv_arrow;
      TextView tvArrow = rootView.findViewById(id);
      if (tvArrow == null) {
        break missingId;
      }

      id = R.id.tv_draw;
      TextView tvDraw = rootView.findViewById(id);
      if (tvDraw == null) {
        break missingId;
      }

      // All seventeen lookups succeeded; this cast needs the root to be a ConstraintLayout.
      return new FrmEditPictureActivityBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          clOrigin, ivBlack, ivBlue, ivBlue42d6f9, ivGreen, ivOrigin, ivPurple, ivRed, ivWhite,
          ivYellow, llColor, llType, binding_sign, tvArrow, tvDraw);
    }
    // id holds the lookup that failed, e.g. a missing ll_type leaves R.id.ll_type, shown as
    // package:id/ll_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the frm_card_flat_view layout, whose top view is a LinearLayout, to typed references for
 * nineteen children found by id. Those are two NbImageView, one ImageView, three plain View, five
 * LinearLayout, one RelativeLayout, one ObservableScrollView, four NbTextView and two TextView.
 * Both inflate overloads create the layout and hand its root to bind. bind looks each child up by
 * id in a fixed order, and either builds the binding or throws for the first one absent. Callers
 * then reach the views through the final fields and the root through getRoot.
 */
package com.quaralia.platform.widget.databinding;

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

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.ObservableScrollView;

public final class FrmCardFlatViewBinding implements ViewBinding {
  /**
   * The top-level LinearLayout of the layout, which getRoot returns; every public field is found
   * by id within it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NbImageView ivNvBtn;

  @NonNull
  public final ImageView ivNvIcon;

  @NonNull
  public final NbImageView ivOverturnBtn;

  /**
   * line, lineBottom and lineTop are kept as plain View, so bind applies no cast to them and any
   * view class with those ids passes.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llBtn1;

  @NonNull
  public final LinearLayout llBtn2;

  @NonNull
  public final LinearLayout llBtn3;

  @NonNull
  public final LinearLayout llNvTip;

  @NonNull
  public final RelativeLayout rlNv;

  @NonNull
  public final ObservableScrollView svContent;

  @NonNull
  public final NbTextView tvBtn1;

  @NonNull
  public final NbTextView tvBtn2;

  @NonNull
  public final NbTextView tvBtn3;

  @NonNull
  public final NbTextView tvNvBtn;

  @NonNull
  public final TextView tvNvTip;

  @NonNull
  public final TextView tvNvTitle;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private FrmCardFlatViewBinding(@NonNull LinearLayout rootView, @NonNull NbImageView ivNvBtn,
      @NonNull ImageView ivNvIcon, @NonNull NbImageView ivOverturnBtn, @NonNull View line,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llBtn1, @NonNull LinearLayout llBtn2, @NonNull LinearLayout llBtn3,
      @NonNull LinearLayout llNvTip, @NonNull RelativeLayout rlNv,
      @NonNull ObservableScrollView svContent, @NonNull NbTextView tvBtn1,
      @NonNull NbTextView tvBtn2, @NonNull NbTextView tvBtn3, @NonNull NbTextView tvNvBtn,
      @NonNull TextView tvNvTip, @NonNull TextView tvNvTitle) {
    this.rootView = rootView;
    this.ivNvBtn = ivNvBtn;
    this.ivNvIcon = ivNvIcon;
    this.ivOverturnBtn = ivOverturnBtn;
    this.line = line;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.llAction = llAction;
    this.llBtn1 = llBtn1;
    this.llBtn2 = llBtn2;
    this.llBtn3 = llBtn3;
    this.llNvTip = llNvTip;
    this.rlNv = rlNv;
    this.svContent = svContent;
    this.tvBtn1 = tvBtn1;
    this.tvBtn2 = tvBtn2;
    this.tvBtn3 = tvBtn3;
    this.tvNvBtn = tvNvBtn;
    this.tvNvTip = tvNvTip;
    this.tvNvTitle = tvNvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmCardFlatViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent and gets no
    // parent-generated layout parameters until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmCardFlatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout parameters for the
    // root, so inflate returns the layout's own root rather than parent, and bind receives that
    // root. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.frm_card_flat_view, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmCardFlatViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, so when several views are missing only the first in this
    // order is named in the exception, iv_nv_btn before iv_nv_icon and so on.
    missingId: {
      id = R.id.iv_nv_btn;
      NbImageView ivNvBtn = (NbImageView) rootView.findViewById(id);
      if (ivNvBtn == null) {
        break missingId;
      }

      id = R.id.iv_nv_icon;
      ImageView ivNvIcon = (ImageView) rootView.findViewById(id);
      if (ivNvIcon == null) {
        break missingId;
      }

      id = R.id.iv_overturn_btn;
      NbImageView ivOverturnBtn = (NbImageView) rootView.findViewById(id);
      if (ivOverturnBtn == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = (LinearLayout) rootView.findViewById(id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.ll_btn1;
      LinearLayout llBtn1 = (LinearLayout) rootView.findViewById(id);
      if (llBtn1 == null) {
        break missingId;
      }

      id = R.id.ll_btn2;
      LinearLayout llBtn2 = (LinearLayout) rootView.findViewById(id);
      if (llBtn2 == null) {
        break missingId;
      }

      id = R.id.ll_btn3;
      LinearLayout llBtn3 = (LinearLayout) rootView.findViewById(id);
      if (llBtn3 == null) {
        break missingId;
      }

      id = R.id.ll_nv_tip;
      LinearLayout llNvTip = (LinearLayout) rootView.findViewById(id);
      if (llNvTip == null) {
        break missingId;
      }

      id = R.id.rl_nv;
      RelativeLayout rlNv = (RelativeLayout) rootView.findViewById(id);
      if (rlNv == null) {
        break missingId;
      }

      id = R.id.sv_content;
      // A view with this id but of another class throws ClassCastException here rather than the
      // missing-view NullPointerException; the same holds for every cast lookup.
      ObservableScrollView svContent = (ObservableScrollView) rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_btn1;
      NbTextView tvBtn1 = (NbTextView) rootView.findViewById(id);
      if (tvBtn1 == null) {
        break missingId;
      }

      id = R.id.tv_btn2;
      NbTextView tvBtn2 = (NbTextView) rootView.findViewById(id);
      if (tvBtn2 == null) {
        break missingId;
      }

      id = R.id.tv_btn3;
      NbTextView tvBtn3 = (NbTextView) rootView.findViewById(id);
      if (tvBtn3 == null) {
        break missingId;
      }

      id = R.id.tv_nv_btn;
      NbTextView tvNvBtn = (NbTextView) rootView.findViewById(id);
      if (tvNvBtn == null) {
        break missingId;
      }

      id = R.id.tv_nv_tip;
      TextView tvNvTip = (TextView) rootView.findViewById(id);
      if (tvNvTip == null) {
        break missingId;
      }

      id = R.id.tv_nv_title;
      TextView tvNvTitle = (TextView) rootView.findViewById(id);
      if (tvNvTitle == null) {
        break missingId;
      }

      // The root cast comes after all nineteen lookups, so a root that is not a LinearLayout
      // passes them and only then fails.
      return new FrmCardFlatViewBinding((LinearLayout) rootView, ivNvBtn, ivNvIcon, ivOverturnBtn,
          line, lineBottom, lineTop, llAction, llBtn1, llBtn2, llBtn3, llNvTip, rlNv, svContent,
          tvBtn1, tvBtn2, tvBtn3, tvNvBtn, tvNvTip, tvNvTitle);
    }
    // getResourceName turns the saved id into a package:type/entry string; for example, a layout
    // lacking only tv_nv_tip ends the message with id/tv_nv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wpl_usercenter_fragment layout to typed fields: a QMUI round button, a QMUI radius
 * image, two RecyclerViews, nested ConstraintLayouts, a FrameLayout, image views and text views.
 * Both inflate overloads inflate the layout with no attachment and then hand the root to bind.
 * bind performs twelve ID lookups in a fixed order and throws a NullPointerException naming the
 * first ID it cannot find. The root must be a ConstraintLayout, because it is cast and also stored
 * as clMine. The instance only keeps the references. Setting adapters, text or listeners is left
 * to the code that holds the binding.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplUsercenterFragmentBinding implements ViewBinding {
  /**
   * Same object as clMine; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnLogout;

  @NonNull
  public final ConstraintLayout clMainHeader;

  @NonNull
  public final ConstraintLayout clMine;

  @NonNull
  public final FrameLayout flOuList;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final QMUIRadiusImageView ivHead;

  @NonNull
  public final ImageView ivShowOus;

  @NonNull
  public final RecyclerView rvOus;

  @NonNull
  public final RecyclerView rvSettingItem;

  @NonNull
  public final TextView tvDisplayname;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvOu;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private WplUsercenterFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogout, @NonNull ConstraintLayout clMainHeader,
      @NonNull ConstraintLayout clMine, @NonNull FrameLayout flOuList, @NonNull ImageView ivCard,
      @NonNull ImageView ivEdit, @NonNull QMUIRadiusImageView ivHead, @NonNull ImageView ivShowOus,
      @NonNull RecyclerView rvOus, @NonNull RecyclerView rvSettingItem,
      @NonNull TextView tvDisplayname, @NonNull TextView tvHead, @NonNull TextView tvOu) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.clMainHeader = clMainHeader;
    this.clMine = clMine;
    this.flOuList = flOuList;
    this.ivCard = ivCard;
    this.ivEdit = ivEdit;
    this.ivHead = ivHead;
    this.ivShowOus = ivShowOus;
    this.rvOus = rvOus;
    this.rvSettingItem = rvSettingItem;
    this.tvDisplayname = tvDisplayname;
    this.tvHead = tvHead;
    this.tvOu = tvOu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplUsercenterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent LayoutParams and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplUsercenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. Inflating with false and calling addView separately keeps
    // root as the layout's own root, which bind requires. With attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.wpl_usercenter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplUsercenterFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the ID that came back null.
    int id;
    // A break from any lookup skips the constructor call and reaches the throw below. The return
    // runs only when all twelve lookups succeed.
    missingId: {
      id = R.id.btn_logout;
      QMUIRoundButton btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.cl_main_header;
      ConstraintLayout clMainHeader = rootView.findViewById(id);
      if (clMainHeader == null) {
        break missingId;
      }

      // clMine needs no lookup because it is the root. A root of any other class throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout clMine = (ConstraintLayout) rootView;

      id = R.id.fl_ou_list;
      FrameLayout flOuList = rootView.findViewById(id);
      if (flOuList == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = rootView.findViewById(id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_head;
      // The lookup is typed as QMUIRadiusImageView. A different view class under iv_head causes a
      // ClassCastException rather than the missing-ID error.
      QMUIRadiusImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_show_ous;
      ImageView ivShowOus = rootView.findViewById(id);
      if (ivShowOus == null) {
        break missingId;
      }

      id = R.id.rv_ous;
      // Both RecyclerViews are returned exactly as inflated. bind sets no adapter or layout
      // manager on them.
      RecyclerView rvOus = rootView.findViewById(id);
      if (rvOus == null) {
        break missingId;
      }

      id = R.id.rv_setting_item;
      RecyclerView rvSettingItem = rootView.findViewById(id);
      if (rvSettingItem == null) {
        break missingId;
      }

      id = R.id.tv_displayname;
      TextView tvDisplayname = rootView.findViewById(id);
      if (tvDisplayname == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_ou;
      TextView tvOu = rootView.findViewById(id);
      if (tvOu == null) {
        break missingId;
      }

      return new WplUsercenterFragmentBinding((ConstraintLayout) rootView, btnLogout, clMainHeader,
          clMine, flOuList, ivCard, ivEdit, ivHead, ivShowOus, rvOus, rvSettingItem, tvDisplayname,
          tvHead, tvOu);
    }
    // Example: with btn_logout, cl_main_header and fl_ou_list present but iv_card absent, id is
    // R.id.iv_card. The message is the fixed prefix followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

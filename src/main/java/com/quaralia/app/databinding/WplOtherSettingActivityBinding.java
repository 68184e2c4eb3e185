/*
 * Binds the views of the wpl_other_setting_activity layout to typed final fields, so callers reach
 * each row, icon and label without doing their own lookups. Either inflate overload passes control
 * into bind. bind finds all eighteen child views by id, stops at the first one that is absent, and
 * builds the instance through the private constructor only when every lookup succeeds. Once built,
 * the object holds fixed references and reads no further state; getRoot returns the same
 * ConstraintLayout the layout was bound from.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * The constructor is private and bind is the only caller, so every instance carries non-null
 * references to all eighteen child views.
 */
public final class WplOtherSettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final LinearLayout llClearCache;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final LinearLayout llNotice;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View llNoticeSetting;

  @NonNull
  public final LinearLayout llPhone;

  /**
   * Also a plain View, so this id passes bind whatever widget class the layout uses for it.
   */
  @NonNull
  public final View llvPhone;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvPhone;

  /**
   * Only stores its arguments; bind has already ruled out nulls before calling it, and nothing is
   * checked here.
   */
  private WplOtherSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClear, @NonNull ImageView ivLanguage, @NonNull ImageView ivMsg,
      @NonNull ImageView ivNotice, @NonNull ImageView ivPhone,
      @NonNull LinearLayout llClearCache, @NonNull LinearLayout llLanguage,
      @NonNull LinearLayout llMsg, @NonNull LinearLayout llNotice, @NonNull View llNoticeSetting,
      @NonNull LinearLayout llPhone, @NonNull View llvPhone, @NonNull TextView tvCache,
      @NonNull TextView tvClearCache, @NonNull TextView tvLanguage, @NonNull TextView tvMsg,
      @NonNull TextView tvNotice, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.ivLanguage = ivLanguage;
    this.ivMsg = ivMsg;
    this.ivNotice = ivNotice;
    this.ivPhone = ivPhone;
    this.llClearCache = llClearCache;
    this.llLanguage = llLanguage;
    this.llMsg = llMsg;
    this.llNotice = llNotice;
    this.llNoticeSetting = llNoticeSetting;
    this.llPhone = llPhone;
    this.llvPhone = llvPhone;
    this.tvCache = tvCache;
    this.tvClearCache = tvClearCache;
    this.tvLanguage = tvLanguage;
    this.tvMsg = tvMsg;
    this.tvNotice = tvNotice;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed to ConstraintLayout, so callers can use ConstraintLayout methods
    // without a cast.
    return rootView;
  }

  @NonNull
  public static WplOtherSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflater has no parent to build layout params from,
    // and the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplOtherSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // which is the view bind needs. parent is still passed so the root's layout params are built
    // for that parent type.
    View root = inflater.inflate(R.layout.wpl_other_setting_activity, parent, false);
    // Attaching is done by hand afterwards; with attachToParent true, a null parent makes this
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplOtherSettingActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The labeled block ends in a return, so the code after it runs only when a break leaves it,
    // and id then holds the id that failed.
    missingId: {
      // Example: if iv_clear and iv_language are present but iv_msg is absent, the third lookup
      // breaks out with id set to R.id.iv_msg, and later ids such as tv_phone are never checked.
      id = R.id.iv_clear;
      // findViewById searches rootView and its descendants. Assigning the result to ImageView
      // casts it, so a view of another class under this id throws ClassCastException rather than
      // being reported missing.
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_language;
      ImageView ivLanguage = rootView.findViewById(id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = rootView.findViewById(id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      ImageView ivNotice = rootView.findViewById(id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ll_clear_cache;
      LinearLayout llClearCache = rootView.findViewById(id);
      if (llClearCache == null) {
        break missingId;
      }

      id = R.id.ll_language;
      LinearLayout llLanguage = rootView.findViewById(id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayout llMsg = rootView.findViewById(id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_notice_setting;
      View llNoticeSetting = rootView.findViewById(id);
      if (llNoticeSetting == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = rootView.findViewById(id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.llv_phone;
      View llvPhone = rootView.findViewById(id);
      if (llvPhone == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = rootView.findViewById(id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = rootView.findViewById(id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // The root is cast only after all eighteen lookups succeed, so a missing child is reported
      // before a root of the wrong class.
      return new WplOtherSettingActivityBinding((ConstraintLayout) rootView, ivClear, ivLanguage,
          ivMsg, ivNotice, ivPhone, llClearCache, llLanguage, llMsg, llNotice, llNoticeSetting,
          llPhone, llvPhone, tvCache, tvClearCache, tvLanguage, tvMsg, tvNotice, tvPhone);
    }
    // The local String may share the label's name because Java keeps labels in a separate
    // namespace. getResourceName turns the int id into its package:type/entry form, such as a name
    // ending in id/iv_msg.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, so any caller catching that type around bind or inflate also
    // catches a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

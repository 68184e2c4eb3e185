/*
 * Ties the module_shortcuts layout to typed fields: inflate builds the layout and passes its root
 * to bind, which finds twelve child views by id, three for each of four entries, and hands them to
 * the private constructor. Because bind either returns a binding holding every view or throws,
 * callers can use the final fields without null checks. The root must be a LinearLayout, since
 * bind casts it to one.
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

/**
 * Holds the views of module_shortcuts, the row of four quick entries of the SQ home page.
 */
public final class ModuleShortcutsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it so a caller can add it to a
   * screen or set it as content.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout llFasttabOne;
  @NonNull
  public final ImageView ivFasttabOne;
  @NonNull
  public final TextView tvFasttabOne;
  @NonNull
  public final LinearLayout llFasttabTwo;
  @NonNull
  public final ImageView ivFasttabTwo;
  @NonNull
  public final TextView tvFasttabTwo;
  @NonNull
  public final LinearLayout llFasttabThree;
  @NonNull
  public final ImageView ivFasttabThree;
  @NonNull
  public final TextView tvFasttabThree;
  @NonNull
  public final LinearLayout llFasttabFour;
  @NonNull
  public final ImageView ivFasttabFour;
  @NonNull
  public final TextView tvFasttabFour;
  /**
   * Private, so a binding comes only from bind, after every lookup has found its view.
   */
  private ModuleShortcutsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFasttabOne,
      @NonNull ImageView ivFasttabOne,
      @NonNull TextView tvFasttabOne,
      @NonNull LinearLayout llFasttabTwo,
      @NonNull ImageView ivFasttabTwo,
      @NonNull TextView tvFasttabTwo,
      @NonNull LinearLayout llFasttabThree,
      @NonNull ImageView ivFasttabThree,
      @NonNull TextView tvFasttabThree,
      @NonNull LinearLayout llFasttabFour,
      @NonNull ImageView ivFasttabFour,
      @NonNull TextView tvFasttabFour) {
    this.rootView = rootView;
    this.llFasttabOne = llFasttabOne;
    this.ivFasttabOne = ivFasttabOne;
    this.tvFasttabOne = tvFasttabOne;
    this.llFasttabTwo = llFasttabTwo;
    this.ivFasttabTwo = ivFasttabTwo;
    this.tvFasttabTwo = tvFasttabTwo;
    this.llFasttabThree = llFasttabThree;
    this.ivFasttabThree = ivFasttabThree;
    this.tvFasttabThree = tvFasttabThree;
    this.llFasttabFour = llFasttabFour;
    this.ivFasttabFour = ivFasttabFour;
    this.tvFasttabFour = tvFasttabFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout params on the layout's root are not resolved against any container, and
   * the root stays detached.
   */
  @NonNull
  public static ModuleShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, because inflating with
    // attach returns the parent rather than the layout's root, and bind needs that root; attaching
    // then happens by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.module_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleShortcutsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // Lookups run in a fixed order and stop at the first null: when tv_fasttab_two is absent, the
    // five lookups before it succeed, id is left at R.id.tv_fasttab_two and control jumps past the
    // block.
    missingId: {
      id = R.id.ll_fasttab_one;
      LinearLayout llFasttabOne = rootView.findViewById(id);
      if (llFasttabOne == null) {
        break missingId;
      }

      id = R.id.iv_fasttab_one;
      ImageView ivFasttabOne = rootView.findViewById(id);
      if (ivFasttabOne == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_one;
      TextView tvFasttabOne = rootView.findViewById(id);
      if (tvFasttabOne == null) {
        break missingId;
      }

      id = R.id.ll_fasttab_two;
      LinearLayout llFasttabTwo = rootView.findViewById(id);
      if (llFasttabTwo == null) {
        break missingId;
      }

      id = R.id.iv_fasttab_two;
      ImageView ivFasttabTwo = rootView.findViewById(id);
      if (ivFasttabTwo == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_two;
      TextView tvFasttabTwo = rootView.findViewById(id);
      if (tvFasttabTwo == null) {
        break missingId;
      }

      id = R.id.ll_fasttab_three;
      LinearLayout llFasttabThree = rootView.findViewById(id);
      if (llFasttabThree == null) {
        break missingId;
      }

      id = R.id.iv_fasttab_three;
      ImageView ivFasttabThree = rootView.findViewById(id);
      if (ivFasttabThree == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_three;
      TextView tvFasttabThree = rootView.findViewById(id);
      if (tvFasttabThree == null) {
        break missingId;
      }

      id = R.id.ll_fasttab_four;
      LinearLayout llFasttabFour = rootView.findViewById(id);
      if (llFasttabFour == null) {
        break missingId;
      }

      id = R.id.iv_fasttab_four;
      ImageView ivFasttabFour = rootView.findViewById(id);
      if (ivFasttabFour == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_four;
      TextView tvFasttabFour = rootView.findViewById(id);
      if (tvFasttabFour == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new ModuleShortcutsBinding((LinearLayout) rootView, llFasttabOne, ivFasttabOne, tvFasttabOne, llFasttabTwo, ivFasttabTwo, tvFasttabTwo, llFasttabThree, ivFasttabThree, tvFasttabThree, llFasttabFour, ivFasttabFour, tvFasttabFour);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

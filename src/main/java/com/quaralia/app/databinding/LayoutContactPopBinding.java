/*
 * Binds layout_contact_pop, a LinearLayout root holding four item rows, each a LinearLayout with
 * an ImageView and a TextView, separated by three plain View lines. inflate builds the tree and
 * calls bind, which resolves fifteen children by id one after another and then builds the binding.
 * The first lookup that returns null ends the search, and a NullPointerException names that id.
 * The root itself is exposed twice, through getRoot and as llParent.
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
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class LayoutContactPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItem1;

  @NonNull
  public final ImageView ivItem2;

  @NonNull
  public final ImageView ivItem3;

  @NonNull
  public final ImageView ivItem4;

  @NonNull
  public final LinearLayout linItem1;

  @NonNull
  public final LinearLayout linItem2;

  @NonNull
  public final LinearLayout linItem3;

  @NonNull
  public final LinearLayout linItem4;

  /**
   * line1 to line3 are typed as plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  /**
   * This is the same object as rootView: bind assigns it from the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  @NonNull
  public final TextView tvItem4;

  /**
   * The parameter order must match the positional call in bind. Many parameters share a type, so
   * reordering either side still compiles but silently swaps views between fields.
   */
  private LayoutContactPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItem1,
      @NonNull ImageView ivItem2, @NonNull ImageView ivItem3, @NonNull ImageView ivItem4,
      @NonNull LinearLayout linItem1, @NonNull LinearLayout linItem2, @NonNull LinearLayout linItem3,
      @NonNull LinearLayout linItem4, @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull LinearLayout llParent, @NonNull TextView tvItem1, @NonNull TextView tvItem2,
      @NonNull TextView tvItem3, @NonNull TextView tvItem4) {
    this.rootView = rootView;
    this.ivItem1 = ivItem1;
    this.ivItem2 = ivItem2;
    this.ivItem3 = ivItem3;
    this.ivItem4 = ivItem4;
    this.linItem1 = linItem1;
    this.linItem2 = linItem2;
    this.linItem3 = linItem3;
    this.linItem4 = linItem4;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.llParent = llParent;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false lets parent supply layout params without adding the view. Attaching is done by
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_contact_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactPopBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the message names the first absent view in this order:
    // icons, rows, lines, then texts. For example, if all icons and rows resolve but line2 is
    // missing, line3 and the texts are never searched and line2 is reported.
    missingId: {
      id = R.id.iv_item1;
      ImageView ivItem1 = rootView.findViewById(id);
      if (ivItem1 == null) {
        break missingId;
      }

      id = R.id.iv_item2;
      ImageView ivItem2 = rootView.findViewById(id);
      if (ivItem2 == null) {
        break missingId;
      }

      id = R.id.iv_item3;
      ImageView ivItem3 = rootView.findViewById(id);
      if (ivItem3 == null) {
        break missingId;
      }

      id = R.id.iv_item4;
      ImageView ivItem4 = rootView.findViewById(id);
      if (ivItem4 == null) {
        break missingId;
      }

      id = R.id.lin_item1;
      LinearLayout linItem1 = rootView.findViewById(id);
      if (linItem1 == null) {
        break missingId;
      }

      id = R.id.lin_item2;
      LinearLayout linItem2 = rootView.findViewById(id);
      if (linItem2 == null) {
        break missingId;
      }

      id = R.id.lin_item3;
      LinearLayout linItem3 = rootView.findViewById(id);
      if (linItem3 == null) {
        break missingId;
      }

      id = R.id.lin_item4;
      LinearLayout linItem4 = rootView.findViewById(id);
      if (linItem4 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      // No lookup is needed because the root view is itself the LinearLayout. This cast throws
      // ClassCastException if the root is another type, and it runs before any text lookup.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tv_item1;
      TextView tvItem1 = rootView.findViewById(id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item2;
      TextView tvItem2 = rootView.findViewById(id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item3;
      TextView tvItem3 = rootView.findViewById(id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item4;
      TextView tvItem4 = rootView.findViewById(id);
      if (tvItem4 == null) {
        break missingId;
      }

      // All fifteen children were found by this point. The root is cast a second time to fill
      // rootView, so rootView and llParent hold the same object.
      return new LayoutContactPopBinding((LinearLayout) rootView, ivItem1, ivItem2, ivItem3,
          ivItem4, linItem1, linItem2, linItem3, linItem4, line1, line2, line3, llParent, tvItem1,
          tvItem2, tvItem3, tvItem4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the frm_popup_actionsheet_menu layout: a LinearLayout root containing a LinearLayout, a
 * ScrollView and a TextView. inflate builds the tree, and bind resolves the three children by ID
 * before the private constructor stores them. A missing child stops bind with a
 * NullPointerException naming it.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmPopupActionsheetMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvCancelItem;

  /**
   * Private; bind is the only caller, after confirming each child exists.
   */
  private FrmPopupActionsheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItem, @NonNull ScrollView sv, @NonNull TextView tvCancelItem) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.sv = sv;
    this.tvCancelItem = tvCancelItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmPopupActionsheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmPopupActionsheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given. Attaching is a separate step that needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frm_popup_actionsheet_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmPopupActionsheetMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is ll_item, sv, tv_cancel_item. id is updated before each, so a break leaves it
    // at the first missing one.
    missingId: {
      id = R.id.ll_item;
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = rootView.findViewById(id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tv_cancel_item;
      TextView tvCancelItem = rootView.findViewById(id);
      if (tvCancelItem == null) {
        break missingId;
      }

      // The root is cast, not looked up, and must be a LinearLayout or this throws
      // ClassCastException.
      return new FrmPopupActionsheetMenuBinding((LinearLayout) rootView, llItem, sv, tvCancelItem);
    }
    // Reached only through break; turns id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

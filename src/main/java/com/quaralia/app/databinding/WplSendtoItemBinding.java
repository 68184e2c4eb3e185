/*
 * Binds the wpl_sendto_item layout: a plain View, an inner LinearLayout, a TextView, and the
 * LinearLayout root, exposed again as llSend. bind looks up the three children and casts the root
 * for the fourth field, throwing on the first absent id.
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

public final class WplSendtoItemBinding implements ViewBinding {
  /**
   * Same object as llSend; getRoot and that field return one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View idLine;

  @NonNull
  public final LinearLayout llSend;

  @NonNull
  public final LinearLayout llSendItem;

  @NonNull
  public final TextView tvSendItemname;

  private WplSendtoItemBinding(@NonNull LinearLayout rootView, @NonNull View idLine,
      @NonNull LinearLayout llSend, @NonNull LinearLayout llSendItem,
      @NonNull TextView tvSendItemname) {
    this.rootView = rootView;
    this.idLine = idLine;
    this.llSend = llSend;
    this.llSendItem = llSendItem;
    this.tvSendItemname = tvSendItemname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSendtoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSendtoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root is returned; the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.wpl_sendto_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSendtoItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    missingId: {
      id = R.id.id_line;
      View idLine = rootView.findViewById(id);
      if (idLine == null) {
        break missingId;
      }

      // llSend is the root, so it is cast rather than looked up; the cast sits between the id_line
      // and ll_send_item lookups, so a non-LinearLayout root throws ClassCastException before
      // ll_send_item is checked.
      LinearLayout llSend = (LinearLayout) rootView;

      id = R.id.ll_send_item;
      LinearLayout llSendItem = rootView.findViewById(id);
      if (llSendItem == null) {
        break missingId;
      }

      id = R.id.tv_send_itemname;
      TextView tvSendItemname = rootView.findViewById(id);
      if (tvSendItemname == null) {
        break missingId;
      }

      return new WplSendtoItemBinding((LinearLayout) rootView, idLine, llSend, llSendItem,
          tvSendItemname);
    }
    // If id_line and ll_send_item resolve but tv_send_itemname does not, id is
    // R.id.tv_send_itemname, and its full resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

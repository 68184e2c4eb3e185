/*
 * Holds the three required views of the message-type list row, a name label, a SwitchButton and a
 * plain View, under a RelativeLayout root. Every route into the class ends in bind, which fails
 * with an exception naming the first ID it cannot find.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class WplMessagetypeAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so the lookup accepts whatever widget carries this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final SwitchButton tbMsgNodisturb;

  @NonNull
  public final TextView tvMsgName;

  private WplMessagetypeAdapterBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull SwitchButton tbMsgNodisturb, @NonNull TextView tvMsgName) {
    this.rootView = rootView;
    this.line = line;
    this.tbMsgNodisturb = tbMsgNodisturb;
    this.tvMsgName = tvMsgName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessagetypeAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessagetypeAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attachToParent true calls addView on it
    // afterwards, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_messagetype_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessagetypeAdapterBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in the order line, tb_msg_nodisturb, tv_msg_name; if the first two are found
    // and the last is not, id ends on tv_msg_name and the message names it.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tb_msg_nodisturb;
      SwitchButton tbMsgNodisturb = rootView.findViewById(id);
      if (tbMsgNodisturb == null) {
        break missingId;
      }

      id = R.id.tv_msg_name;
      TextView tvMsgName = rootView.findViewById(id);
      if (tvMsgName == null) {
        break missingId;
      }

      return new WplMessagetypeAdapterBinding((RelativeLayout) rootView, line, tbMsgNodisturb,
          tvMsgName);
    }
    // Builds the message from the full resource name of id rather than the raw integer, so the
    // report is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the frm_switch_set_activity layout: a LinearLayout root holding a SwitchButton and two
 * TextViews. inflate builds the tree, and bind finds the three children by ID in order. It returns
 * an immutable binding, or throws naming the first ID it could not find.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.SwitchButton;

public final class FrmSwitchSetActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton sb;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTip;

  private FrmSwitchSetActivityBinding(@NonNull LinearLayout rootView, @NonNull SwitchButton sb,
      @NonNull TextView tvText, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.sb = sb;
    this.tvText = tvText;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmSwitchSetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmSwitchSetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_switch_set_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null since addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmSwitchSetActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sb;
      // If sb is absent the block exits at once, so tv_text and tv_tip are never looked up and
      // only sb is reported.
      SwitchButton sb = (SwitchButton) rootView.findViewById(id);
      if (sb == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = (TextView) rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; getRoot returns it with that static type.
      return new FrmSwitchSetActivityBinding((LinearLayout) rootView, sb, tvText, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

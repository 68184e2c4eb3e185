/*
 * Binds the frm_gridpoplayout layout, a LinearLayout root holding an ImageView ivIcon and a
 * TextView tvIcon. The inflate overloads inflate the layout and hand its root to bind, which finds
 * both children and stores them with the root. If either child is missing, bind throws rather than
 * returning.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmGridpoplayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvIcon;

  private FrmGridpoplayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvIcon = tvIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmGridpoplayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmGridpoplayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params because attachToRoot is false. This keeps
    // the returned view the layout root that bind expects.
    View root = inflater.inflate(R.layout.frm_gridpoplayout, parent, false);
    // Attaching is a separate step that needs a non-null parent; with inflate(inflater), this
    // branch is never taken.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmGridpoplayoutBinding bind(@NonNull View rootView) {
    int id;
    // ivIcon is checked before tvIcon. If both are missing, the message names ivIcon, because the
    // first failed lookup breaks out at once.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvIcon;
      TextView tvIcon = (TextView) rootView.findViewById(id);
      if (tvIcon == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout fails this cast with ClassCastException.
      return new FrmGridpoplayoutBinding((LinearLayout) rootView, ivIcon, tvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

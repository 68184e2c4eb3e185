/*
 * Binds the frm_localfilelist_adapter1 layout, a LinearLayout root holding the ImageView fcImg and
 * the TextView fcTitle. Either inflate overload inflates the layout and hands its root to bind,
 * which looks up both children and wraps them with the root. If a child is missing, bind throws a
 * NullPointerException naming that child's ID.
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

public final class FrmLocalfilelistAdapter1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fcImg;

  @NonNull
  public final TextView fcTitle;

  private FrmLocalfilelistAdapter1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView fcImg, @NonNull TextView fcTitle) {
    this.rootView = rootView;
    this.fcImg = fcImg;
    this.fcTitle = fcTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmLocalfilelistAdapter1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmLocalfilelistAdapter1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the inflater returns this layout's
    // root; attaching is done separately below.
    View root = inflater.inflate(R.layout.frm_localfilelist_adapter1, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmLocalfilelistAdapter1Binding bind(@NonNull View rootView) {
    int id;
    // fc_img is searched before fc_title. If both are absent, the message names fc_img, because
    // the first failed lookup breaks out immediately.
    missingId: {
      id = R.id.fc_img;
      ImageView fcImg = (ImageView) rootView.findViewById(id);
      if (fcImg == null) {
        break missingId;
      }

      id = R.id.fc_title;
      TextView fcTitle = (TextView) rootView.findViewById(id);
      if (fcTitle == null) {
        break missingId;
      }

      return new FrmLocalfilelistAdapter1Binding((LinearLayout) rootView, fcImg, fcTitle);
    }
    // Turns the failing int ID into its full resource name, such as one ending in id/fc_title, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

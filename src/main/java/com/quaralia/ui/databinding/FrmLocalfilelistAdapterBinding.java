/*
 * Binds the frm_localfilelist_adapter layout, keeping final references to its root LinearLayout,
 * an ImageView, an inner LinearLayout and a title TextView. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each child by ID and throws on the first one that is
 * absent. bind may also be called alone on a tree inflated elsewhere.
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

public final class FrmLocalfilelistAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fcImg;

  @NonNull
  public final LinearLayout fcLl;

  @NonNull
  public final TextView fcTitle;

  private FrmLocalfilelistAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView fcImg,
      @NonNull LinearLayout fcLl, @NonNull TextView fcTitle) {
    this.rootView = rootView;
    this.fcImg = fcImg;
    this.fcLl = fcLl;
    this.fcTitle = fcTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmLocalfilelistAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmLocalfilelistAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; the parent only supplies layout params, and
    // attaching happens through addView, so passing true for attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.frm_localfilelist_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmLocalfilelistAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fc_img;
      ImageView fcImg = (ImageView) rootView.findViewById(id);
      if (fcImg == null) {
        break missingId;
      }

      id = R.id.fc_ll;
      LinearLayout fcLl = (LinearLayout) rootView.findViewById(id);
      if (fcLl == null) {
        break missingId;
      }

      id = R.id.fc_title;
      TextView fcTitle = (TextView) rootView.findViewById(id);
      if (fcTitle == null) {
        break missingId;
      }

      return new FrmLocalfilelistAdapterBinding((LinearLayout) rootView, fcImg, fcLl, fcTitle);
    }
    // id still holds the lookup that failed, for example fc_title when the first two were found,
    // and getResourceName turns it into a readable name of the form package:id/fc_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the frm_finger_login_activity layout: a LinearLayout root holding two TextViews and one
 * NbImageView. The inflate overloads inflate the layout and hand its root to bind. bind finds
 * changeuserBtn, then messageTv, then niv_finger, and builds the binding only when all three are
 * present. getRoot returns the same LinearLayout that was bound.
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
import com.quaralia.ui.widget.NbImageView;

public final class FrmFingerLoginActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeuserBtn;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final NbImageView nivFinger;

  private FrmFingerLoginActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeuserBtn, @NonNull TextView messageTv, @NonNull NbImageView nivFinger) {
    this.rootView = rootView;
    this.changeuserBtn = changeuserBtn;
    this.messageTv = messageTv;
    this.nivFinger = nivFinger;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmFingerLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmFingerLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false, which bind
    // relies on when it casts the root.
    View root = inflater.inflate(R.layout.frm_finger_login_activity, parent, false);
    // This branch calls addView on parent, so passing true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmFingerLoginActivityBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so a break leaves it on the view that could not be found.
    int id;
    // Lookups run in field order, and the first absent view ends the search. For example, if
    // messageTv is missing, niv_finger is never searched and the message names messageTv.
    missingId: {
      id = R.id.changeuserBtn;
      TextView changeuserBtn = (TextView) rootView.findViewById(id);
      if (changeuserBtn == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = (TextView) rootView.findViewById(id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.niv_finger;
      NbImageView nivFinger = (NbImageView) rootView.findViewById(id);
      if (nivFinger == null) {
        break missingId;
      }

      // Wrong classes are caught by casts rather than null checks: a non-LinearLayout root or a
      // niv_finger that is not an NbImageView throws ClassCastException.
      return new FrmFingerLoginActivityBinding((LinearLayout) rootView, changeuserBtn, messageTv,
          nivFinger);
    }
    // The int ID is turned into its full resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

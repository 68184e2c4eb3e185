/*
 * Binds the frm_localfilelist_activity layout, a LinearLayout root with one required ListView lv.
 * The inflate overloads inflate the layout and pass its root to bind. bind finds lv and stores it
 * with the root, or throws if lv is missing.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmLocalfilelistActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lv;

  private FrmLocalfilelistActivityBinding(@NonNull LinearLayout rootView, @NonNull ListView lv) {
    this.rootView = rootView;
    this.lv = lv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmLocalfilelistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmLocalfilelistActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is what bind casts.
    // A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.frm_localfilelist_activity, parent, false);
    // Attaching calls addView on parent, so this path needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmLocalfilelistActivityBinding bind(@NonNull View rootView) {
    int id;
    // lv is the only lookup, so reaching the throw below always means R.id.lv was not found under
    // rootView.
    missingId: {
      id = R.id.lv;
      ListView lv = (ListView) rootView.findViewById(id);
      if (lv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout, or an lv that is not a ListView, throws
      // ClassCastException.
      return new FrmLocalfilelistActivityBinding((LinearLayout) rootView, lv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the wpl_textinfo_signline_adapter layout, whose root must be
 * a LinearLayout. Both inflate overloads inflate the layout and pass its root to bind. bind finds
 * bottomlien, middlelien, toplien, tv_title and tv_value in that order. If one is absent, it
 * throws a NullPointerException naming that ID; otherwise it stores the five views with the root.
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
import com.quaralia.ui.widget.SafeDrawableText;

public final class WplTextinfoSignlineAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bottomlien, middlelien and toplien are typed as plain View, so a view of any class under these
   * IDs is accepted.
   */
  @NonNull
  public final View bottomlien;

  @NonNull
  public final View middlelien;

  @NonNull
  public final View toplien;

  @NonNull
  public final TextView tvTitle;

  /**
   * A view under tv_value that is not a SafeDrawableText makes bind throw ClassCastException at
   * the assignment, not the missing-view error.
   */
  @NonNull
  public final SafeDrawableText tvValue;

  private WplTextinfoSignlineAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomlien, @NonNull View middlelien, @NonNull View toplien,
      @NonNull TextView tvTitle, @NonNull SafeDrawableText tvValue) {
    this.rootView = rootView;
    this.bottomlien = bottomlien;
    this.middlelien = middlelien;
    this.toplien = toplien;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplTextinfoSignlineAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplTextinfoSignlineAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand below, so bind always gets the layout's root. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.wpl_textinfo_signline_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplTextinfoSignlineAdapterBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path can report which one failed.
    int id;
    missingId: {
      id = R.id.bottomlien;
      View bottomlien = rootView.findViewById(id);
      if (bottomlien == null) {
        break missingId;
      }

      id = R.id.middlelien;
      View middlelien = rootView.findViewById(id);
      if (middlelien == null) {
        break missingId;
      }

      id = R.id.toplien;
      View toplien = rootView.findViewById(id);
      if (toplien == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      SafeDrawableText tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast without a lookup; a non-LinearLayout root throws ClassCastException here.
      return new WplTextinfoSignlineAdapterBinding((LinearLayout) rootView, bottomlien, middlelien,
          toplien, tvTitle, tvValue);
    }
    // Example: if bottomlien and middlelien are found but toplien is not, id is R.id.toplien, and
    // its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

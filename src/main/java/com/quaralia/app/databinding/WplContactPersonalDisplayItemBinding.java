/*
 * Binds the wpl_contact_personal_display_item layout: a LinearLayout root holding a
 * RoundedImageView, a nested LinearLayout, a plain View with ID line and three TextViews.
 * Instances come only from the static methods, since the constructor is private. The inflate
 * overloads delegate to bind, which checks the six children in a fixed order and returns a binding
 * only if every one is present. Any absence becomes a NullPointerException carrying the resource
 * name of the first missing ID.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplContactPersonalDisplayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivPerson;

  @NonNull
  public final LinearLayout linPerson;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final TextView tvPerson;

  @NonNull
  public final TextView tvPersonalName;

  private WplContactPersonalDisplayItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivPerson, @NonNull LinearLayout linPerson, @NonNull View line,
      @NonNull TextView tvJobName, @NonNull TextView tvPerson, @NonNull TextView tvPersonalName) {
    this.rootView = rootView;
    this.ivPerson = ivPerson;
    this.linPerson = linPerson;
    this.line = line;
    this.tvJobName = tvJobName;
    this.tvPerson = tvPerson;
    this.tvPersonalName = tvPersonalName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactPersonalDisplayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactPersonalDisplayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView after inflation rather than by the inflater, so
    // attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_contact_personal_display_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactPersonalDisplayItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_person;
      RoundedImageView ivPerson = (RoundedImageView) rootView.findViewById(id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.lin_person;
      LinearLayout linPerson = (LinearLayout) rootView.findViewById(id);
      if (linPerson == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast is applied to line, so any view type with this ID satisfies the check; only its
      // absence stops binding.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_job_name;
      TextView tvJobName = (TextView) rootView.findViewById(id);
      if (tvJobName == null) {
        break missingId;
      }

      id = R.id.tv_person;
      TextView tvPerson = (TextView) rootView.findViewById(id);
      if (tvPerson == null) {
        break missingId;
      }

      id = R.id.tv_personal_name;
      TextView tvPersonalName = (TextView) rootView.findViewById(id);
      if (tvPersonalName == null) {
        break missingId;
      }

      // The same root view becomes rootView, cast to LinearLayout, so a root of another type
      // throws ClassCastException here after all six lookups have succeeded.
      return new WplContactPersonalDisplayItemBinding((LinearLayout) rootView, ivPerson, linPerson,
          line, tvJobName, tvPerson, tvPersonalName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the wpl_contact_common_item layout. inflate builds the
 * view tree from that layout resource and passes its root to bind. bind looks up eight descendants
 * by id in a fixed order and gives them, with the root, to the private constructor. It either
 * returns an instance with every field set or throws, so a constructed instance has no null field.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class WplContactCommonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final RoundedImageView ivPerson;

  @NonNull
  public final LinearLayout linPerson;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvOuName;

  @NonNull
  public final TextView tvPerson;

  @NonNull
  public final TextView tvPersonName;

  private WplContactCommonItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCall,
      @NonNull ImageView ivChat, @NonNull RoundedImageView ivPerson,
      @NonNull LinearLayout linPerson, @NonNull View line, @NonNull TextView tvOuName,
      @NonNull TextView tvPerson, @NonNull TextView tvPersonName) {
    this.rootView = rootView;
    this.ivCall = ivCall;
    this.ivChat = ivChat;
    this.ivPerson = ivPerson;
    this.linPerson = linPerson;
    this.line = line;
    this.tvOuName = tvOuName;
    this.tvPerson = tvPerson;
    this.tvPersonName = tvPersonName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container LayoutParams and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return the parent, and bind
    // would search and cast that view in place of this layout's root.
    View root = inflater.inflate(R.layout.wpl_contact_common_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactCommonItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break keeps the first id not found. If iv_call is
    // present but iv_chat is absent, the search stops at iv_chat and the six views after it are
    // never looked up.
    missingId: {
      id = R.id.iv_call;
      ImageView ivCall = rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_person;
      RoundedImageView ivPerson = rootView.findViewById(id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.lin_person;
      LinearLayout linPerson = rootView.findViewById(id);
      if (linPerson == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_ou_name;
      TextView tvOuName = rootView.findViewById(id);
      if (tvOuName == null) {
        break missingId;
      }

      id = R.id.tv_person;
      TextView tvPerson = rootView.findViewById(id);
      if (tvPerson == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView tvPersonName = rootView.findViewById(id);
      if (tvPersonName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new WplContactCommonItemBinding((LinearLayout) rootView, ivCall, ivChat, ivPerson,
          linPerson, line, tvOuName, tvPerson, tvPersonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

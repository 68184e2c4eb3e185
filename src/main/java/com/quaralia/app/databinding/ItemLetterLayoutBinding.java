/*
 * Binds item_letter_layout, whose root is a RelativeLayout, and exposes a top title LinearLayout
 * and a letter TextView as final fields. inflate builds the tree and hands it to bind. bind looks
 * up both children by id and either builds the binding or throws a NullPointerException naming the
 * missing id.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ItemLetterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTopTitle;

  @NonNull
  public final TextView tvLetter;

  private ItemLetterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTopTitle, @NonNull TextView tvLetter) {
    this.rootView = rootView;
    this.llTopTitle = llTopTitle;
    this.tvLetter = tvLetter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLetterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLetterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the inflater from adding the view while still applying parent's layout
    // params. The explicit addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_letter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLetterLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ll_top_title first, then tv_letter. If ll_top_title is absent the block exits at
    // once and tv_letter is never searched.
    missingId: {
      id = R.id.ll_top_title;
      LinearLayout llTopTitle = rootView.findViewById(id);
      if (llTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_letter;
      TextView tvLetter = rootView.findViewById(id);
      if (tvLetter == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ItemLetterLayoutBinding((RelativeLayout) rootView, llTopTitle, tvLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

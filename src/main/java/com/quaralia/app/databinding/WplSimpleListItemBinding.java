/*
 * Binds the single mText child of the wpl_simple_list_item layout on top of a LinearLayout root.
 * inflate creates the view tree and bind checks for the one child before building the object.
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

public final class WplSimpleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mText;

  private WplSimpleListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView mText) {
    this.rootView = rootView;
    this.mText = mText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_simple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSimpleListItemBinding bind(@NonNull View rootView) {
    // With only one view to check, the error is thrown in place, with no labelled block to carry
    // the id.
    TextView mText = rootView.findViewById(R.id.mText);
    if (mText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.mText))
          );
    }

    // getRoot returns this same object, typed as LinearLayout; a root of another type fails here
    // with a ClassCastException.
    return new WplSimpleListItemBinding((LinearLayout) rootView, mText);
  }
}

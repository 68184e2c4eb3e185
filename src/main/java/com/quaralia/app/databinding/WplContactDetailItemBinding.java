/*
 * Holds typed references to the wpl_contact_detail_item layout: a LinearLayout root and three
 * descendants found by id. inflate creates the tree and delegates to bind, which either fills
 * every field or throws, naming the first id it could not find.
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

public final class WplContactDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactDetailKey;

  @NonNull
  public final TextView contactDetailValue;

  @NonNull
  public final LinearLayout layoutContent;

  private WplContactDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactDetailKey, @NonNull TextView contactDetailValue,
      @NonNull LinearLayout layoutContent) {
    this.rootView = rootView;
    this.contactDetailKey = contactDetailKey;
    this.contactDetailValue = contactDetailValue;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below, since an inflater told to attach returns the parent,
    // and bind would then cast that instead of this layout's root.
    View root = inflater.inflate(R.layout.wpl_contact_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactDetailItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // Order matters for error reporting: if both contact_detail_key and layout_content are
      // absent, only contact_detail_key is named.
      id = R.id.contact_detail_key;
      TextView contactDetailKey = rootView.findViewById(id);
      if (contactDetailKey == null) {
        break missingId;
      }

      id = R.id.contact_detail_value;
      TextView contactDetailValue = rootView.findViewById(id);
      if (contactDetailValue == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new WplContactDetailItemBinding((LinearLayout) rootView, contactDetailKey,
          contactDetailValue, layoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the search_tab_adapter layout: inflate builds the view tree and passes it to bind, which
 * finds four views by ID and stores them with the LinearLayout root in a new instance. The lookups
 * run in a fixed order, and the first missing ID aborts the bind with an exception, so every
 * stored field is non-null.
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

public final class SearchTabAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivTab;

  @NonNull
  public final TextView searchTabMore;

  @NonNull
  public final TextView searchTabName;

  private SearchTabAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRight,
      @NonNull ImageView ivTab, @NonNull TextView searchTabMore, @NonNull TextView searchTabName) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.ivTab = ivTab;
    this.searchTabMore = searchTabMore;
    this.searchTabName = searchTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTabAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on parent, so parent must then be non-null; with false, the
   * parent only supplies layout params to the inflater.
   */
  @NonNull
  public static SearchTabAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_tab_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; the cast in the return throws ClassCastException otherwise,
   * and only after all four lookups pass.
   */
  @NonNull
  public static SearchTabAdapterBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.iv_right;
      ImageView ivRight = (ImageView) rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ivTab;
      ImageView ivTab = (ImageView) rootView.findViewById(id);
      if (ivTab == null) {
        break missingId;
      }

      id = R.id.search_tab_more;
      TextView searchTabMore = (TextView) rootView.findViewById(id);
      if (searchTabMore == null) {
        break missingId;
      }

      id = R.id.search_tab_name;
      TextView searchTabName = (TextView) rootView.findViewById(id);
      if (searchTabName == null) {
        break missingId;
      }

      return new SearchTabAdapterBinding((LinearLayout) rootView, ivRight, ivTab, searchTabMore,
          searchTabName);
    }
    // id names the first absent view: with iv_right and search_tab_name both absent, only iv_right
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

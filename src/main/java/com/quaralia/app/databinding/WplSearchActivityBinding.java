/*
 * Binds the nine required child views of the wpl_search_activity layout to final fields of one
 * object rooted at a RelativeLayout. Both inflate overloads end in bind, which resolves each id in
 * the order the fields are declared and stops at the first miss, so a returned object never holds
 * a null view. None of the children is the root itself, so every field comes from a lookup.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.component.search.SearchRecordView;
import com.quaralia.ui.widget.ListFootLoadView;

public final class WplSearchActivityBinding implements ViewBinding {
  /**
   * Root of the layout; unlike the public fields, it is not a lookup result but the view handed to
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListFootLoadView footer;

  @NonNull
  public final LinearLayout llModule;

  @NonNull
  public final LinearLayout llPrompt;

  @NonNull
  public final LinearLayout llResultTitle;

  @NonNull
  public final RecyclerView rvModule;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final SearchRecordView srv;

  @NonNull
  public final ScrollView svResult;

  @NonNull
  public final TextView tvResultTitle;

  /**
   * Private, so instances come only from bind, which passes its lookups in this parameter order;
   * swapping two same-typed arguments, such as the two RecyclerViews, would still compile.
   */
  private WplSearchActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ListFootLoadView footer, @NonNull LinearLayout llModule,
      @NonNull LinearLayout llPrompt, @NonNull LinearLayout llResultTitle,
      @NonNull RecyclerView rvModule, @NonNull RecyclerView rvResult,
      @NonNull SearchRecordView srv, @NonNull ScrollView svResult,
      @NonNull TextView tvResultTitle) {
    this.rootView = rootView;
    this.footer = footer;
    this.llModule = llModule;
    this.llPrompt = llPrompt;
    this.llResultTitle = llResultTitle;
    this.rvModule = rvModule;
    this.rvResult = rvResult;
    this.srv = srv;
    this.svResult = svResult;
    this.tvResultTitle = tvResultTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root; when a parent is given, that
    // root still gets layout parameters generated by the parent.
    View root = inflater.inflate(R.layout.wpl_search_activity, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSearchActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    missingId: {
      id = R.id.footer;
      ListFootLoadView footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.ll_module;
      LinearLayout llModule = rootView.findViewById(id);
      if (llModule == null) {
        break missingId;
      }

      id = R.id.ll_prompt;
      LinearLayout llPrompt = rootView.findViewById(id);
      if (llPrompt == null) {
        break missingId;
      }

      id = R.id.ll_result_title;
      LinearLayout llResultTitle = rootView.findViewById(id);
      if (llResultTitle == null) {
        break missingId;
      }

      id = R.id.rv_module;
      RecyclerView rvModule = rootView.findViewById(id);
      if (rvModule == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.srv;
      SearchRecordView srv = rootView.findViewById(id);
      if (srv == null) {
        break missingId;
      }

      id = R.id.sv_result;
      ScrollView svResult = rootView.findViewById(id);
      if (svResult == null) {
        break missingId;
      }

      id = R.id.tv_resultTitle;
      TextView tvResultTitle = rootView.findViewById(id);
      if (tvResultTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after every lookup, so a root of another type passes all
      // nine checks and then throws ClassCastException.
      return new WplSearchActivityBinding((RelativeLayout) rootView, footer, llModule, llPrompt,
          llResultTitle, rvModule, rvResult, srv, svResult, tvResultTitle);
    }
    // If footer is absent, no other id is checked, so the message names footer even when later
    // views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

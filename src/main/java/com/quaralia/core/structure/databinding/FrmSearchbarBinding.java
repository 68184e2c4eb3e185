/*
 * Holds typed references to the views of the frm_searchbar layout, whose root is a RelativeLayout.
 * Both inflate overloads finish in bind, which looks up four child views by ID and then builds the
 * instance. A missing child makes bind throw, so it never returns a partly filled binding.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.NbEditText;

public final class FrmSearchbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NbEditText etKeyWord;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RelativeLayout rlSearch;

  private FrmSearchbarBinding(@NonNull RelativeLayout rootView, @NonNull NbEditText etKeyWord,
                              @NonNull ImageView ivClear, @NonNull View line,
                              @NonNull LinearLayout llSearch, @NonNull RelativeLayout rlSearch) {
    this.rootView = rootView;
    this.etKeyWord = etKeyWord;
    this.ivClear = ivClear;
    this.line = line;
    this.llSearch = llSearch;
    this.rlSearch = rlSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmSearchbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below and never by the inflater, so bind always receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.frm_searchbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmSearchbarBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID, which is then reported.
    int id;
    // id is updated before each lookup, so on a break it still holds the ID of the missing view,
    // and the throw below names it.
    missingId: {
      id = R.id.etKeyWord;
      NbEditText etKeyWord = rootView.findViewById(id);
      if (etKeyWord == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      // rlSearch is the root itself, taken by cast instead of a search, so it and getRoot() are
      // the same object. This step cannot break out of the block.
      RelativeLayout rlSearch = (RelativeLayout) rootView;

      return new FrmSearchbarBinding((RelativeLayout) rootView, etKeyWord, ivClear, line, llSearch,
          rlSearch);
    }
    // Reached only through a break. It converts the last assigned id into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

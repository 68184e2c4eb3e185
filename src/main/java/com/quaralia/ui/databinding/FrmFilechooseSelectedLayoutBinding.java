/*
 * Binds the frm_filechoose_selected_layout layout, whose one required child is the RecyclerView
 * choosedFileRv. Either inflate overload inflates the layout and passes its root to bind, which
 * looks up that child and stores both views in the final fields. getRoot returns the root as a
 * RelativeLayout.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmFilechooseSelectedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView choosedFileRv;

  private FrmFilechooseSelectedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView choosedFileRv) {
    this.rootView = rootView;
    this.choosedFileRv = choosedFileRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmFilechooseSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmFilechooseSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root. A non-null parent
    // still provides layout params, and addView below attaches the root only on request.
    View root = inflater.inflate(R.layout.frm_filechoose_selected_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmFilechooseSelectedLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing choosed_file_rv breaks out of this block, and the ID left in id is reported by
    // name in the NullPointerException.
    missingId: {
      id = R.id.choosed_file_rv;
      RecyclerView choosedFileRv = (RecyclerView) rootView.findViewById(id);
      if (choosedFileRv == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; any other class throws
      // ClassCastException here.
      return new FrmFilechooseSelectedLayoutBinding((RelativeLayout) rootView, choosedFileRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

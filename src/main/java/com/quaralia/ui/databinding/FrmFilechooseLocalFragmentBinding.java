/*
 * Binds the frm_filechoose_local_fragment layout, whose one required child is the RecyclerView
 * chooseFileRv. The inflate overloads feed the inflated root into bind, which finds that child and
 * wraps both views. If the child is missing, bind throws instead of returning a partial binding.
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

public final class FrmFilechooseLocalFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView chooseFileRv;

  private FrmFilechooseLocalFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView chooseFileRv) {
    this.rootView = rootView;
    this.chooseFileRv = chooseFileRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmFilechooseLocalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmFilechooseLocalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, even when a
    // parent is given for layout params. Attaching, if requested, is done afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.frm_filechoose_local_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmFilechooseLocalFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way to reach the throw below is a missing choose_file_rv.
    missingId: {
      id = R.id.choose_file_rv;
      RecyclerView chooseFileRv = (RecyclerView) rootView.findViewById(id);
      if (chooseFileRv == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException instead of the
      // NullPointerException below.
      return new FrmFilechooseLocalFragmentBinding((RelativeLayout) rootView, chooseFileRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

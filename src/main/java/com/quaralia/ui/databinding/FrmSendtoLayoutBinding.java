/*
 * Binds the frm_sendto_layout layout, giving typed access to two LinearLayouts and a RecyclerView
 * inside a LinearLayout root. inflate builds the tree, and bind resolves each required child by
 * ID. It fails with that ID's resource name when one is absent.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmSendtoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llCurrent;

  /**
   * Only the reference is held here; any adapter or layout manager for the list must be set by the
   * caller.
   */
  @NonNull
  public final RecyclerView rv;

  private FrmSendtoLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llCurrent, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.llContact = llContact;
    this.llCurrent = llCurrent;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmSendtoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmSendtoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind receives the inflated root itself because attaching is not handed to the inflater; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.frm_sendto_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmSendtoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_contact;
      LinearLayout llContact = (LinearLayout) rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_current;
      LinearLayout llCurrent = (LinearLayout) rootView.findViewById(id);
      if (llCurrent == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = (RecyclerView) rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so the constructor never receives a null.
      return new FrmSendtoLayoutBinding((LinearLayout) rootView, llContact, llCurrent, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small row layout holding a button and two text views under a LinearLayout root. inflate
 * delegates to bind, which finds the three ids in turn and builds the instance, or throws a
 * NullPointerException naming the first id not found.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplChooseSelectedOuAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button chooseOuDeleteBtn;

  @NonNull
  public final TextView chooseOuNameTv;

  /**
   * Found by the id choose_tv_count, the same id name WplChooseOuAdapterBinding looks up in its
   * own layout; each binding searches only the root it is given, so the shared name does not
   * clash.
   */
  @NonNull
  public final TextView chooseTvCount;

  private WplChooseSelectedOuAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull Button chooseOuDeleteBtn, @NonNull TextView chooseOuNameTv,
      @NonNull TextView chooseTvCount) {
    this.rootView = rootView;
    this.chooseOuDeleteBtn = chooseOuDeleteBtn;
    this.chooseOuNameTv = chooseOuNameTv;
    this.chooseTvCount = chooseTvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChooseSelectedOuAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChooseSelectedOuAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to shape the root's layout params; the attach, when requested, is the
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_choose_selected_ou_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChooseSelectedOuAdapterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // With three views, a row missing only choose_ou_name_tv gets its button found, then breaks
    // and reports choose_ou_name_tv.
    missingId: {
      id = R.id.choose_ou_delete_btn;
      Button chooseOuDeleteBtn = rootView.findViewById(id);
      if (chooseOuDeleteBtn == null) {
        break missingId;
      }

      id = R.id.choose_ou_name_tv;
      TextView chooseOuNameTv = rootView.findViewById(id);
      if (chooseOuNameTv == null) {
        break missingId;
      }

      id = R.id.choose_tv_count;
      TextView chooseTvCount = rootView.findViewById(id);
      if (chooseTvCount == null) {
        break missingId;
      }

      return new WplChooseSelectedOuAdapterBinding((LinearLayout) rootView, chooseOuDeleteBtn,
          chooseOuNameTv, chooseTvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

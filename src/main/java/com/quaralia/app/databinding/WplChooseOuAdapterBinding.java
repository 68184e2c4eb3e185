/*
 * Gives typed, non-null access to the views of one inflated row layout: a check box, four text
 * views, an inner linear layout and an image view, all under a LinearLayout root. Both inflate
 * overloads end in bind, which finds each child by its id and passes the results to the private
 * constructor, so every instance comes from a completed bind. Nothing is cached between calls;
 * each bind searches the given view tree afresh.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplChooseOuAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox choosePersonOuCb;

  @NonNull
  public final TextView choosePersonOuTv;

  @NonNull
  public final TextView chooseTvCount;

  @NonNull
  public final LinearLayout llChoosePersonOuCb;

  @NonNull
  public final ImageView ouArrows;

  @NonNull
  public final TextView tvOuNum;

  @NonNull
  public final TextView tvTag;

  /**
   * Private, so the only way to build an instance is through bind, after each view has been found
   * non-null.
   */
  private WplChooseOuAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox choosePersonOuCb, @NonNull TextView choosePersonOuTv,
      @NonNull TextView chooseTvCount, @NonNull LinearLayout llChoosePersonOuCb,
      @NonNull ImageView ouArrows, @NonNull TextView tvOuNum, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.choosePersonOuCb = choosePersonOuCb;
    this.choosePersonOuTv = choosePersonOuTv;
    this.chooseTvCount = chooseTvCount;
    this.llChoosePersonOuCb = llChoosePersonOuCb;
    this.ouArrows = ouArrows;
    this.tvOuNum = tvOuNum;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChooseOuAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params can be built from it;
   * attaching is done by hand afterwards, so parent must be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static WplChooseOuAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_choose_ou_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChooseOuAdapterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Each lookup breaks out of this block on the first null, so the views after it are never
    // searched; for example, if choose_person_ou_tv is absent, the check box is found, the break
    // then skips the rest, and the message names choose_person_ou_tv.
    missingId: {
      id = R.id.choose_person_ou_cb;
      CheckBox choosePersonOuCb = rootView.findViewById(id);
      if (choosePersonOuCb == null) {
        break missingId;
      }

      id = R.id.choose_person_ou_tv;
      TextView choosePersonOuTv = rootView.findViewById(id);
      if (choosePersonOuTv == null) {
        break missingId;
      }

      id = R.id.choose_tv_count;
      TextView chooseTvCount = rootView.findViewById(id);
      if (chooseTvCount == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_ou_cb;
      LinearLayout llChoosePersonOuCb = rootView.findViewById(id);
      if (llChoosePersonOuCb == null) {
        break missingId;
      }

      id = R.id.ou_arrows;
      ImageView ouArrows = rootView.findViewById(id);
      if (ouArrows == null) {
        break missingId;
      }

      id = R.id.tv_ou_num;
      TextView tvOuNum = rootView.findViewById(id);
      if (tvOuNum == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every child id was found.
      return new WplChooseOuAdapterBinding((LinearLayout) rootView, choosePersonOuCb,
          choosePersonOuTv, chooseTvCount, llChoosePersonOuCb, ouArrows, tvOuNum, tvTag);
    }
    // This String named missingId sits beside the block label of the same name; Java keeps labels
    // and variables in separate namespaces, so both can coexist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

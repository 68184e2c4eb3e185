/*
 * Binds the views of a row layout with a rounded image, a check box, an inner linear layout and
 * three text views under a LinearLayout root. Both inflate overloads lead to bind, which looks the
 * children up by id in a fixed order and builds the instance through the private constructor. When
 * a lookup comes back null, bind stops and throws a NullPointerException carrying that view's
 * resource name, so a returned binding always has every field set.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Every field is final and set once from bind, so an instance keeps references to the same view
 * objects the root held at bind time.
 */
public final class WplChoosePersonAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView chooseIv;

  @NonNull
  public final CheckBox choosePersonCb;

  @NonNull
  public final LinearLayout choosePersonLl;

  @NonNull
  public final TextView choosePersonTitleTv;

  @NonNull
  public final TextView choosePersonTv;

  @NonNull
  public final TextView chooseTv;

  private WplChoosePersonAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView chooseIv, @NonNull CheckBox choosePersonCb,
      @NonNull LinearLayout choosePersonLl, @NonNull TextView choosePersonTitleTv,
      @NonNull TextView choosePersonTv, @NonNull TextView chooseTv) {
    this.rootView = rootView;
    this.chooseIv = chooseIv;
    this.choosePersonCb = choosePersonCb;
    this.choosePersonLl = choosePersonLl;
    this.choosePersonTitleTv = choosePersonTitleTv;
    this.choosePersonTv = choosePersonTv;
    this.chooseTv = chooseTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChoosePersonAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never allowed to attach; when attachToParent is true the root is added with
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static WplChoosePersonAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_choose_person_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChoosePersonAdapterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // findViewById searches rootView and its descendants only, so these ids must lie inside this
    // tree, and the lookup order decides which id is reported when several are absent.
    missingId: {
      id = R.id.choose_iv;
      RoundedImageView chooseIv = rootView.findViewById(id);
      if (chooseIv == null) {
        break missingId;
      }

      id = R.id.choose_person_cb;
      CheckBox choosePersonCb = rootView.findViewById(id);
      if (choosePersonCb == null) {
        break missingId;
      }

      id = R.id.choose_person_ll;
      LinearLayout choosePersonLl = rootView.findViewById(id);
      if (choosePersonLl == null) {
        break missingId;
      }

      id = R.id.choose_person_title_tv;
      TextView choosePersonTitleTv = rootView.findViewById(id);
      if (choosePersonTitleTv == null) {
        break missingId;
      }

      id = R.id.choose_person_tv;
      TextView choosePersonTv = rootView.findViewById(id);
      if (choosePersonTv == null) {
        break missingId;
      }

      id = R.id.choose_tv;
      TextView chooseTv = rootView.findViewById(id);
      if (chooseTv == null) {
        break missingId;
      }

      return new WplChoosePersonAdapterBinding((LinearLayout) rootView, chooseIv, choosePersonCb,
          choosePersonLl, choosePersonTitleTv, choosePersonTv, chooseTv);
    }
    // getResourceName turns the int id back into its full resource name for the message; this line
    // is reached only after a break, so id then holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of a city-selection layout with a RelativeLayout root: two
 * buttons, three icon and text rows, a choice list and header texts. Callers get a binding from
 * either inflate overload or from bind on an existing tree. bind finds the 18 children by id in a
 * fixed order and stores them through the private constructor. If a child is missing, no binding
 * is built and a NullPointerException names the first id that could not be found.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class CitypassHomeDialogCitySelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btCommit;

  /**
   * ivBottom is typed as a plain View, so a caller can use only View methods on it unless they
   * cast it.
   */
  @NonNull
  public final View ivBottom;

  @NonNull
  public final ImageView ivCity;

  @NonNull
  public final ImageView ivCounty;

  @NonNull
  public final ImageView ivProvince;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llChoose;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llCounty;

  @NonNull
  public final LinearLayout llProvince;

  /**
   * rvChoose is the only RecyclerView here. Callers must give it an adapter and layout manager
   * themselves, because bind only finds it.
   */
  @NonNull
  public final RecyclerView rvChoose;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCounty;

  @NonNull
  public final TextView tvHasChose;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvTop;

  /**
   * The constructor is private, so bind is the only way to build an instance. Every argument has
   * already passed bind's null check.
   */
  private CitypassHomeDialogCitySelectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btCancel, @NonNull Button btCommit, @NonNull View ivBottom,
      @NonNull ImageView ivCity, @NonNull ImageView ivCounty, @NonNull ImageView ivProvince,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llChoose, @NonNull LinearLayout llCity,
      @NonNull LinearLayout llCounty, @NonNull LinearLayout llProvince,
      @NonNull RecyclerView rvChoose, @NonNull TextView tvChoose, @NonNull TextView tvCity,
      @NonNull TextView tvCounty, @NonNull TextView tvHasChose, @NonNull TextView tvProvince,
      @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btCommit = btCommit;
    this.ivBottom = ivBottom;
    this.ivCity = ivCity;
    this.ivCounty = ivCounty;
    this.ivProvince = ivProvince;
    this.llBottom = llBottom;
    this.llChoose = llChoose;
    this.llCity = llCity;
    this.llCounty = llCounty;
    this.llProvince = llProvince;
    this.rvChoose = rvChoose;
    this.tvChoose = tvChoose;
    this.tvCity = tvCity;
    this.tvCounty = tvCounty;
    this.tvHasChose = tvHasChose;
    this.tvProvince = tvProvince;
    this.tvTop = tvTop;
  }

  /**
   * Each public field is a descendant of this root, found from it in bind. Placing the root on
   * screen therefore shows every field.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitypassHomeDialogCitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitypassHomeDialogCitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. addView attaches the root only
    // on request, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.citypass_home_dialog_city_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitypassHomeDialogCitySelectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Lookups run in the order written below. For example, if a tree lacks both bt_cancel and
    // tv_top, the block is left at bt_cancel, and that is the name the exception reports.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = rootView.findViewById(id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_commit;
      Button btCommit = rootView.findViewById(id);
      if (btCommit == null) {
        break missingId;
      }

      id = R.id.iv_bottom;
      View ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_city;
      ImageView ivCity = rootView.findViewById(id);
      if (ivCity == null) {
        break missingId;
      }

      id = R.id.iv_county;
      ImageView ivCounty = rootView.findViewById(id);
      if (ivCounty == null) {
        break missingId;
      }

      id = R.id.iv_province;
      ImageView ivProvince = rootView.findViewById(id);
      if (ivProvince == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_choose;
      LinearLayout llChoose = rootView.findViewById(id);
      if (llChoose == null) {
        break missingId;
      }

      id = R.id.ll_city;
      LinearLayout llCity = rootView.findViewById(id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.ll_county;
      LinearLayout llCounty = rootView.findViewById(id);
      if (llCounty == null) {
        break missingId;
      }

      id = R.id.ll_province;
      LinearLayout llProvince = rootView.findViewById(id);
      if (llProvince == null) {
        break missingId;
      }

      id = R.id.rv_choose;
      RecyclerView rvChoose = rootView.findViewById(id);
      if (rvChoose == null) {
        break missingId;
      }

      id = R.id.tv_choose;
      TextView tvChoose = rootView.findViewById(id);
      if (tvChoose == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_county;
      TextView tvCounty = rootView.findViewById(id);
      if (tvCounty == null) {
        break missingId;
      }

      id = R.id.tv_has_chose;
      TextView tvHasChose = rootView.findViewById(id);
      if (tvHasChose == null) {
        break missingId;
      }

      id = R.id.tv_province;
      TextView tvProvince = rootView.findViewById(id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      // The root is cast only after all 18 children are found. A tree that has every child but a
      // root that is not a RelativeLayout therefore throws ClassCastException, not the
      // missing-view exception.
      return new CitypassHomeDialogCitySelectBinding((RelativeLayout) rootView, btCancel, btCommit,
          ivBottom, ivCity, ivCounty, ivProvince, llBottom, llChoose, llCity, llCounty, llProvince,
          rvChoose, tvChoose, tvCity, tvCounty, tvHasChose, tvProvince, tvTop);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the id's name and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

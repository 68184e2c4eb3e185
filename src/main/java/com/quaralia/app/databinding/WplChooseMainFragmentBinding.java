/*
 * Wraps an inflated chooser layout and looks up each of its thirteen required child views by id,
 * failing at creation if any is absent. inflate always inflates without attaching, adds the root
 * itself only when asked, then hands the view to bind. bind is the one place views are resolved,
 * so both entry points fail the same way. The resulting object only hands out references and keeps
 * no other state.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Holds typed references for R.layout.wpl_choose_main_fragment. The entry rows of the person chooser (organisation, my department, groups, chat groups, ...) in llRoot, the frequent contacts and the select-all box.
 */
public final class WplChooseMainFragmentBinding implements ViewBinding {
  /**
   * The view bind received. llRoot is found separately, and findViewById also matches the root
   * itself if the root carries the ll_root id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox choosePersonAllCb;

  @NonNull
  public final LinearLayout choosePersonCylxrLl;

  @NonNull
  public final TextView choosePersonCylxrTv;

  @NonNull
  public final RecyclerView choosePersonRv;

  @NonNull
  public final LinearLayout llChoosePersonCyfz;

  @NonNull
  public final LinearLayout llChoosePersonGgfz;

  @NonNull
  public final LinearLayout llChoosePersonWdbm;

  @NonNull
  public final LinearLayout llChoosePersonWxxq;

  @NonNull
  public final LinearLayout llChoosePersonXbyh;

  @NonNull
  public final LinearLayout llChoosePersonZdyfz;

  @NonNull
  public final LinearLayout llChoosePersonZzjg;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RelativeLayout rlCheckbox;

  /**
   * Private, so instances come only from bind after every view has been found. All fields are
   * final and set once.
   */
  private WplChooseMainFragmentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox choosePersonAllCb, @NonNull LinearLayout choosePersonCylxrLl, @NonNull TextView choosePersonCylxrTv, @NonNull RecyclerView choosePersonRv, @NonNull LinearLayout llChoosePersonCyfz, @NonNull LinearLayout llChoosePersonGgfz, @NonNull LinearLayout llChoosePersonWdbm, @NonNull LinearLayout llChoosePersonWxxq, @NonNull LinearLayout llChoosePersonXbyh, @NonNull LinearLayout llChoosePersonZdyfz, @NonNull LinearLayout llChoosePersonZzjg, @NonNull LinearLayout llRoot, @NonNull RelativeLayout rlCheckbox) {
    this.rootView = rootView;
    this.choosePersonAllCb = choosePersonAllCb;
    this.choosePersonCylxrLl = choosePersonCylxrLl;
    this.choosePersonCylxrTv = choosePersonCylxrTv;
    this.choosePersonRv = choosePersonRv;
    this.llChoosePersonCyfz = llChoosePersonCyfz;
    this.llChoosePersonGgfz = llChoosePersonGgfz;
    this.llChoosePersonWdbm = llChoosePersonWdbm;
    this.llChoosePersonWxxq = llChoosePersonWxxq;
    this.llChoosePersonXbyh = llChoosePersonXbyh;
    this.llChoosePersonZdyfz = llChoosePersonZdyfz;
    this.llChoosePersonZzjg = llChoosePersonZzjg;
    this.llRoot = llRoot;
    this.rlCheckbox = rlCheckbox;
  }

  /**
   * Fulfils ViewBinding, and the narrowed LinearLayout return type spares callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes from XML are not turned into layout params.
   */
  @NonNull
  public static WplChooseMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChooseMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. Attaching by hand keeps the returned view the layout root rather than the parent,
    // which bind needs for its cast.
    View root = inflater.inflate(R.layout.wpl_choose_main_fragment, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChooseMainFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    // The labeled block gives every lookup one shared throw path. Only the return leaves it
    // normally, so reaching the code after it means a view was missing.
    missingId: {
      id = R.id.choose_person_all_cb;
      CheckBox choosePersonAllCb = rootView.findViewById(id);
      if (choosePersonAllCb == null) {
        break missingId;
      }

      id = R.id.choose_person_cylxr_ll;
      LinearLayout choosePersonCylxrLl = rootView.findViewById(id);
      if (choosePersonCylxrLl == null) {
        break missingId;
      }

      id = R.id.choose_person_cylxr_tv;
      TextView choosePersonCylxrTv = rootView.findViewById(id);
      if (choosePersonCylxrTv == null) {
        break missingId;
      }

      id = R.id.choose_person_rv;
      RecyclerView choosePersonRv = rootView.findViewById(id);
      if (choosePersonRv == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_cyfz;
      LinearLayout llChoosePersonCyfz = rootView.findViewById(id);
      if (llChoosePersonCyfz == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_ggfz;
      LinearLayout llChoosePersonGgfz = rootView.findViewById(id);
      if (llChoosePersonGgfz == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_wdbm;
      LinearLayout llChoosePersonWdbm = rootView.findViewById(id);
      if (llChoosePersonWdbm == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_wxxq;
      LinearLayout llChoosePersonWxxq = rootView.findViewById(id);
      if (llChoosePersonWxxq == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_xbyh;
      LinearLayout llChoosePersonXbyh = rootView.findViewById(id);
      if (llChoosePersonXbyh == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_zdyfz;
      LinearLayout llChoosePersonZdyfz = rootView.findViewById(id);
      if (llChoosePersonZdyfz == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_zzjg;
      LinearLayout llChoosePersonZzjg = rootView.findViewById(id);
      if (llChoosePersonZzjg == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rl_checkbox;
      RelativeLayout rlCheckbox = rootView.findViewById(id);
      if (rlCheckbox == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, even though every lookup succeeded.
      return new WplChooseMainFragmentBinding((LinearLayout) rootView, choosePersonAllCb, choosePersonCylxrLl, choosePersonCylxrTv, choosePersonRv, llChoosePersonCyfz, llChoosePersonGgfz, llChoosePersonWdbm, llChoosePersonWxxq, llChoosePersonXbyh, llChoosePersonZdyfz, llChoosePersonZzjg, llRoot, rlCheckbox);
    }
    // getResourceName turns the int id into a package:type/entry string for the message. For
    // example, if only rl_checkbox is absent, the twelve earlier lookups pass, id ends as
    // R.id.rl_checkbox, and the message ends in id/rl_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception, never a null binding, when the layout lacks a required id. The
    // lookup order above decides which id is reported when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a list screen layout under a LinearLayout root: a select-all check box with its label, a
 * status frame, a top line view, a relative layout, two RecyclerViews and a linear layout. inflate
 * creates the tree and delegates to bind, which checks eight ids in a fixed order and constructs
 * the instance only if all are present. The first absent id ends the search and is reported by its
 * resource name in a NullPointerException, while a root that is not a LinearLayout fails at the
 * cast instead.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplChoosePersonFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox choosePersonAllCb;

  @NonNull
  public final TextView choosePersonAllCbTv;

  @NonNull
  public final FrameLayout flStatus;

  /**
   * Typed as a plain View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View lineTop;

  @NonNull
  public final RelativeLayout rlCheckbox;

  /**
   * rvList and rvParentou are two separate RecyclerViews found by different ids; nothing here sets
   * an adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvParentou;

  @NonNull
  public final LinearLayout seqLine;

  private WplChoosePersonFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox choosePersonAllCb, @NonNull TextView choosePersonAllCbTv,
      @NonNull FrameLayout flStatus, @NonNull View lineTop, @NonNull RelativeLayout rlCheckbox,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvParentou,
      @NonNull LinearLayout seqLine) {
    this.rootView = rootView;
    this.choosePersonAllCb = choosePersonAllCb;
    this.choosePersonAllCbTv = choosePersonAllCbTv;
    this.flStatus = flStatus;
    this.lineTop = lineTop;
    this.rlCheckbox = rlCheckbox;
    this.rvList = rvList;
    this.rvParentou = rvParentou;
    this.seqLine = seqLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no parent to build its layout params from and stays
   * detached.
   */
  @NonNull
  public static WplChoosePersonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChoosePersonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_choose_person_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChoosePersonFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // The eight lookups run in field order; with both RecyclerViews missing, for example, only
    // rv_list is named, because the break at its check skips rv_parentou.
    missingId: {
      id = R.id.choose_person_all_cb;
      CheckBox choosePersonAllCb = rootView.findViewById(id);
      if (choosePersonAllCb == null) {
        break missingId;
      }

      id = R.id.choose_person_all_cb_tv;
      TextView choosePersonAllCbTv = rootView.findViewById(id);
      if (choosePersonAllCbTv == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.rl_checkbox;
      RelativeLayout rlCheckbox = rootView.findViewById(id);
      if (rlCheckbox == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rv_parentou;
      RecyclerView rvParentou = rootView.findViewById(id);
      if (rvParentou == null) {
        break missingId;
      }

      id = R.id.seq_line;
      LinearLayout seqLine = rootView.findViewById(id);
      if (seqLine == null) {
        break missingId;
      }

      return new WplChoosePersonFragmentBinding((LinearLayout) rootView, choosePersonAllCb,
          choosePersonAllCbTv, flStatus, lineTop, rlCheckbox, rvList, rvParentou, seqLine);
    }
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that want to handle a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

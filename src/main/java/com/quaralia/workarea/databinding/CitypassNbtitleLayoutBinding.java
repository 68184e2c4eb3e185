/*
 * Gives typed access to the views of a top bar with a LinearLayout root: a status-bar strip, a
 * title row, address text, icons, a message marker and a search field. bind looks up 11 children
 * by id in a fixed order. Any missing child stops the lookup, and a NullPointerException names
 * that child's id. Fields are final and set only through the private constructor, so each binding
 * stays tied to the tree it was built from.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class CitypassNbtitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivVoice;

  /**
   * line is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llStatusBar;

  @NonNull
  public final RelativeLayout rlNavTitle;

  @NonNull
  public final TextView tvAddress;

  /**
   * vMsg is also a plain View, not an ImageView or TextView.
   */
  @NonNull
  public final View vMsg;

  @NonNull
  public final LinearLayout wssbMainSearchBar;

  /**
   * wssbMainSearchEt is an EditText, so callers can read and watch the text typed into it.
   */
  @NonNull
  public final EditText wssbMainSearchEt;

  private CitypassNbtitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDownArrow, @NonNull ImageView ivMsg, @NonNull ImageView ivScan,
      @NonNull ImageView ivVoice, @NonNull View line, @NonNull LinearLayout llStatusBar,
      @NonNull RelativeLayout rlNavTitle, @NonNull TextView tvAddress, @NonNull View vMsg,
      @NonNull LinearLayout wssbMainSearchBar, @NonNull EditText wssbMainSearchEt) {
    this.rootView = rootView;
    this.ivDownArrow = ivDownArrow;
    this.ivMsg = ivMsg;
    this.ivScan = ivScan;
    this.ivVoice = ivVoice;
    this.line = line;
    this.llStatusBar = llStatusBar;
    this.rlNavTitle = rlNavTitle;
    this.tvAddress = tvAddress;
    this.vMsg = vMsg;
    this.wssbMainSearchBar = wssbMainSearchBar;
    this.wssbMainSearchEt = wssbMainSearchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitypassNbtitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitypassNbtitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params and does not attach the root. attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.citypass_nbtitle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitypassNbtitleLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each lookup searches the root and its descendants. For example, if ll_status_bar and v_msg
    // are both absent, the exception names ll_status_bar, because it is checked first.
    missingId: {
      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = rootView.findViewById(id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = rootView.findViewById(id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_status_bar;
      LinearLayout llStatusBar = rootView.findViewById(id);
      if (llStatusBar == null) {
        break missingId;
      }

      id = R.id.rl_nav_title;
      RelativeLayout rlNavTitle = rootView.findViewById(id);
      if (rlNavTitle == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.v_msg;
      View vMsg = rootView.findViewById(id);
      if (vMsg == null) {
        break missingId;
      }

      id = R.id.wssb_main_search_bar;
      LinearLayout wssbMainSearchBar = rootView.findViewById(id);
      if (wssbMainSearchBar == null) {
        break missingId;
      }

      id = R.id.wssb_main_search_et;
      EditText wssbMainSearchEt = rootView.findViewById(id);
      if (wssbMainSearchEt == null) {
        break missingId;
      }

      // The root is cast only after all 11 lookups succeed. A complete tree whose root is not a
      // LinearLayout throws ClassCastException here.
      return new CitypassNbtitleLayoutBinding((LinearLayout) rootView, ivDownArrow, ivMsg, ivScan,
          ivVoice, line, llStatusBar, rlNavTitle, tvAddress, vMsg, wssbMainSearchBar, wssbMainSearchEt);
    }
    // getResourceName gives the full resource name of the id that failed, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

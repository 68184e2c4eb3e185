/*
 * Binds the message history activity layout: a LinearLayout root with two LinearLayouts, a
 * ViewPager, two NbTextViews and an ImageView. bind looks up the six children by id in field order
 * and calls the private constructor only when all are found, so no field of a returned binding is
 * null. The inflate overloads inflate the layout and route the root through bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbTextView;

public final class WplMessagehistory2ActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSlide;

  @NonNull
  public final LinearLayout llType;

  /**
   * An androidx ViewPager, so the view under msg_vp must be that class or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ViewPager msgVp;

  @NonNull
  public final NbTextView tvAllMessage;

  @NonNull
  public final NbTextView tvUnreadMsg;

  @NonNull
  public final ImageView viewSlide;

  private WplMessagehistory2ActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSlide, @NonNull LinearLayout llType, @NonNull ViewPager msgVp,
      @NonNull NbTextView tvAllMessage, @NonNull NbTextView tvUnreadMsg,
      @NonNull ImageView viewSlide) {
    this.rootView = rootView;
    this.llSlide = llSlide;
    this.llType = llType;
    this.msgVp = msgVp;
    this.tvAllMessage = tvAllMessage;
    this.tvUnreadMsg = tvUnreadMsg;
    this.viewSlide = viewSlide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMessagehistory2ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMessagehistory2ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true; a null parent with
    // true throws at addView.
    View root = inflater.inflate(R.layout.wpl_messagehistory2_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMessagehistory2ActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with ll_slide, ll_type and msg_vp present but tv_all_message absent, id is
    // R.id.tv_all_message at the break, and tv_unread_msg and view_slide are not looked up.
    missingId: {
      id = R.id.ll_slide;
      LinearLayout llSlide = rootView.findViewById(id);
      if (llSlide == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.msg_vp;
      ViewPager msgVp = rootView.findViewById(id);
      if (msgVp == null) {
        break missingId;
      }

      id = R.id.tv_all_message;
      NbTextView tvAllMessage = rootView.findViewById(id);
      if (tvAllMessage == null) {
        break missingId;
      }

      id = R.id.tv_unread_msg;
      NbTextView tvUnreadMsg = rootView.findViewById(id);
      if (tvUnreadMsg == null) {
        break missingId;
      }

      id = R.id.view_slide;
      ImageView viewSlide = rootView.findViewById(id);
      if (viewSlide == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new WplMessagehistory2ActivityBinding((LinearLayout) rootView, llSlide, llType, msgVp,
          tvAllMessage, tvUnreadMsg, viewSlide);
    }
    // Converts the id kept from the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

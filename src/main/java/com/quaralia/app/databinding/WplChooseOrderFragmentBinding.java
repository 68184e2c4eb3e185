/*
 * Turns a wpl_choose_order_fragment view into an object holding twelve required child references
 * plus the LinearLayout root. inflate builds the view detached, adds it to the parent if asked,
 * and always passes it to bind. bind checks each id in a fixed order and throws on the first
 * absent one, so a returned binding has no null field.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Holds typed references for R.layout.wpl_choose_order_fragment: the bottom sheet that lists the chosen OUs, chat groups,
 * chat rooms and persons.
 */
public final class WplChooseOrderFragmentBinding implements ViewBinding {
  /**
   * The view bind was given, which getRoot returns unchanged.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final RecyclerView chooseChatGroupRv;
  @NonNull
  public final RecyclerView chooseChatRoomRv;
  @NonNull
  public final RecyclerView chooseOrderOuRv;
  @NonNull
  public final RecyclerView chooseOrderPersonRv;
  @NonNull
  public final LinearLayout llEmptySelected;
  @NonNull
  public final LinearLayout llMissMap;
  @NonNull
  public final RelativeLayout rlTitle;
  @NonNull
  public final RelativeLayout rlTitle2;
  @NonNull
  public final TextView tvCancel;
  @NonNull
  public final TextView tvComplete;
  @NonNull
  public final TextView tvContentTitle;
  @NonNull
  public final TextView tvTitle;
  /**
   * Private, and bind is the only caller; it passes references already checked for null.
   */
  private WplChooseOrderFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView chooseChatGroupRv, @NonNull RecyclerView chooseChatRoomRv, @NonNull RecyclerView chooseOrderOuRv, @NonNull RecyclerView chooseOrderPersonRv, @NonNull LinearLayout llEmptySelected, @NonNull LinearLayout llMissMap, @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTitle2, @NonNull TextView tvCancel, @NonNull TextView tvComplete, @NonNull TextView tvContentTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chooseChatGroupRv = chooseChatGroupRv;
    this.chooseChatRoomRv = chooseChatRoomRv;
    this.chooseOrderOuRv = chooseOrderOuRv;
    this.chooseOrderPersonRv = chooseOrderPersonRv;
    this.llEmptySelected = llEmptySelected;
    this.llMissMap = llMissMap;
    this.rlTitle = rlTitle;
    this.rlTitle2 = rlTitle2;
    this.tvCancel = tvCancel;
    this.tvComplete = tvComplete;
    this.tvContentTitle = tvContentTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_width and layout_height from XML are not turned into
   * layout params.
   */
  @NonNull
  public static WplChooseOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChooseOrderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root rather than
    // parent. The addView below does the attaching.
    View root = inflater.inflate(R.layout.wpl_choose_order_fragment, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChooseOrderFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    // A plain block label, not a loop. break missingId skips straight to the error path, while
    // full success leaves through the return.
    missingId: {
      id = R.id.choose_chat_group_rv;
      RecyclerView chooseChatGroupRv = rootView.findViewById(id);
      if (chooseChatGroupRv == null) {
        break missingId;
      }
      id = R.id.choose_chat_room_rv;
      RecyclerView chooseChatRoomRv = rootView.findViewById(id);
      if (chooseChatRoomRv == null) {
        break missingId;
      }
      id = R.id.choose_order_ou_rv;
      RecyclerView chooseOrderOuRv = rootView.findViewById(id);
      if (chooseOrderOuRv == null) {
        break missingId;
      }
      id = R.id.choose_order_person_rv;
      RecyclerView chooseOrderPersonRv = rootView.findViewById(id);
      if (chooseOrderPersonRv == null) {
        break missingId;
      }
      id = R.id.ll_empty_selected;
      LinearLayout llEmptySelected = rootView.findViewById(id);
      if (llEmptySelected == null) {
        break missingId;
      }
      id = R.id.ll_miss_map;
      LinearLayout llMissMap = rootView.findViewById(id);
      if (llMissMap == null) {
        break missingId;
      }
      // rl_title and rl_title2 are distinct ids, and each must be present.
      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }
      id = R.id.rl_title2;
      RelativeLayout rlTitle2 = rootView.findViewById(id);
      if (rlTitle2 == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tv_complete;
      TextView tvComplete = rootView.findViewById(id);
      if (tvComplete == null) {
        break missingId;
      }
      id = R.id.tv_content_title;
      TextView tvContentTitle = rootView.findViewById(id);
      if (tvContentTitle == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }
      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new WplChooseOrderFragmentBinding((LinearLayout) rootView, chooseChatGroupRv, chooseChatRoomRv, chooseOrderOuRv, chooseOrderPersonRv, llEmptySelected, llMissMap, rlTitle, rlTitle2, tvCancel, tvComplete, tvContentTitle, tvTitle);
    }
    // For example, if only tv_title is absent, the eleven earlier lookups pass, id ends as
    // R.id.tv_title, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers receive this exception, not a null binding, whenever the layout and these fields
    // disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

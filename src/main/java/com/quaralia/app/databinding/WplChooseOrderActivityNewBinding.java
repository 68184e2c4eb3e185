/*
 * Resolves the nine child views this layout must contain and exposes them as final fields, with
 * the LinearLayout root kept privately for getRoot. Both inflate overloads funnel into bind, so a
 * layout missing any required id fails when the binding is created rather than when a field is
 * first used.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Holds typed references for R.layout.wpl_choose_order_activity_new. The chosen OUs, persons, chat groups and chat rooms, each in its own list.
 */
public final class WplChooseOrderActivityNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView chooseChatGroupRv;

  @NonNull
  public final RecyclerView chooseChatRoomRv;

  @NonNull
  public final LinearLayout chooseOrderOuLl;

  @NonNull
  public final RecyclerView chooseOrderOuRv;

  @NonNull
  public final RecyclerView chooseOrderPersonRv;

  @NonNull
  public final LinearLayout llChatGroup;

  @NonNull
  public final LinearLayout llChatRoom;

  /**
   * Typed only as View, so a widget of any class under remind_line satisfies bind.
   */
  @NonNull
  public final View remindLine;

  @NonNull
  public final TextView tvRemind;

  /**
   * Reached only from bind, with every argument already checked for null.
   */
  private WplChooseOrderActivityNewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView chooseChatGroupRv, @NonNull RecyclerView chooseChatRoomRv, @NonNull LinearLayout chooseOrderOuLl, @NonNull RecyclerView chooseOrderOuRv, @NonNull RecyclerView chooseOrderPersonRv, @NonNull LinearLayout llChatGroup, @NonNull LinearLayout llChatRoom, @NonNull View remindLine, @NonNull TextView tvRemind) {
    this.rootView = rootView;
    this.chooseChatGroupRv = chooseChatGroupRv;
    this.chooseChatRoomRv = chooseChatRoomRv;
    this.chooseOrderOuLl = chooseOrderOuLl;
    this.chooseOrderOuRv = chooseOrderOuRv;
    this.chooseOrderPersonRv = chooseOrderPersonRv;
    this.llChatGroup = llChatGroup;
    this.llChatRoom = llChatRoom;
    this.remindLine = remindLine;
    this.tvRemind = tvRemind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChooseOrderActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChooseOrderActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout params. The returned view is therefore
    // the layout itself, which bind can cast.
    View root = inflater.inflate(R.layout.wpl_choose_order_activity_new, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChooseOrderActivityNewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    // Each failed lookup jumps past the return to the shared throw, and nothing else leaves the
    // block early.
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

      id = R.id.choose_order_ou_ll;
      LinearLayout chooseOrderOuLl = rootView.findViewById(id);
      if (chooseOrderOuLl == null) {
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

      id = R.id.ll_chat_group;
      LinearLayout llChatGroup = rootView.findViewById(id);
      if (llChatGroup == null) {
        break missingId;
      }

      id = R.id.ll_chat_room;
      LinearLayout llChatRoom = rootView.findViewById(id);
      if (llChatRoom == null) {
        break missingId;
      }

      id = R.id.remind_line;
      // findViewById searches rootView and its descendants. If an id occurs more than once, the
      // first match in traversal order wins.
      View remindLine = rootView.findViewById(id);
      if (remindLine == null) {
        break missingId;
      }

      id = R.id.tv_remind;
      TextView tvRemind = rootView.findViewById(id);
      if (tvRemind == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all nine lookups
      // pass.
      return new WplChooseOrderActivityNewBinding((LinearLayout) rootView, chooseChatGroupRv, chooseChatRoomRv, chooseOrderOuLl, chooseOrderOuRv, chooseOrderPersonRv, llChatGroup, llChatRoom, remindLine, tvRemind);
    }
    // Names the failing id for the message; a missing tv_remind, for example, yields a name ending
    // in id/tv_remind.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout and binding that disagree surface here as NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

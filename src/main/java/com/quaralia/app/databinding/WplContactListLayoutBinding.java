/*
 * Holds typed references to the views of the wpl_contact_list_layout layout: a RecyclerView, a
 * nested RelativeLayout, a TextView and a SideBarView, all under a RelativeLayout root. Both
 * inflate overloads funnel into bind. bind looks each child up by ID and builds an instance only
 * once all four are found, so every public field is non-null after construction. A missing child
 * ends in a NullPointerException naming the resource, and a root that is not a RelativeLayout
 * fails the cast in bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.contact.SideBarView;

public final class WplContactListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlContainerLayout;

  @NonNull
  public final TextView tvLetterShow;

  @NonNull
  public final SideBarView viewSidebar;

  private WplContactListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlContainerLayout,
      @NonNull TextView tvLetterShow, @NonNull SideBarView viewSidebar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rlContainerLayout = rlContainerLayout;
    this.tvLetterShow = tvLetterShow;
    this.viewSidebar = viewSidebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching is done by hand below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.wpl_contact_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactListLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on breaking out of the labelled block, it still holds
    // the ID of the first view that was not found.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_container_layout;
      RelativeLayout rlContainerLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlContainerLayout == null) {
        break missingId;
      }

      id = R.id.tv_letter_show;
      TextView tvLetterShow = (TextView) rootView.findViewById(id);
      if (tvLetterShow == null) {
        break missingId;
      }

      id = R.id.view_sidebar;
      SideBarView viewSidebar = (SideBarView) rootView.findViewById(id);
      if (viewSidebar == null) {
        break missingId;
      }

      return new WplContactListLayoutBinding((RelativeLayout) rootView, recyclerView,
          rlContainerLayout, tvLetterShow, viewSidebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

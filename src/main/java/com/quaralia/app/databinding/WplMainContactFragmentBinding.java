/*
 * Wraps one inflated layout whose root is a FrameLayout and exposes twenty public final view
 * fields, one of which is that root itself. Control runs from either inflate overload, which
 * builds the view tree, into bind, which looks up each required id under the root in a fixed order
 * and calls the private constructor only when every lookup has succeeded. bind can also be called
 * directly on a tree inflated elsewhere. A binding never changes after construction, so its fields
 * stay tied to one view tree for as long as the caller keeps it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class WplMainContactFragmentBinding implements ViewBinding {
  /**
   * Same object as flRoot; kept private and handed out through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContactDevice;

  @NonNull
  public final ConstraintLayout clContactMyDept;

  @NonNull
  public final ConstraintLayout clContactMyGroup;

  @NonNull
  public final ConstraintLayout clContactOrg;

  @NonNull
  public final RecyclerView contactRecentUser;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  /**
   * Not looked up by id: bind stores the root view itself here, so flRoot and getRoot() return the
   * same object.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final NbImageView ivContactDevice;

  @NonNull
  public final NbImageView ivMyDept;

  @NonNull
  public final NbImageView ivMyGroup;

  @NonNull
  public final ImageView ivNextContactDevice;

  @NonNull
  public final ImageView ivNextDept;

  @NonNull
  public final ImageView ivNextGroup;

  @NonNull
  public final ImageView ivNextOrg;

  @NonNull
  public final NbImageView ivOrg;

  @NonNull
  public final TextView tvContactDevice;

  @NonNull
  public final TextView tvContactRecentTip;

  @NonNull
  public final TextView tvMyDept;

  @NonNull
  public final TextView tvMyGroup;

  @NonNull
  public final TextView tvOrg;

  private WplMainContactFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContactDevice, @NonNull ConstraintLayout clContactMyDept,
      @NonNull ConstraintLayout clContactMyGroup, @NonNull ConstraintLayout clContactOrg,
      @NonNull RecyclerView contactRecentUser, @NonNull CustomRefreshLayout customRefreshLayout,
      @NonNull FrameLayout flRoot, @NonNull NbImageView ivContactDevice,
      @NonNull NbImageView ivMyDept, @NonNull NbImageView ivMyGroup,
      @NonNull ImageView ivNextContactDevice, @NonNull ImageView ivNextDept,
      @NonNull ImageView ivNextGroup, @NonNull ImageView ivNextOrg, @NonNull NbImageView ivOrg,
      @NonNull TextView tvContactDevice, @NonNull TextView tvContactRecentTip,
      @NonNull TextView tvMyDept, @NonNull TextView tvMyGroup, @NonNull TextView tvOrg) {
    // Only bind calls this, and only after every lookup has returned non-null, so no argument is
    // null here.
    this.rootView = rootView;
    this.clContactDevice = clContactDevice;
    this.clContactMyDept = clContactMyDept;
    this.clContactMyGroup = clContactMyGroup;
    this.clContactOrg = clContactOrg;
    this.contactRecentUser = contactRecentUser;
    this.customRefreshLayout = customRefreshLayout;
    this.flRoot = flRoot;
    this.ivContactDevice = ivContactDevice;
    this.ivMyDept = ivMyDept;
    this.ivMyGroup = ivMyGroup;
    this.ivNextContactDevice = ivNextContactDevice;
    this.ivNextDept = ivNextDept;
    this.ivNextGroup = ivNextGroup;
    this.ivNextOrg = ivNextOrg;
    this.ivOrg = ivOrg;
    this.tvContactDevice = tvContactDevice;
    this.tvContactRecentTip = tvContactRecentTip;
    this.tvMyDept = tvMyDept;
    this.tvMyGroup = tvMyGroup;
    this.tvOrg = tvOrg;
  }

  /**
   * Meets the ViewBinding contract with a narrowed return type, so callers get the FrameLayout
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplMainContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no LayoutParams from a parent and is returned
    // unattached; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMainContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // which is the view bind needs; parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.wpl_main_contact_fragment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMainContactFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // findViewById searches rootView and all its descendants. Each result is cast to the local's
    // declared class, so a view with a matching id but the wrong class throws ClassCastException
    // instead of reaching its null check.
    missingId: {
      id = R.id.cl_contact_device;
      ConstraintLayout clContactDevice = rootView.findViewById(id);
      if (clContactDevice == null) {
        break missingId;
      }

      id = R.id.cl_contact_my_dept;
      ConstraintLayout clContactMyDept = rootView.findViewById(id);
      if (clContactMyDept == null) {
        break missingId;
      }

      id = R.id.cl_contact_my_group;
      ConstraintLayout clContactMyGroup = rootView.findViewById(id);
      if (clContactMyGroup == null) {
        break missingId;
      }

      id = R.id.cl_contact_org;
      ConstraintLayout clContactOrg = rootView.findViewById(id);
      if (clContactOrg == null) {
        break missingId;
      }

      id = R.id.contact_recent_user;
      RecyclerView contactRecentUser = rootView.findViewById(id);
      if (contactRecentUser == null) {
        break missingId;
      }

      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a FrameLayout throws
      // ClassCastException here, and only after the six lookups above have passed.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.iv_contact_device;
      NbImageView ivContactDevice = rootView.findViewById(id);
      if (ivContactDevice == null) {
        break missingId;
      }

      id = R.id.iv_my_dept;
      NbImageView ivMyDept = rootView.findViewById(id);
      if (ivMyDept == null) {
        break missingId;
      }

      id = R.id.iv_my_group;
      NbImageView ivMyGroup = rootView.findViewById(id);
      if (ivMyGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_contact_device;
      ImageView ivNextContactDevice = rootView.findViewById(id);
      if (ivNextContactDevice == null) {
        break missingId;
      }

      id = R.id.iv_next_dept;
      ImageView ivNextDept = rootView.findViewById(id);
      if (ivNextDept == null) {
        break missingId;
      }

      id = R.id.iv_next_group;
      ImageView ivNextGroup = rootView.findViewById(id);
      if (ivNextGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_org;
      ImageView ivNextOrg = rootView.findViewById(id);
      if (ivNextOrg == null) {
        break missingId;
      }

      id = R.id.iv_org;
      NbImageView ivOrg = rootView.findViewById(id);
      if (ivOrg == null) {
        break missingId;
      }

      id = R.id.tv_contact_device;
      TextView tvContactDevice = rootView.findViewById(id);
      if (tvContactDevice == null) {
        break missingId;
      }

      id = R.id.tv_contact_recent_tip;
      TextView tvContactRecentTip = rootView.findViewById(id);
      if (tvContactRecentTip == null) {
        break missingId;
      }

      id = R.id.tv_my_dept;
      TextView tvMyDept = rootView.findViewById(id);
      if (tvMyDept == null) {
        break missingId;
      }

      id = R.id.tv_my_group;
      TextView tvMyGroup = rootView.findViewById(id);
      if (tvMyGroup == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = rootView.findViewById(id);
      if (tvOrg == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; rootView is passed twice, once as the
      // private root and once as flRoot.
      return new WplMainContactFragmentBinding((FrameLayout) rootView, clContactDevice,
          clContactMyDept, clContactMyGroup, clContactOrg, contactRecentUser, customRefreshLayout,
          flRoot, ivContactDevice, ivMyDept, ivMyGroup, ivNextContactDevice, ivNextDept,
          ivNextGroup, ivNextOrg, ivOrg, tvContactDevice, tvContactRecentTip, tvMyDept, tvMyGroup,
          tvOrg);
    }
    // getResourceName turns the int id back into its package:type/entry name. So if only tv_org is
    // absent, the message ends in id/tv_org rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, and no binding is returned, so nothing is
    // ever partly bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

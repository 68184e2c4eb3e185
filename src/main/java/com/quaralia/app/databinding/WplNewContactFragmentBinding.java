/*
 * Holds typed references to the views of the wpl_new_contact_fragment layout, so callers reach
 * them without repeated lookups. An instance comes from inflate, which inflates the layout and
 * hands its root to bind, or from bind on a view tree that already exists. bind looks up each
 * required view by ID and throws a NullPointerException naming the first ID it cannot find, so a
 * returned binding never holds a null view. The root is a FrameLayout, reachable both through
 * getRoot and through flRoot.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class WplNewContactFragmentBinding implements ViewBinding {
  /**
   * The same object as flRoot, kept private and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContactDevice;

  @NonNull
  public final ConstraintLayout clContactExternal;

  @NonNull
  public final ConstraintLayout clContactMyGroup;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final NbImageView ivMyDept;

  @NonNull
  public final NbImageView ivMyGroup;

  @NonNull
  public final ImageView ivNextDept;

  @NonNull
  public final ImageView ivNextGroup;

  @NonNull
  public final ImageView ivNextOrg;

  @NonNull
  public final NbImageView ivOrg;

  @NonNull
  public final LinearLayout llDimension;

  @NonNull
  public final TextView tvMyDept;

  @NonNull
  public final TextView tvMyGroup;

  @NonNull
  public final TextView tvOrg;

  private WplNewContactFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContactDevice, @NonNull ConstraintLayout clContactExternal,
      @NonNull ConstraintLayout clContactMyGroup, @NonNull CustomRefreshLayout customRefreshLayout,
      @NonNull FrameLayout flRoot, @NonNull NbImageView ivMyDept, @NonNull NbImageView ivMyGroup,
      @NonNull ImageView ivNextDept, @NonNull ImageView ivNextGroup, @NonNull ImageView ivNextOrg,
      @NonNull NbImageView ivOrg, @NonNull LinearLayout llDimension, @NonNull TextView tvMyDept,
      @NonNull TextView tvMyGroup, @NonNull TextView tvOrg) {
    this.rootView = rootView;
    this.clContactDevice = clContactDevice;
    this.clContactExternal = clContactExternal;
    this.clContactMyGroup = clContactMyGroup;
    this.customRefreshLayout = customRefreshLayout;
    this.flRoot = flRoot;
    this.ivMyDept = ivMyDept;
    this.ivMyGroup = ivMyGroup;
    this.ivNextDept = ivNextDept;
    this.ivNextGroup = ivNextGroup;
    this.ivNextOrg = ivNextOrg;
    this.ivOrg = ivOrg;
    this.llDimension = llDimension;
    this.tvMyDept = tvMyDept;
    this.tvMyGroup = tvMyGroup;
    this.tvOrg = tvOrg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplNewContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplNewContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent; the parent is still passed so the root's layout params suit that container.
    View root = inflater.inflate(R.layout.wpl_new_contact_fragment, parent, false);
    // Attaching is done here instead, so a true flag needs a non-null parent, because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the IDs below, but the view itself must be a
   * FrameLayout, or the cast for flRoot throws ClassCastException.
   */
  @NonNull
  public static WplNewContactFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // Each break leaves this block with id still set to the lookup that failed. Example: if
    // iv_my_dept is absent, the first four lookups succeed, id becomes R.id.iv_my_dept, and the
    // message ends with that ID's resource name.
    missingId: {
      id = R.id.cl_contact_device;
      ConstraintLayout clContactDevice = (ConstraintLayout) rootView.findViewById(id);
      if (clContactDevice == null) {
        break missingId;
      }

      id = R.id.cl_contact_external;
      ConstraintLayout clContactExternal = (ConstraintLayout) rootView.findViewById(id);
      if (clContactExternal == null) {
        break missingId;
      }

      id = R.id.cl_contact_my_group;
      ConstraintLayout clContactMyGroup = (ConstraintLayout) rootView.findViewById(id);
      if (clContactMyGroup == null) {
        break missingId;
      }

      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = (CustomRefreshLayout) rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      // The root is not looked up; it is cast from rootView, and the same object is passed below
      // as both rootView and flRoot.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.iv_my_dept;
      NbImageView ivMyDept = (NbImageView) rootView.findViewById(id);
      if (ivMyDept == null) {
        break missingId;
      }

      id = R.id.iv_my_group;
      NbImageView ivMyGroup = (NbImageView) rootView.findViewById(id);
      if (ivMyGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_dept;
      ImageView ivNextDept = (ImageView) rootView.findViewById(id);
      if (ivNextDept == null) {
        break missingId;
      }

      id = R.id.iv_next_group;
      ImageView ivNextGroup = (ImageView) rootView.findViewById(id);
      if (ivNextGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_org;
      ImageView ivNextOrg = (ImageView) rootView.findViewById(id);
      if (ivNextOrg == null) {
        break missingId;
      }

      id = R.id.iv_org;
      NbImageView ivOrg = (NbImageView) rootView.findViewById(id);
      if (ivOrg == null) {
        break missingId;
      }

      id = R.id.ll_dimension;
      LinearLayout llDimension = (LinearLayout) rootView.findViewById(id);
      if (llDimension == null) {
        break missingId;
      }

      id = R.id.tv_my_dept;
      TextView tvMyDept = (TextView) rootView.findViewById(id);
      if (tvMyDept == null) {
        break missingId;
      }

      id = R.id.tv_my_group;
      TextView tvMyGroup = (TextView) rootView.findViewById(id);
      if (tvMyGroup == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = (TextView) rootView.findViewById(id);
      if (tvOrg == null) {
        break missingId;
      }

      return new WplNewContactFragmentBinding(flRoot, clContactDevice,
          clContactExternal, clContactMyGroup, customRefreshLayout, flRoot, ivMyDept, ivMyGroup,
          ivNextDept, ivNextGroup, ivNextOrg, ivOrg, llDimension, tvMyDept, tvMyGroup, tvOrg);
    }
    // getResourceName turns the integer ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

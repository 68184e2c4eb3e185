/*
 * Binds a contact list screen layout under a LinearLayout root: a ConstraintLayout group row, a
 * CustomRefreshLayout, a status frame, an NbImageView, an image view, a RecyclerView and two text
 * views. Callers reach it through inflate, which inflates the layout and then runs bind, or by
 * calling bind on a tree they already hold. bind checks eight ids in a fixed order, stops at the
 * first one that is absent and throws a NullPointerException with its resource name; otherwise it
 * passes every found view to the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class WplCommonContactFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContactMyGroup;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final NbImageView ivMyGroup;

  @NonNull
  public final ImageView ivNextGroup;

  @NonNull
  public final RecyclerView rvCommon;

  @NonNull
  public final TextView tvMyGroup;

  @NonNull
  public final TextView tvText;

  private WplCommonContactFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContactMyGroup, @NonNull CustomRefreshLayout customRefreshLayout,
      @NonNull FrameLayout flStatus, @NonNull NbImageView ivMyGroup, @NonNull ImageView ivNextGroup,
      @NonNull RecyclerView rvCommon, @NonNull TextView tvMyGroup, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.clContactMyGroup = clContactMyGroup;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.ivMyGroup = ivMyGroup;
    this.ivNextGroup = ivNextGroup;
    this.rvCommon = rvCommon;
    this.tvMyGroup = tvMyGroup;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplCommonContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root stays detached until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplCommonContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done by hand below, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_common_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplCommonContactFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Lookup order follows the field order, starting at cl_contact_my_group; if both tv_my_group
    // and tv_text are missing, only tv_my_group is reported, since its break comes first.
    missingId: {
      id = R.id.cl_contact_my_group;
      ConstraintLayout clContactMyGroup = rootView.findViewById(id);
      if (clContactMyGroup == null) {
        break missingId;
      }

      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.iv_my_group;
      // As with every lookup here, the generic findViewById casts to the declared type, so a view
      // of another class under iv_my_group throws ClassCastException instead of taking the break.
      NbImageView ivMyGroup = rootView.findViewById(id);
      if (ivMyGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_group;
      ImageView ivNextGroup = rootView.findViewById(id);
      if (ivNextGroup == null) {
        break missingId;
      }

      id = R.id.rv_common;
      RecyclerView rvCommon = rootView.findViewById(id);
      if (rvCommon == null) {
        break missingId;
      }

      id = R.id.tv_my_group;
      TextView tvMyGroup = rootView.findViewById(id);
      if (tvMyGroup == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it needs no id; its type is checked only here,
      // after all eight children have been found.
      return new WplCommonContactFragmentBinding((LinearLayout) rootView, clContactMyGroup,
          customRefreshLayout, flStatus, ivMyGroup, ivNextGroup, rvCommon, tvMyGroup, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

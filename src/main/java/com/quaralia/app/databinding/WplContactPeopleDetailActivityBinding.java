/*
 * Binds the wpl_contact_people_detail_activity layout, whose FrameLayout root holds a
 * ConstraintLayout header, six ImageViews, a LinearLayout, a StickyScrollView, a HeadImageView, a
 * CustomTabLayout, two TextViews and a view pager. Callers get an instance from either inflate
 * overload, which delegates to bind, or from bind on an existing view. bind resolves fourteen
 * children by ID, one after another, and builds the binding only after all are found, so the
 * public fields can be used without null checks. The root itself is exposed twice, through getRoot
 * and through clParent.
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
import com.quaralia.app.v820.widget.tablist.CustomTabLayout;
import com.quaralia.app.v820.widget.tablist.StickyScrollView;
import com.quaralia.app.v820.widget.view.head.HeadImageView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class WplContactPeopleDetailActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clHeard;

  /**
   * Holds the same FrameLayout object as rootView; bind assigns it from the root instead of
   * searching for a child.
   */
  @NonNull
  public final FrameLayout clParent;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivOuArrow;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout linMask;

  @NonNull
  public final StickyScrollView nstScroll;

  @NonNull
  public final HeadImageView rlPic;

  @NonNull
  public final CustomTabLayout tabCustom;

  @NonNull
  public final TextView tvCurOu;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final EpointViewPager vpFragment;

  private WplContactPeopleDetailActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clHeard, @NonNull FrameLayout clParent, @NonNull ImageView ivCall,
      @NonNull ImageView ivEmail, @NonNull ImageView ivMessage, @NonNull ImageView ivOuArrow,
      @NonNull ImageView ivSex, @NonNull ImageView ivVideo, @NonNull LinearLayout linMask,
      @NonNull StickyScrollView nstScroll, @NonNull HeadImageView rlPic,
      @NonNull CustomTabLayout tabCustom, @NonNull TextView tvCurOu, @NonNull TextView tvName,
      @NonNull EpointViewPager vpFragment) {
    this.rootView = rootView;
    this.clHeard = clHeard;
    this.clParent = clParent;
    this.ivCall = ivCall;
    this.ivEmail = ivEmail;
    this.ivMessage = ivMessage;
    this.ivOuArrow = ivOuArrow;
    this.ivSex = ivSex;
    this.ivVideo = ivVideo;
    this.linMask = linMask;
    this.nstScroll = nstScroll;
    this.rlPic = rlPic;
    this.tabCustom = tabCustom;
    this.tvCurOu = tvCurOu;
    this.tvName = tvName;
    this.vpFragment = vpFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplContactPeopleDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplContactPeopleDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Because attaching is done by the addView call that follows,
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_contact_people_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplContactPeopleDetailActivityBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so a break leaves it pointing at the view that
    // failed, for the error below.
    int id;
    missingId: {
      id = R.id.cl_heard;
      ConstraintLayout clHeard = (ConstraintLayout) rootView.findViewById(id);
      if (clHeard == null) {
        break missingId;
      }

      // clParent needs no lookup or null check because it is the root passed in. Once cl_heard is
      // found, a root that is not a FrameLayout fails at this cast with ClassCastException.
      FrameLayout clParent = (FrameLayout) rootView;

      id = R.id.iv_call;
      ImageView ivCall = (ImageView) rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = (ImageView) rootView.findViewById(id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView ivMessage = (ImageView) rootView.findViewById(id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_ou_arrow;
      ImageView ivOuArrow = (ImageView) rootView.findViewById(id);
      if (ivOuArrow == null) {
        break missingId;
      }

      id = R.id.iv_sex;
      ImageView ivSex = (ImageView) rootView.findViewById(id);
      if (ivSex == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = (ImageView) rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.lin_mask;
      LinearLayout linMask = (LinearLayout) rootView.findViewById(id);
      if (linMask == null) {
        break missingId;
      }

      id = R.id.nst_scroll;
      StickyScrollView nstScroll = (StickyScrollView) rootView.findViewById(id);
      if (nstScroll == null) {
        break missingId;
      }

      id = R.id.rl_pic;
      HeadImageView rlPic = (HeadImageView) rootView.findViewById(id);
      if (rlPic == null) {
        break missingId;
      }

      id = R.id.tab_custom;
      CustomTabLayout tabCustom = (CustomTabLayout) rootView.findViewById(id);
      if (tabCustom == null) {
        break missingId;
      }

      id = R.id.tv_cur_ou;
      TextView tvCurOu = (TextView) rootView.findViewById(id);
      if (tvCurOu == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Unlike the other IDs this one is camel case, so the layout entry must be named vpFragment
      // for this lookup to find it.
      id = R.id.vpFragment;
      EpointViewPager vpFragment = (EpointViewPager) rootView.findViewById(id);
      if (vpFragment == null) {
        break missingId;
      }

      // The root and fifteen views are passed in the constructor's parameter order, and the first
      // argument and clParent are the same object.
      return new WplContactPeopleDetailActivityBinding((FrameLayout) rootView, clHeard, clParent,
          ivCall, ivEmail, ivMessage, ivOuArrow, ivSex, ivVideo, linMask, nstScroll, rlPic,
          tabCustom, tvCurOu, tvName, vpFragment);
    }
    // The message names the first ID in lookup order that was not found. For example, a layout
    // lacking both iv_sex and tv_name reports only iv_sex, since the search stops at the first
    // miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

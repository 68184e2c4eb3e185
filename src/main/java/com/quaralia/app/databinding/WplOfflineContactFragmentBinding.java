/*
 * Binds the nine views of the wpl_offline_contact_fragment layout, among them a ViewPager, five
 * NbTextView fields and an ImageView, to a LinearLayout root. Instances come from inflate, which
 * inflates the layout without letting the inflater attach it and then calls bind, or from bind on
 * an existing view tree. bind checks each ID in the listed order and throws a NullPointerException
 * for the first absent one, so the binding never holds a null view.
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

public final class WplOfflineContactFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager contactVp;

  @NonNull
  public final LinearLayout llSlide;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final NbTextView tvDevice;

  @NonNull
  public final NbTextView tvGroup;

  @NonNull
  public final NbTextView tvMyou;

  @NonNull
  public final NbTextView tvOrg;

  @NonNull
  public final NbTextView tvRecent;

  @NonNull
  public final ImageView viewSlide;

  /**
   * Called only from bind after every lookup has found its view.
   */
  private WplOfflineContactFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager contactVp, @NonNull LinearLayout llSlide, @NonNull LinearLayout llType,
      @NonNull NbTextView tvDevice, @NonNull NbTextView tvGroup, @NonNull NbTextView tvMyou,
      @NonNull NbTextView tvOrg, @NonNull NbTextView tvRecent, @NonNull ImageView viewSlide) {
    this.rootView = rootView;
    this.contactVp = contactVp;
    this.llSlide = llSlide;
    this.llType = llType;
    this.tvDevice = tvDevice;
    this.tvGroup = tvGroup;
    this.tvMyou = tvMyou;
    this.tvOrg = tvOrg;
    this.tvRecent = tvRecent;
    this.viewSlide = viewSlide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplOfflineContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplOfflineContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; a given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.wpl_offline_contact_fragment, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding all nine IDs; a root of another type throws
   * ClassCastException at the return, after the lookups.
   */
  @NonNull
  public static WplOfflineContactFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // A break skips the return with id still holding the failed lookup. Example: if tv_org is
    // missing, six lookups succeed, id becomes R.id.tv_org, and the message names that ID.
    missingId: {
      id = R.id.contact_vp;
      ViewPager contactVp = (ViewPager) rootView.findViewById(id);
      if (contactVp == null) {
        break missingId;
      }

      id = R.id.ll_slide;
      LinearLayout llSlide = (LinearLayout) rootView.findViewById(id);
      if (llSlide == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = (LinearLayout) rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.tv_device;
      NbTextView tvDevice = (NbTextView) rootView.findViewById(id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_group;
      NbTextView tvGroup = (NbTextView) rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_myou;
      NbTextView tvMyou = (NbTextView) rootView.findViewById(id);
      if (tvMyou == null) {
        break missingId;
      }

      id = R.id.tv_org;
      NbTextView tvOrg = (NbTextView) rootView.findViewById(id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_recent;
      NbTextView tvRecent = (NbTextView) rootView.findViewById(id);
      if (tvRecent == null) {
        break missingId;
      }

      id = R.id.view_slide;
      ImageView viewSlide = (ImageView) rootView.findViewById(id);
      if (viewSlide == null) {
        break missingId;
      }

      return new WplOfflineContactFragmentBinding((LinearLayout) rootView, contactVp, llSlide,
          llType, tvDevice, tvGroup, tvMyou, tvOrg, tvRecent, viewSlide);
    }
    // The name is fetched from resources only on failure, so a successful bind builds no message
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

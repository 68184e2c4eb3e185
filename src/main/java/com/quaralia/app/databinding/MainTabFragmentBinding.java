/*
 * Binds main_tab_fragment, a LinearLayout root holding a header area with two images, a title row,
 * a CustomTabLayout and a MyViewPager. inflate creates the tree and passes it to bind. bind
 * resolves the six children by id in a fixed order and builds the binding, or throws a
 * NullPointerException naming the first id that returned null. The tab layout and pager are
 * exposed side by side; this class does not connect them to each other.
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

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.MyViewPager;
import com.quaralia.app.v820.widget.tablist.CustomTabLayout;

public final class MainTabFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHeader1;

  @NonNull
  public final ImageView imgHeader2;

  @NonNull
  public final LinearLayout linImgHeader;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final CustomTabLayout tabCustom;

  @NonNull
  public final MyViewPager vpFragment;

  private MainTabFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgHeader1,
      @NonNull ImageView imgHeader2, @NonNull LinearLayout linImgHeader,
      @NonNull LinearLayout llTitle, @NonNull CustomTabLayout tabCustom,
      @NonNull MyViewPager vpFragment) {
    this.rootView = rootView;
    this.imgHeader1 = imgHeader1;
    this.imgHeader2 = imgHeader2;
    this.linImgHeader = linImgHeader;
    this.llTitle = llTitle;
    this.tabCustom = tabCustom;
    this.vpFragment = vpFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater applies parent's layout params but leaves the view detached.
    // The explicit addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. For example, if the header and title views resolve but
    // tab_custom does not, the pager is never searched and the message names tab_custom.
    missingId: {
      id = R.id.img_header_1;
      ImageView imgHeader1 = rootView.findViewById(id);
      if (imgHeader1 == null) {
        break missingId;
      }

      id = R.id.img_header_2;
      ImageView imgHeader2 = rootView.findViewById(id);
      if (imgHeader2 == null) {
        break missingId;
      }

      id = R.id.lin_img_header;
      LinearLayout linImgHeader = rootView.findViewById(id);
      if (linImgHeader == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tab_custom;
      CustomTabLayout tabCustom = rootView.findViewById(id);
      if (tabCustom == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the others, so the layout must declare it exactly
      // as vpFragment for the lookup to succeed.
      id = R.id.vpFragment;
      MyViewPager vpFragment = rootView.findViewById(id);
      if (vpFragment == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new MainTabFragmentBinding((LinearLayout) rootView, imgHeader1, imgHeader2,
          linImgHeader, llTitle, tabCustom, vpFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

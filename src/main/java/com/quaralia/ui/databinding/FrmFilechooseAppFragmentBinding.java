/*
 * Binds the frm_filechoose_app_fragment layout to typed final fields, so callers can reach each
 * child view without calling findViewById themselves. Both inflate overloads inflate the layout
 * and pass its root to bind. bind can also be called directly on a view that was inflated
 * elsewhere. It looks up nine children by ID in a fixed order and then builds the object through
 * the private constructor. Nothing is reassigned after construction, and getRoot returns the
 * RelativeLayout that bind received.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class FrmFilechooseAppFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineSep;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final NbTextView tvAll;

  @NonNull
  public final NbTextView tvMedia;

  @NonNull
  public final NbTextView tvOther;

  @NonNull
  public final NbTextView tvWord;

  @NonNull
  public final NbTextView tvZip;

  @NonNull
  public final LinearLayout viewSlide;

  @NonNull
  public final EpointViewPager vp;

  private FrmFilechooseAppFragmentBinding(@NonNull RelativeLayout rootView, @NonNull View lineSep,
      @NonNull LinearLayout llType, @NonNull NbTextView tvAll, @NonNull NbTextView tvMedia,
      @NonNull NbTextView tvOther, @NonNull NbTextView tvWord, @NonNull NbTextView tvZip,
      @NonNull LinearLayout viewSlide, @NonNull EpointViewPager vp) {
    this.rootView = rootView;
    this.lineSep = lineSep;
    this.llType = llType;
    this.tvAll = tvAll;
    this.tvMedia = tvMedia;
    this.tvOther = tvOther;
    this.tvWord = tvWord;
    this.tvZip = tvZip;
    this.viewSlide = viewSlide;
    this.vp = vp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static FrmFilechooseAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater so it can supply layout params, but attachToRoot is
   * always false. With true, LayoutInflater would return the parent rather than the layout root,
   * and bind would search and cast the wrong view.
   */
  @NonNull
  public static FrmFilechooseAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_filechoose_app_fragment, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmFilechooseAppFragmentBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID of the lookup that failed, so the error names the first
    // missing view in field order.
    int id;
    // Any failed lookup jumps to the throw after this block, so the constructor runs only when all
    // nine views exist. A view of the wrong class fails at its cast with ClassCastException
    // instead.
    missingId: {
      id = R.id.line_sep;
      View lineSep = rootView.findViewById(id);
      if (lineSep == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = (LinearLayout) rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.tv_all;
      NbTextView tvAll = (NbTextView) rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_media;
      NbTextView tvMedia = (NbTextView) rootView.findViewById(id);
      if (tvMedia == null) {
        break missingId;
      }

      id = R.id.tv_other;
      NbTextView tvOther = (NbTextView) rootView.findViewById(id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_word;
      NbTextView tvWord = (NbTextView) rootView.findViewById(id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.tv_zip;
      NbTextView tvZip = (NbTextView) rootView.findViewById(id);
      if (tvZip == null) {
        break missingId;
      }

      id = R.id.view_slide;
      LinearLayout viewSlide = (LinearLayout) rootView.findViewById(id);
      if (viewSlide == null) {
        break missingId;
      }

      id = R.id.vp;
      EpointViewPager vp = (EpointViewPager) rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      return new FrmFilechooseAppFragmentBinding((RelativeLayout) rootView, lineSep, llType, tvAll,
          tvMedia, tvOther, tvWord, tvZip, viewSlide, vp);
    }
    // getResourceName turns the int into a full name. For example, if tv_media is absent, the
    // message ends with package:id/tv_media.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

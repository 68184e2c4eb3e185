/*
 * Binds the navigation bar layout frm_nb_style1, whose root is a LinearLayout, to typed fields for
 * its twenty named child views. The two inflate overloads inflate the layout unattached, add it to
 * the parent only if asked, and then call bind. bind looks up each child by id in a fixed order.
 * The first lookup that returns null stops the scan, and its id is turned into a resource name for
 * a NullPointerException. A binding is built only after all lookups succeed, which is what the
 * @NonNull field annotations rely on. getRoot returns the LinearLayout root, which is separate
 * from the nbRoot field.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

public final class FrmNbStyle1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final View line;

  /**
   * Three FrameLayout slots found by id; their contents are neither set nor read here.
   */
  @NonNull
  public final FrameLayout nbCustomLeftLayout;

  @NonNull
  public final FrameLayout nbCustomRightLayout;

  @NonNull
  public final FrameLayout nbCustomTitleLayout;

  /**
   * The left side has two NbImageView fields and two text fields, and the first text field is a
   * DrawableText rather than an NbTextView.
   */
  @NonNull
  public final NbImageView nbLeftIv1;

  @NonNull
  public final NbImageView nbLeftIv2;

  /**
   * findViewById returns a generic type that is cast on assignment, so a view of another class
   * under this id throws ClassCastException in bind.
   */
  @NonNull
  public final DrawableText nbLeftTv1;

  @NonNull
  public final NbTextView nbLeftTv2;

  /**
   * The right side has four NbImageView fields and two NbTextView fields.
   */
  @NonNull
  public final NbImageView nbRightIv1;

  @NonNull
  public final NbImageView nbRightIv2;

  @NonNull
  public final NbImageView nbRightIv3;

  @NonNull
  public final NbImageView nbRightIv4;

  @NonNull
  public final NbTextView nbRightTv1;

  @NonNull
  public final NbTextView nbRightTv2;

  /**
   * A RelativeLayout found by id, not the LinearLayout returned by getRoot().
   */
  @NonNull
  public final RelativeLayout nbRoot;

  @NonNull
  public final TextView nbTitle;

  @NonNull
  public final TextView nbTitle2;

  @NonNull
  public final LinearLayout rlTitle;

  @NonNull
  public final RelativeLayout rlnb;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after every lookup
   * has returned non-null.
   */
  private FrmNbStyle1Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull View line, @NonNull FrameLayout nbCustomLeftLayout,
      @NonNull FrameLayout nbCustomRightLayout, @NonNull FrameLayout nbCustomTitleLayout,
      @NonNull NbImageView nbLeftIv1, @NonNull NbImageView nbLeftIv2,
      @NonNull DrawableText nbLeftTv1, @NonNull NbTextView nbLeftTv2,
      @NonNull NbImageView nbRightIv1, @NonNull NbImageView nbRightIv2,
      @NonNull NbImageView nbRightIv3, @NonNull NbImageView nbRightIv4,
      @NonNull NbTextView nbRightTv1, @NonNull NbTextView nbRightTv2,
      @NonNull RelativeLayout nbRoot, @NonNull TextView nbTitle, @NonNull TextView nbTitle2,
      @NonNull LinearLayout rlTitle, @NonNull RelativeLayout rlnb) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.line = line;
    this.nbCustomLeftLayout = nbCustomLeftLayout;
    this.nbCustomRightLayout = nbCustomRightLayout;
    this.nbCustomTitleLayout = nbCustomTitleLayout;
    this.nbLeftIv1 = nbLeftIv1;
    this.nbLeftIv2 = nbLeftIv2;
    this.nbLeftTv1 = nbLeftTv1;
    this.nbLeftTv2 = nbLeftTv2;
    this.nbRightIv1 = nbRightIv1;
    this.nbRightIv2 = nbRightIv2;
    this.nbRightIv3 = nbRightIv3;
    this.nbRightIv4 = nbRightIv4;
    this.nbRightTv1 = nbRightTv1;
    this.nbRightTv2 = nbRightTv2;
    this.nbRoot = nbRoot;
    this.nbTitle = nbTitle;
    this.nbTitle2 = nbTitle2;
    this.rlTitle = rlTitle;
    this.rlnb = rlnb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmNbStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmNbStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.frm_nb_style1, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmNbStyle1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any check leaves this block with id set to the view that was not found.
    missingId: {
      // Lookups run in the order written, so the error names the first missing id in this order
      // even when several are missing.
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nbCustomLeftLayout;
      FrameLayout nbCustomLeftLayout = rootView.findViewById(id);
      if (nbCustomLeftLayout == null) {
        break missingId;
      }

      id = R.id.nbCustomRightLayout;
      FrameLayout nbCustomRightLayout = rootView.findViewById(id);
      if (nbCustomRightLayout == null) {
        break missingId;
      }

      id = R.id.nbCustomTitleLayout;
      FrameLayout nbCustomTitleLayout = rootView.findViewById(id);
      if (nbCustomTitleLayout == null) {
        break missingId;
      }

      id = R.id.nbLeftIv1;
      NbImageView nbLeftIv1 = rootView.findViewById(id);
      if (nbLeftIv1 == null) {
        break missingId;
      }

      id = R.id.nbLeftIv2;
      NbImageView nbLeftIv2 = rootView.findViewById(id);
      if (nbLeftIv2 == null) {
        break missingId;
      }

      id = R.id.nbLeftTv1;
      DrawableText nbLeftTv1 = rootView.findViewById(id);
      if (nbLeftTv1 == null) {
        break missingId;
      }

      id = R.id.nbLeftTv2;
      NbTextView nbLeftTv2 = rootView.findViewById(id);
      if (nbLeftTv2 == null) {
        break missingId;
      }

      id = R.id.nbRightIv1;
      NbImageView nbRightIv1 = rootView.findViewById(id);
      if (nbRightIv1 == null) {
        break missingId;
      }

      id = R.id.nbRightIv2;
      NbImageView nbRightIv2 = rootView.findViewById(id);
      if (nbRightIv2 == null) {
        break missingId;
      }

      id = R.id.nbRightIv3;
      NbImageView nbRightIv3 = rootView.findViewById(id);
      if (nbRightIv3 == null) {
        break missingId;
      }

      id = R.id.nbRightIv4;
      NbImageView nbRightIv4 = rootView.findViewById(id);
      if (nbRightIv4 == null) {
        break missingId;
      }

      id = R.id.nbRightTv1;
      NbTextView nbRightTv1 = rootView.findViewById(id);
      if (nbRightTv1 == null) {
        break missingId;
      }

      id = R.id.nbRightTv2;
      NbTextView nbRightTv2 = rootView.findViewById(id);
      if (nbRightTv2 == null) {
        break missingId;
      }

      id = R.id.nbRoot;
      RelativeLayout nbRoot = rootView.findViewById(id);
      if (nbRoot == null) {
        break missingId;
      }

      id = R.id.nbTitle;
      TextView nbTitle = rootView.findViewById(id);
      if (nbTitle == null) {
        break missingId;
      }

      id = R.id.nbTitle2;
      TextView nbTitle2 = rootView.findViewById(id);
      if (nbTitle2 == null) {
        break missingId;
      }

      id = R.id.rl_title;
      LinearLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rlnb;
      RelativeLayout rlnb = rootView.findViewById(id);
      if (rlnb == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new FrmNbStyle1Binding((LinearLayout) rootView, ivArrow, line, nbCustomLeftLayout,
          nbCustomRightLayout, nbCustomTitleLayout, nbLeftIv1, nbLeftIv2, nbLeftTv1, nbLeftTv2,
          nbRightIv1, nbRightIv2, nbRightIv3, nbRightIv4, nbRightTv1, nbRightTv2, nbRoot, nbTitle,
          nbTitle2, rlTitle, rlnb);
    }
    // getResourceName turns the failing numeric id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

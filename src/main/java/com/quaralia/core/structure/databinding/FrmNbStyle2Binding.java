/*
 * Holds typed references to the views of the frm_nb_style2 layout, whose root is a LinearLayout.
 * Both inflate overloads parse the layout and end in bind, and a caller with an already inflated
 * view can call bind directly. bind looks up twelve child views by ID in a fixed order and passes
 * them, with the root, to the private constructor. An instance therefore exists only when every
 * one of those views was found, and its fields are final and set once.
 */
package com.quaralia.core.structure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbEditText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

public final class FrmNbStyle2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NbEditText etKeyWord;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llCondition;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final NbImageView nbLeftIv1;

  @NonNull
  public final DrawableText nbLeftTv1;

  @NonNull
  public final NbImageView nbRightIv1;

  @NonNull
  public final NbTextView nbRightTv1;

  @NonNull
  public final LinearLayout nbRoot;

  @NonNull
  public final RelativeLayout rlCancle;

  @NonNull
  public final DrawableText tvCondition;

  private FrmNbStyle2Binding(@NonNull LinearLayout rootView, @NonNull NbEditText etKeyWord,
                             @NonNull ImageView ivVoice, @NonNull View line,
                             @NonNull LinearLayout llCondition, @NonNull LinearLayout llSearch,
                             @NonNull NbImageView nbLeftIv1, @NonNull DrawableText nbLeftTv1,
                             @NonNull NbImageView nbRightIv1, @NonNull NbTextView nbRightTv1,
                             @NonNull LinearLayout nbRoot, @NonNull RelativeLayout rlCancle,
                             @NonNull DrawableText tvCondition) {
    this.rootView = rootView;
    this.etKeyWord = etKeyWord;
    this.ivVoice = ivVoice;
    this.line = line;
    this.llCondition = llCondition;
    this.llSearch = llSearch;
    this.nbLeftIv1 = nbLeftIv1;
    this.nbLeftTv1 = nbLeftTv1;
    this.nbRightIv1 = nbRightIv1;
    this.nbRightTv1 = nbRightTv1;
    this.nbRoot = nbRoot;
    this.rlCancle = rlCancle;
    this.tvCondition = tvCondition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmNbStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmNbStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params for the root.
    // Attaching is never left to the inflater; the next step does it.
    View root = inflater.inflate(R.layout.frm_nb_style2, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a required view is missing, bind throws while
      // the root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmNbStyle2Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID, which is then reported.
    int id;
    // Every lookup stores its ID in id before searching, so a break leaves id naming the first
    // view that was not found. For example, if etKeyWord is found but iv_voice is not, the second
    // check breaks with id equal to R.id.iv_voice, and the later IDs are never searched.
    missingId: {
      id = R.id.etKeyWord;
      NbEditText etKeyWord = rootView.findViewById(id);
      if (etKeyWord == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_condition;
      LinearLayout llCondition = rootView.findViewById(id);
      if (llCondition == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.nbLeftIv1;
      NbImageView nbLeftIv1 = rootView.findViewById(id);
      if (nbLeftIv1 == null) {
        break missingId;
      }

      id = R.id.nbLeftTv1;
      DrawableText nbLeftTv1 = rootView.findViewById(id);
      if (nbLeftTv1 == null) {
        break missingId;
      }

      id = R.id.nbRightIv1;
      NbImageView nbRightIv1 = rootView.findViewById(id);
      if (nbRightIv1 == null) {
        break missingId;
      }

      id = R.id.nbRightTv1;
      NbTextView nbRightTv1 = rootView.findViewById(id);
      if (nbRightTv1 == null) {
        break missingId;
      }

      id = R.id.nbRoot;
      LinearLayout nbRoot = rootView.findViewById(id);
      if (nbRoot == null) {
        break missingId;
      }

      id = R.id.rlCancle;
      RelativeLayout rlCancle = rootView.findViewById(id);
      if (rlCancle == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      DrawableText tvCondition = rootView.findViewById(id);
      if (tvCondition == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The root cast throws
      // ClassCastException if the given view is not a LinearLayout.
      return new FrmNbStyle2Binding((LinearLayout) rootView, etKeyWord, ivVoice, line, llCondition,
          llSearch, nbLeftIv1, nbLeftTv1, nbRightIv1, nbRightTv1, nbRoot, rlCancle, tvCondition);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

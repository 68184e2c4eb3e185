/*
 * Collects the views of the wpl_search_bar layout into one object: an NbEditText, two ImageViews,
 * a plain View, a LinearLayout, and the RelativeLayout root. bind looks up the five children by id
 * in turn. Once all are found, it reuses the root as rlSearch instead of searching for it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class WplSearchBarBinding implements ViewBinding {
  /**
   * Same object as rlSearch; both come from casting the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NbEditText etKeyWord;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RelativeLayout rlSearch;

  private WplSearchBarBinding(@NonNull RelativeLayout rootView, @NonNull NbEditText etKeyWord,
      @NonNull ImageView ivRight, @NonNull ImageView ivVoice, @NonNull View line,
      @NonNull LinearLayout llSearch, @NonNull RelativeLayout rlSearch) {
    this.rootView = rootView;
    this.etKeyWord = etKeyWord;
    this.ivRight = ivRight;
    this.ivVoice = ivVoice;
    this.line = line;
    this.llSearch = llSearch;
    this.rlSearch = rlSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, so the returned root is the layout's own view.
    View root = inflater.inflate(R.layout.wpl_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSearchBarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    missingId: {
      id = R.id.et_key_word;
      NbEditText etKeyWord = rootView.findViewById(id);
      if (etKeyWord == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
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

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      // The root doubles as rlSearch, so it is cast instead of looked up; this cast and the one on
      // the next call both throw ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlSearch = (RelativeLayout) rootView;

      return new WplSearchBarBinding((RelativeLayout) rootView, etKeyWord, ivRight, ivVoice, line,
          llSearch, rlSearch);
    }
    // For example, if et_key_word and iv_right resolve but iv_voice does not, id is R.id.iv_voice,
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

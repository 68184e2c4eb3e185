/*
 * Wraps the views of the wpl_privacy_agreement layout in one object, so callers reach them through
 * typed final fields instead of repeated lookups. Callers can inflate the layout, which then
 * delegates to bind, or pass an already inflated root straight to bind. bind checks each required
 * child by id in a fixed order and only then calls the private constructor, so every public field
 * of a returned instance is non-null. The first absent id stops the checks with an exception that
 * names it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.layout.QMUIButton;

public final class WplPrivacyAgreementBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; it is the same object as
   * clPrivacyAgreement.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIButton btAgreePrivacyAgreement;

  @NonNull
  public final ConstraintLayout clPrivacyAgreement;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvClosePrivacyAgreement;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final WebView wvPrivacyAgreementContent;

  /**
   * Reached only from bind after every lookup has succeeded, which is why the non-null annotations
   * hold for any instance.
   */
  private WplPrivacyAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIButton btAgreePrivacyAgreement, @NonNull ConstraintLayout clPrivacyAgreement,
      @NonNull View line, @NonNull RelativeLayout rlTitle, @NonNull TextView tvClosePrivacyAgreement,
      @NonNull TextView tvPrivacyAgreement, @NonNull WebView wvPrivacyAgreementContent) {
    this.rootView = rootView;
    this.btAgreePrivacyAgreement = btAgreePrivacyAgreement;
    this.clPrivacyAgreement = clPrivacyAgreement;
    this.line = line;
    this.rlTitle = rlTitle;
    this.tvClosePrivacyAgreement = tvClosePrivacyAgreement;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.wvPrivacyAgreementContent = wvPrivacyAgreementContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to add the root to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.wpl_privacy_agreement, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplPrivacyAgreementBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    missingId: {
      id = R.id.bt_agree_privacy_agreement;
      QMUIButton btAgreePrivacyAgreement = rootView.findViewById(id);
      if (btAgreePrivacyAgreement == null) {
        break missingId;
      }

      // The root itself stands for this field, so no lookup is made; a root that is not a
      // ConstraintLayout throws ClassCastException here, after only the button has been checked.
      ConstraintLayout clPrivacyAgreement = (ConstraintLayout) rootView;

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_close_privacy_agreement;
      TextView tvClosePrivacyAgreement = rootView.findViewById(id);
      if (tvClosePrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      TextView tvPrivacyAgreement = rootView.findViewById(id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.wv_privacy_agreement_content;
      WebView wvPrivacyAgreementContent = rootView.findViewById(id);
      if (wvPrivacyAgreementContent == null) {
        break missingId;
      }

      return new WplPrivacyAgreementBinding((ConstraintLayout) rootView, btAgreePrivacyAgreement,
          clPrivacyAgreement, line, rlTitle, tvClosePrivacyAgreement, tvPrivacyAgreement,
          wvPrivacyAgreementContent);
    }
    // id holds the last value set before the break: if the button and line are found but rlTitle
    // is not, it is R.id.rl_title, and the message ends with that id's full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

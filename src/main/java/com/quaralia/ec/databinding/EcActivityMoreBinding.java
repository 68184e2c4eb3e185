/*
 * Holds the five text views of the "more" layout under a LinearLayout root, so callers can fill in
 * tvAppId, tvDeveloper, tvFilingNumber and the two service fields directly. Both inflate overloads
 * end in bind. bind resolves every child by id in a fixed order and fails fast when one is absent,
 * so a holder never carries a null field.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcActivityMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppId;

  @NonNull
  public final TextView tvDeveloper;

  @NonNull
  public final TextView tvFilingNumber;

  @NonNull
  public final TextView tvServiceTerm;

  @NonNull
  public final TextView tvServiceType;

  private EcActivityMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAppId,
      @NonNull TextView tvDeveloper, @NonNull TextView tvFilingNumber,
      @NonNull TextView tvServiceTerm, @NonNull TextView tvServiceType) {
    this.rootView = rootView;
    this.tvAppId = tvAppId;
    this.tvDeveloper = tvDeveloper;
    this.tvFilingNumber = tvFilingNumber;
    this.tvServiceTerm = tvServiceTerm;
    this.tvServiceType = tvServiceType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root gets no layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards means bind always receives the layout root,
    // whether or not it was attached. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ec_activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcActivityMoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent id. All five checks must pass before
    // the constructor runs.
    missingId: {
      id = R.id.tv_app_id;
      TextView tvAppId = (TextView) rootView.findViewById(id);
      if (tvAppId == null) {
        break missingId;
      }

      id = R.id.tv_developer;
      TextView tvDeveloper = (TextView) rootView.findViewById(id);
      if (tvDeveloper == null) {
        break missingId;
      }

      id = R.id.tv_filing_number;
      TextView tvFilingNumber = (TextView) rootView.findViewById(id);
      if (tvFilingNumber == null) {
        break missingId;
      }

      id = R.id.tv_service_term;
      TextView tvServiceTerm = (TextView) rootView.findViewById(id);
      if (tvServiceTerm == null) {
        break missingId;
      }

      id = R.id.tv_service_type;
      TextView tvServiceType = (TextView) rootView.findViewById(id);
      if (tvServiceType == null) {
        break missingId;
      }

      return new EcActivityMoreBinding((LinearLayout) rootView, tvAppId, tvDeveloper,
          tvFilingNumber, tvServiceTerm, tvServiceType);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. bind
    // throws here instead of returning a partly filled holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wpl_person_work_detail_item layout to final fields: a LinearLayout root, one plain
 * View, five RelativeLayouts and eleven TextViews. Both inflate overloads reach bind. bind
 * resolves all seventeen ids in declaration order and throws on the first absent one. Only a
 * complete set reaches the private constructor, so no field of a built instance is null, and each
 * inflation yields a fresh instance with fresh views.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplPersonWorkDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class that has the id line.
   */
  @NonNull
  public final View line;

  /**
   * Each of the five RelativeLayout fields is checked by its own id. bind does not check that a
   * TextView with a similar name sits inside it.
   */
  @NonNull
  public final RelativeLayout llPersonalCompany;

  @NonNull
  public final RelativeLayout llPersonalFax;

  @NonNull
  public final RelativeLayout llPersonalOfficePhone;

  @NonNull
  public final RelativeLayout llPersonalOfficePlace;

  @NonNull
  public final RelativeLayout llPersonalOu;

  @NonNull
  public final TextView tvDuty;

  @NonNull
  public final TextView tvPersonalCompany;

  @NonNull
  public final TextView tvPersonalCompanyContent;

  @NonNull
  public final TextView tvPersonalFax;

  @NonNull
  public final TextView tvPersonalFaxContent;

  @NonNull
  public final TextView tvPersonalOfficePhone;

  @NonNull
  public final TextView tvPersonalOfficePhoneContent;

  @NonNull
  public final TextView tvPersonalOfficePlace;

  @NonNull
  public final TextView tvPersonalOfficePlaceContent;

  @NonNull
  public final TextView tvPersonalOu;

  @NonNull
  public final TextView tvPersonalOuContent;

  /**
   * Takes the seventeen views in the same order bind finds them, and stores them without null
   * checks.
   */
  private WplPersonWorkDetailItemBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull RelativeLayout llPersonalCompany, @NonNull RelativeLayout llPersonalFax,
      @NonNull RelativeLayout llPersonalOfficePhone,
      @NonNull RelativeLayout llPersonalOfficePlace, @NonNull RelativeLayout llPersonalOu,
      @NonNull TextView tvDuty, @NonNull TextView tvPersonalCompany,
      @NonNull TextView tvPersonalCompanyContent, @NonNull TextView tvPersonalFax,
      @NonNull TextView tvPersonalFaxContent, @NonNull TextView tvPersonalOfficePhone,
      @NonNull TextView tvPersonalOfficePhoneContent,
      @NonNull TextView tvPersonalOfficePlace,
      @NonNull TextView tvPersonalOfficePlaceContent, @NonNull TextView tvPersonalOu,
      @NonNull TextView tvPersonalOuContent) {
    this.rootView = rootView;
    this.line = line;
    this.llPersonalCompany = llPersonalCompany;
    this.llPersonalFax = llPersonalFax;
    this.llPersonalOfficePhone = llPersonalOfficePhone;
    this.llPersonalOfficePlace = llPersonalOfficePlace;
    this.llPersonalOu = llPersonalOu;
    this.tvDuty = tvDuty;
    this.tvPersonalCompany = tvPersonalCompany;
    this.tvPersonalCompanyContent = tvPersonalCompanyContent;
    this.tvPersonalFax = tvPersonalFax;
    this.tvPersonalFaxContent = tvPersonalFaxContent;
    this.tvPersonalOfficePhone = tvPersonalOfficePhone;
    this.tvPersonalOfficePhoneContent = tvPersonalOfficePhoneContent;
    this.tvPersonalOfficePlace = tvPersonalOfficePlace;
    this.tvPersonalOfficePlaceContent = tvPersonalOfficePlaceContent;
    this.tvPersonalOu = tvPersonalOu;
    this.tvPersonalOuContent = tvPersonalOuContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplPersonWorkDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing resolves the root's layout_ attributes, so a row built this way
    // has no layout params from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplPersonWorkDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent while
    // inflate still returns the LinearLayout itself. With true, inflate would return parent, and
    // bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.wpl_person_work_detail_item, parent, false);
    // With attachToParent true, parent must be non-null or this addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplPersonWorkDetailItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Example: for a row layout missing only tv_personal_fax_content, the first ten lookups
      // succeed, the eleventh breaks out with that id, and the remaining six are skipped.
      id = R.id.line;
      // Assigned to View, so only absence can fail this step; the typed lookups below can also
      // throw ClassCastException on a view of another class.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_personal_company;
      RelativeLayout llPersonalCompany = rootView.findViewById(id);
      if (llPersonalCompany == null) {
        break missingId;
      }

      id = R.id.ll_personal_fax;
      RelativeLayout llPersonalFax = rootView.findViewById(id);
      if (llPersonalFax == null) {
        break missingId;
      }

      id = R.id.ll_personal_office_phone;
      RelativeLayout llPersonalOfficePhone = rootView.findViewById(id);
      if (llPersonalOfficePhone == null) {
        break missingId;
      }

      id = R.id.ll_personal_office_place;
      RelativeLayout llPersonalOfficePlace = rootView.findViewById(id);
      if (llPersonalOfficePlace == null) {
        break missingId;
      }

      id = R.id.ll_personal_ou;
      RelativeLayout llPersonalOu = rootView.findViewById(id);
      if (llPersonalOu == null) {
        break missingId;
      }

      id = R.id.tv_duty;
      // Looked up after the five RelativeLayouts and before the other TextViews, so a missing row
      // is reported ahead of any missing text.
      TextView tvDuty = rootView.findViewById(id);
      if (tvDuty == null) {
        break missingId;
      }

      id = R.id.tv_personal_company;
      TextView tvPersonalCompany = rootView.findViewById(id);
      if (tvPersonalCompany == null) {
        break missingId;
      }

      id = R.id.tv_personal_company_content;
      TextView tvPersonalCompanyContent = rootView.findViewById(id);
      if (tvPersonalCompanyContent == null) {
        break missingId;
      }

      id = R.id.tv_personal_fax;
      TextView tvPersonalFax = rootView.findViewById(id);
      if (tvPersonalFax == null) {
        break missingId;
      }

      id = R.id.tv_personal_fax_content;
      TextView tvPersonalFaxContent = rootView.findViewById(id);
      if (tvPersonalFaxContent == null) {
        break missingId;
      }

      id = R.id.tv_personal_office_phone;
      TextView tvPersonalOfficePhone = rootView.findViewById(id);
      if (tvPersonalOfficePhone == null) {
        break missingId;
      }

      id = R.id.tv_personal_office_phone_content;
      TextView tvPersonalOfficePhoneContent = rootView.findViewById(id);
      if (tvPersonalOfficePhoneContent == null) {
        break missingId;
      }

      id = R.id.tv_personal_office_place;
      TextView tvPersonalOfficePlace = rootView.findViewById(id);
      if (tvPersonalOfficePlace == null) {
        break missingId;
      }

      id = R.id.tv_personal_office_place_content;
      TextView tvPersonalOfficePlaceContent = rootView.findViewById(id);
      if (tvPersonalOfficePlaceContent == null) {
        break missingId;
      }

      id = R.id.tv_personal_ou;
      TextView tvPersonalOu = rootView.findViewById(id);
      if (tvPersonalOu == null) {
        break missingId;
      }

      id = R.id.tv_personal_ou_content;
      TextView tvPersonalOuContent = rootView.findViewById(id);
      if (tvPersonalOuContent == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seventeen lookups pass, so a root of another
      // class is reported only when no child is missing.
      return new WplPersonWorkDetailItemBinding((LinearLayout) rootView, line, llPersonalCompany,
          llPersonalFax, llPersonalOfficePhone, llPersonalOfficePlace, llPersonalOu, tvDuty,
          tvPersonalCompany, tvPersonalCompanyContent, tvPersonalFax, tvPersonalFaxContent,
          tvPersonalOfficePhone, tvPersonalOfficePhoneContent, tvPersonalOfficePlace,
          tvPersonalOfficePlaceContent, tvPersonalOu, tvPersonalOuContent);
    }
    // getResourceName converts the int id into its package:type/entry name, so the message shows a
    // readable id, such as one ending in id/tv_personal_fax_content, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException rather than a dedicated type, so a catch for
    // NullPointerException around bind or inflate also catches this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the ten views of the wpl_next_department_item layout, whose root is a
 * LinearLayout. inflate builds the layout and passes its root to bind, and bind can also be called
 * on an item view already inflated. bind checks each ID in a fixed order and throws a
 * NullPointerException for the first one absent, so a binding it returns holds no null view.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.head.HeadImageView;

public final class WplNextDepartmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadImageView hivPerson;

  @NonNull
  public final LinearLayout linOuNext;

  @NonNull
  public final LinearLayout linPerson;

  @NonNull
  public final TextView tvMyMydepartment;

  @NonNull
  public final TextView tvNumOu;

  @NonNull
  public final TextView tvOuName;

  @NonNull
  public final TextView tvOuNext;

  @NonNull
  public final TextView tvOuNum;

  @NonNull
  public final TextView tvPersonName;

  @NonNull
  public final TextView tvState;

  /**
   * Only bind calls this, after every lookup succeeded, so each field it sets is non-null.
   */
  private WplNextDepartmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull HeadImageView hivPerson, @NonNull LinearLayout linOuNext,
      @NonNull LinearLayout linPerson, @NonNull TextView tvMyMydepartment,
      @NonNull TextView tvNumOu, @NonNull TextView tvOuName, @NonNull TextView tvOuNext,
      @NonNull TextView tvOuNum, @NonNull TextView tvPersonName, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.hivPerson = hivPerson;
    this.linOuNext = linOuNext;
    this.linPerson = linPerson;
    this.tvMyMydepartment = tvMyMydepartment;
    this.tvNumOu = tvNumOu;
    this.tvOuName = tvOuName;
    this.tvOuNext = tvOuNext;
    this.tvOuNum = tvOuNum;
    this.tvPersonName = tvPersonName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplNextDepartmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplNextDepartmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the call returns the layout root itself, which bind
    // expects; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.wpl_next_department_item, parent, false);
    // With true, parent must not be null, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may be the item root or any view holding all ten IDs, but it must be a LinearLayout
   * for the cast at the end to succeed.
   */
  @NonNull
  public static WplNextDepartmentItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // A break jumps past the return with id left at the failed lookup. Example: with tv_ou_name
    // absent, five lookups pass, id becomes R.id.tv_ou_name, and the thrown message names that ID.
    missingId: {
      id = R.id.hiv_person;
      HeadImageView hivPerson = (HeadImageView) rootView.findViewById(id);
      if (hivPerson == null) {
        break missingId;
      }

      id = R.id.lin_ou_next;
      LinearLayout linOuNext = (LinearLayout) rootView.findViewById(id);
      if (linOuNext == null) {
        break missingId;
      }

      id = R.id.lin_person;
      LinearLayout linPerson = (LinearLayout) rootView.findViewById(id);
      if (linPerson == null) {
        break missingId;
      }

      id = R.id.tv_my_mydepartment;
      TextView tvMyMydepartment = (TextView) rootView.findViewById(id);
      if (tvMyMydepartment == null) {
        break missingId;
      }

      id = R.id.tv_num_ou;
      TextView tvNumOu = (TextView) rootView.findViewById(id);
      if (tvNumOu == null) {
        break missingId;
      }

      id = R.id.tv_ou_name;
      TextView tvOuName = (TextView) rootView.findViewById(id);
      if (tvOuName == null) {
        break missingId;
      }

      id = R.id.tv_ou_next;
      TextView tvOuNext = (TextView) rootView.findViewById(id);
      if (tvOuNext == null) {
        break missingId;
      }

      id = R.id.tv_ou_num;
      TextView tvOuNum = (TextView) rootView.findViewById(id);
      if (tvOuNum == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView tvPersonName = (TextView) rootView.findViewById(id);
      if (tvPersonName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = (TextView) rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException once every child has been found.
      return new WplNextDepartmentItemBinding((LinearLayout) rootView, hivPerson, linOuNext,
          linPerson, tvMyMydepartment, tvNumOu, tvOuName, tvOuNext, tvOuNum, tvPersonName,
          tvState);
    }
    // Converts the numeric ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

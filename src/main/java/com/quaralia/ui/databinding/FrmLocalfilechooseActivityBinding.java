/*
 * Binds the frm_localfilechoose_activity layout, a RelativeLayout root with seven required
 * children, including a DrawableText, an EpointViewPager, a plain View and nested layouts. Both
 * inflate overloads inflate the layout and hand its root to bind. bind looks up each child by ID
 * in field order and constructs the binding only if all seven exist. Otherwise it throws a
 * NullPointerException naming the first missing ID. getRoot returns the RelativeLayout root.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class FrmLocalfilechooseActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableText chooseFileConfirmDt;

  @NonNull
  public final EpointViewPager fileVp;

  /**
   * Declared as a plain View, so the layout may use any view class for line without a cast
   * failing.
   */
  @NonNull
  public final View line;

  /**
   * Its declared type is RelativeLayout even though its ID is ll_buttom; bind casts to
   * RelativeLayout, so the layout must match.
   */
  @NonNull
  public final RelativeLayout llButtom;

  @NonNull
  public final LinearLayout llChoosefile;

  @NonNull
  public final NbTextView ntvView;

  @NonNull
  public final TextView tvChoosefile;

  private FrmLocalfilechooseActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableText chooseFileConfirmDt, @NonNull EpointViewPager fileVp,
      @NonNull View line, @NonNull RelativeLayout llButtom, @NonNull LinearLayout llChoosefile,
      @NonNull NbTextView ntvView, @NonNull TextView tvChoosefile) {
    this.rootView = rootView;
    this.chooseFileConfirmDt = chooseFileConfirmDt;
    this.fileVp = fileVp;
    this.line = line;
    this.llButtom = llButtom;
    this.llChoosefile = llChoosefile;
    this.ntvView = ntvView;
    this.tvChoosefile = tvChoosefile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmLocalfilechooseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmLocalfilechooseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not the parent. Attaching
    // happens below, only on request.
    View root = inflater.inflate(R.layout.frm_localfilechoose_activity, parent, false);
    // A true flag with a null parent would call addView on null, so callers that attach must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmLocalfilechooseActivityBinding bind(@NonNull View rootView) {
    // Reassigned before each of the seven lookups, so it always holds the ID of the view just
    // searched.
    int id;
    // The seven checks run in field order, and the first failure breaks out to the throw. For
    // example, if file_vp is missing, nothing after it is searched and the message ends with
    // id/file_vp.
    missingId: {
      id = R.id.choose_file_confirm_dt;
      DrawableText chooseFileConfirmDt = (DrawableText) rootView.findViewById(id);
      if (chooseFileConfirmDt == null) {
        break missingId;
      }

      id = R.id.file_vp;
      EpointViewPager fileVp = (EpointViewPager) rootView.findViewById(id);
      if (fileVp == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast here, so only a missing view can stop this step, never a view of the wrong class.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_buttom;
      RelativeLayout llButtom = (RelativeLayout) rootView.findViewById(id);
      if (llButtom == null) {
        break missingId;
      }

      id = R.id.ll_choosefile;
      LinearLayout llChoosefile = (LinearLayout) rootView.findViewById(id);
      if (llChoosefile == null) {
        break missingId;
      }

      id = R.id.ntv_view;
      NbTextView ntvView = (NbTextView) rootView.findViewById(id);
      if (ntvView == null) {
        break missingId;
      }

      id = R.id.tv_choosefile;
      TextView tvChoosefile = (TextView) rootView.findViewById(id);
      if (tvChoosefile == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException rather
      // than the NullPointerException below.
      return new FrmLocalfilechooseActivityBinding((RelativeLayout) rootView, chooseFileConfirmDt,
          fileVp, line, llButtom, llChoosefile, ntvView, tvChoosefile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

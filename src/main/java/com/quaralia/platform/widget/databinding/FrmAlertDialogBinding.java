/*
 * Binds the frm_alert_dialog layout, a ConstraintLayout root holding title and content text views
 * plus negative and positive round buttons, to typed fields. inflate creates the tree and passes
 * its root to bind. bind resolves the four views in a fixed order and either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Every field is final and set once by the private constructor, so a binding always holds the
 * views found at bind time.
 */
public final class FrmAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton qrtbnNegative;

  @NonNull
  public final QMUIRoundButton qrtbnPositive;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private FrmAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton qrtbnNegative, @NonNull QMUIRoundButton qrtbnPositive,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.qrtbnNegative = qrtbnNegative;
    this.qrtbnPositive = qrtbnPositive;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done on the next line, so the
    // inflated root rather than the parent reaches bind.
    View root = inflater.inflate(R.layout.frm_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported after the block.
    int id;
    // Lookups run in this order: negative button, positive button, content, title. When several
    // views are missing, only the first one in that order is reported; for example, with both
    // qrtbn_positive and tv_title absent, the error names qrtbn_positive.
    missingId: {
      id = R.id.qrtbn_negative;
      QMUIRoundButton qrtbnNegative = rootView.findViewById(id);
      if (qrtbnNegative == null) {
        break missingId;
      }

      id = R.id.qrtbn_positive;
      QMUIRoundButton qrtbnPositive = rootView.findViewById(id);
      if (qrtbnPositive == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FrmAlertDialogBinding((ConstraintLayout) rootView, qrtbnNegative, qrtbnPositive,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

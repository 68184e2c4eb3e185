/*
 * Binds the frm_banner_adapter_simple_text layout, a LinearLayout root with one text view, so
 * callers reach that view as a typed field instead of calling findViewById themselves.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmBannerAdapterSimpleTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv;

  /**
   * Private; bind is its only caller, so tv is non-null in every constructed binding.
   */
  private FrmBannerAdapterSimpleTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmBannerAdapterSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmBannerAdapterSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; when attachToParent is
    // true, the root is added to parent before bind runs.
    View root = inflater.inflate(R.layout.frm_banner_adapter_simple_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmBannerAdapterSimpleTextBinding bind(@NonNull View rootView) {
    // A single lookup: if tv is absent, the exception names its resource; otherwise the root is
    // cast to LinearLayout and wrapped.
    int id = R.id.tv;
    TextView tv = rootView.findViewById(id);
    if (tv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FrmBannerAdapterSimpleTextBinding((LinearLayout) rootView, tv);
  }
}

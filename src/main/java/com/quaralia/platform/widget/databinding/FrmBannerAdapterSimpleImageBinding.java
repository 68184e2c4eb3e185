/*
 * Binds the frm_banner_adapter_simple_image layout, a LinearLayout root holding one image view, to
 * a typed field through inflate and bind.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmBannerAdapterSimpleImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  private FrmBannerAdapterSimpleImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmBannerAdapterSimpleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmBannerAdapterSimpleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; when attachToParent is
    // true, the root is added to parent before bind runs.
    View root = inflater.inflate(R.layout.frm_banner_adapter_simple_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmBannerAdapterSimpleImageBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block: the single lookup checks and throws inline,
    // and because the message uses the same id it carries the iv resource name.
    int id = R.id.iv;
    ImageView iv = rootView.findViewById(id);
    if (iv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FrmBannerAdapterSimpleImageBinding((LinearLayout) rootView, iv);
  }
}

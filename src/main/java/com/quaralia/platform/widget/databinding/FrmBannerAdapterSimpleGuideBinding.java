/*
 * Binds the frm_banner_adapter_simple_guide layout, a RelativeLayout root with an image view and a
 * jump text view, to typed fields. inflate produces the tree and bind finds both views by id,
 * throwing with the resource name of the first one it cannot find.
 */
package com.quaralia.platform.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

public final class FrmBannerAdapterSimpleGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvJump;

  /**
   * Private, so instances come only from bind, after both views have been found non-null.
   */
  private FrmBannerAdapterSimpleGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tvJump) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvJump = tvJump;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmBannerAdapterSimpleGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmBannerAdapterSimpleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frm_banner_adapter_simple_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmBannerAdapterSimpleGuideBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported after the block.
    int id;
    // The image is looked up first, so if both iv and tv_jump are missing the error names iv.
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = rootView.findViewById(id);
      if (tvJump == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; if the layout's root changes to another type, this
      // throws ClassCastException.
      return new FrmBannerAdapterSimpleGuideBinding((RelativeLayout) rootView, iv, tvJump);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

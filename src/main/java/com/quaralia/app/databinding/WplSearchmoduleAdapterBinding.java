/*
 * Gives the wpl_searchmodule_adapter layout typed fields for its head image, its line and its
 * content text, plus the RelativeLayout root as rl. inflate hands the new root to bind, which
 * resolves the children in a fixed order and throws on the first absent one.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbTextView;

public final class WplSearchmoduleAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHead;

  /**
   * Declared as a TextView, so the view under R.id.line in this layout must be a TextView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView line;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final NbTextView tvContent;

  private WplSearchmoduleAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivHead, @NonNull TextView line, @NonNull RelativeLayout rl,
      @NonNull NbTextView tvContent) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.line = line;
    this.rl = rl;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSearchmoduleAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSearchmoduleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching happens below so the
    // root is returned.
    View root = inflater.inflate(R.layout.wpl_searchmodule_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSearchmoduleAdapterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in id.
    int id;
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // rl is the root itself; the cast runs between the line and tv_content lookups, so a
      // non-RelativeLayout root throws before tv_content is checked.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tv_content;
      NbTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new WplSearchmoduleAdapterBinding((RelativeLayout) rootView, ivHead, line, rl,
          tvContent);
    }
    // If iv_head and line resolve but tv_content does not, id is R.id.tv_content, and the
    // exception carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

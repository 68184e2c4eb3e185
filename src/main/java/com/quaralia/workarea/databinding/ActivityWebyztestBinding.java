/*
 * Binds the activity_webyztest layout, with a LinearLayout root, to a holder for one button and
 * three text fields. Either inflate overload inflates, optionally attaches, then hands the root to
 * bind, which resolves each required id before the private constructor runs, so no returned field
 * is null.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class ActivityWebyztestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final EditText etAppid;

  @NonNull
  public final EditText etPageurl;

  @NonNull
  public final EditText etServerurl;

  private ActivityWebyztestBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull EditText etAppid, @NonNull EditText etPageurl, @NonNull EditText etServerurl) {
    this.rootView = rootView;
    this.btn = btn;
    this.etAppid = etAppid;
    this.etPageurl = etPageurl;
    this.etServerurl = etServerurl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebyztestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebyztestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout params while putting off the attach until the
    // addView call below.
    View root = inflater.inflate(R.layout.activity_webyztest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebyztestBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order btn, et_appid, et_pageurl, et_serverurl; the first one not
    // found breaks out with id still set to it, so only that one is reported even if later ones
    // are also missing.
    missingId: {
      id = R.id.btn;
      Button btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.et_appid;
      EditText etAppid = rootView.findViewById(id);
      if (etAppid == null) {
        break missingId;
      }

      id = R.id.et_pageurl;
      EditText etPageurl = rootView.findViewById(id);
      if (etPageurl == null) {
        break missingId;
      }

      id = R.id.et_serverurl;
      EditText etServerurl = rootView.findViewById(id);
      if (etServerurl == null) {
        break missingId;
      }

      return new ActivityWebyztestBinding((LinearLayout) rootView, btn, etAppid, etPageurl,
          etServerurl);
    }
    // For example, a missing et_pageurl yields a message ending in its full resource name, in
    // package:id/et_pageurl form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a LinearLayout tree that combines a picture view and a text seek bar from
 * the app's capthcha package with success and failure rows, their texts and a refresh image.
 * Either inflate overload builds the tree and passes it to bind. bind finds seven children by id
 * in a fixed order and builds the binding through the private constructor. If a child is missing,
 * bind throws a NullPointerException that names the first id it could not find.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;
import com.quaralia.workarea.capthcha.PictureVertifyView;
import com.quaralia.workarea.capthcha.TextSeekbar;

public final class ContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * accessFailed and accessRight are two separate LinearLayouts. Each has its own text field,
   * accessFailedText and accessText.
   */
  @NonNull
  public final LinearLayout accessFailed;

  @NonNull
  public final TextView accessFailedText;

  @NonNull
  public final LinearLayout accessRight;

  @NonNull
  public final TextView accessText;

  @NonNull
  public final ImageView refresh;

  /**
   * seekbar is typed as the app's TextSeekbar, not a platform SeekBar. A view of another class
   * under that id throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final TextSeekbar seekbar;

  /**
   * vertifyView has the app's PictureVertifyView type. Its behaviour comes from that class, not
   * from this binding.
   */
  @NonNull
  public final PictureVertifyView vertifyView;

  private ContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accessFailed,
      @NonNull TextView accessFailedText, @NonNull LinearLayout accessRight,
      @NonNull TextView accessText, @NonNull ImageView refresh, @NonNull TextSeekbar seekbar,
      @NonNull PictureVertifyView vertifyView) {
    this.rootView = rootView;
    this.accessFailed = accessFailed;
    this.accessFailedText = accessFailedText;
    this.accessRight = accessRight;
    this.accessText = accessText;
    this.refresh = refresh;
    this.seekbar = seekbar;
    this.vertifyView = vertifyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params and is not attached to. addView attaches the root
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Lookups run from accessFailed to vertifyView. For example, a tree with no refresh and no
    // seekbar reports refresh.
    missingId: {
      id = R.id.accessFailed;
      LinearLayout accessFailed = rootView.findViewById(id);
      if (accessFailed == null) {
        break missingId;
      }

      id = R.id.accessFailedText;
      TextView accessFailedText = rootView.findViewById(id);
      if (accessFailedText == null) {
        break missingId;
      }

      id = R.id.accessRight;
      LinearLayout accessRight = rootView.findViewById(id);
      if (accessRight == null) {
        break missingId;
      }

      id = R.id.accessText;
      TextView accessText = rootView.findViewById(id);
      if (accessText == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // findViewById returns the requested type without checking it, so a class mismatch surfaces
      // as ClassCastException at this assignment, before the null check.
      TextSeekbar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.vertifyView;
      PictureVertifyView vertifyView = rootView.findViewById(id);
      if (vertifyView == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found. A complete tree with a root that
      // is not a LinearLayout throws ClassCastException.
      return new ContainerBinding((LinearLayout) rootView, accessFailed, accessFailedText,
          accessRight, accessText, refresh, seekbar, vertifyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the console popup's close icon, clear label, log list and the viewMove view under a
 * LinearLayout root. inflate builds ec_console_popup and passes it to bind. bind resolves the four
 * children by id and constructs the holder only when every one is found. getRoot returns the root
 * for whatever window or parent shows it.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcConsolePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvConsole;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final View viewMove;

  private EcConsolePopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvConsole, @NonNull TextView tvClear, @NonNull View viewMove) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvConsole = rvConsole;
    this.tvClear = tvClear;
    this.viewMove = viewMove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcConsolePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without container layout params, which suits
    // content that a popup window sizes itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcConsolePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attaching happens by
    // hand afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ec_console_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcConsolePopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: iv_close, rv_console, tv_clear, view_move. The first null
    // breaks out with id still set to that view's id, so the error names exactly that view.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_console;
      RecyclerView rvConsole = (RecyclerView) rootView.findViewById(id);
      if (rvConsole == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = (TextView) rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.view_move;
      // No cast here, so any view class with id view_move is accepted.
      View viewMove = rootView.findViewById(id);
      if (viewMove == null) {
        break missingId;
      }

      return new EcConsolePopupBinding((LinearLayout) rootView, ivClose, rvConsole, tvClear,
          viewMove);
    }
    // Reached only through a break. The resource name of the absent id is put into the
    // NullPointerException message instead of returning a holder with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

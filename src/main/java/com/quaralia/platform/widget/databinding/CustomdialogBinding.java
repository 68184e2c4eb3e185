/*
 * Binds the customdialog layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which finds the image, text and chat container views by id and wraps them with the
 * root. A binding can only come from these factories, and a missing view makes bind throw rather
 * than return half-filled fields.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class CustomdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView customImg;

  @NonNull
  public final TextView customText;

  @NonNull
  public final LinearLayout llChat;

  private CustomdialogBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView customImg, @NonNull TextView customText,
      @NonNull LinearLayout llChat) {
    this.rootView = rootView;
    this.customImg = customImg;
    this.customText = customText;
    this.llChat = llChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards makes inflate return the
    // layout's own root rather than the parent, which is what bind needs; the parent is still
    // passed so the root takes its layout params from it.
    View root = inflater.inflate(R.layout.customdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomdialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.custom_img;
      RoundedImageView customImg = rootView.findViewById(id);
      if (customImg == null) {
        break missingId;
      }

      id = R.id.custom_text;
      TextView customText = rootView.findViewById(id);
      if (customText == null) {
        break missingId;
      }

      id = R.id.ll_chat;
      LinearLayout llChat = rootView.findViewById(id);
      if (llChat == null) {
        break missingId;
      }

      // The bound root must be a LinearLayout; any other root type throws ClassCastException on
      // this cast.
      return new CustomdialogBinding((LinearLayout) rootView, customImg, customText, llChat);
    }
    // Example: if ll_chat is absent, id still holds R.id.ll_chat, so the message carries that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

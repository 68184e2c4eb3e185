/*
 * Gives typed access to the views of the frm_filechoose_app_adapter layout, whose root is expected
 * to be a RelativeLayout. inflate creates the layout detached and may add it to the parent. bind
 * looks up eight child ids in alphabetical order and throws a NullPointerException naming the
 * first one missing; it takes the root itself as rlRoot.
 */
package com.quaralia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

public final class FrmFilechooseAppAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llLastline;

  @NonNull
  public final LinearLayout llLine;

  /**
   * Same object as the private rootView and as getRoot(); no separate child lookup is made for it.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDirSize;

  @NonNull
  public final TextView tvTitle;

  private FrmFilechooseAppAdapterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivCheck, @NonNull ImageView ivHead, @NonNull LinearLayout llLastline,
      @NonNull LinearLayout llLine, @NonNull RelativeLayout rlRoot, @NonNull TextView tvContent,
      @NonNull TextView tvDirSize, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivCheck = ivCheck;
    this.ivHead = ivHead;
    this.llLastline = llLastline;
    this.llLine = llLine;
    this.rlRoot = rlRoot;
    this.tvContent = tvContent;
    this.tvDirSize = tvDirSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmFilechooseAppAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are ignored; passing the parent to
    // the other overload keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmFilechooseAppAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; the optional addView keeps one path into bind and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frm_filechoose_app_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmFilechooseAppAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      // Each lookup casts to the field type, so a view of another class under that id throws
      // ClassCastException instead of reaching the missing-id path.
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_lastline;
      LinearLayout llLastline = rootView.findViewById(id);
      if (llLastline == null) {
        break missingId;
      }

      id = R.id.ll_line;
      LinearLayout llLine = rootView.findViewById(id);
      if (llLine == null) {
        break missingId;
      }

      // No lookup is made here: the root doubles as rlRoot. Because this cast runs only after the
      // five earlier lookups, a non-RelativeLayout root with iv_arrow missing still yields
      // NullPointerException. Once those five are found, the cast throws ClassCastException before
      // the tv_ lookups run.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_dir_size;
      TextView tvDirSize = rootView.findViewById(id);
      if (tvDirSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FrmFilechooseAppAdapterBinding((RelativeLayout) rootView, ivArrow, ivCheck, ivHead,
          llLastline, llLine, rlRoot, tvContent, tvDirSize, tvTitle);
    }
    // For example, a missing tv_dir_size leaves R.id.tv_dir_size in id, reported as
    // package:id/tv_dir_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

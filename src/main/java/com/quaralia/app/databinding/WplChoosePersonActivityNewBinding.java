/*
 * Binds the views of a screen layout whose LinearLayout root holds a container frame and two
 * included layouts, each wrapped in its own binding. inflate ends in bind, which finds the three
 * children by id, builds nested bindings for the two includes and passes everything to the private
 * constructor.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplChoosePersonActivityNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WplChooseBottomBinding bottomActionBar;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final WplSearchBarBinding includeSearch;

  /**
   * Same object as rootView: bind fills it by casting the root itself rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout llRoot;

  private WplChoosePersonActivityNewBinding(@NonNull LinearLayout rootView,
      @NonNull WplChooseBottomBinding bottomActionBar, @NonNull FrameLayout flContainer,
      @NonNull WplSearchBarBinding includeSearch, @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.flContainer = flContainer;
    this.includeSearch = includeSearch;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChoosePersonActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChoosePersonActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked, so the root is added by hand below,
    // and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_choose_person_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChoosePersonActivityNewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottom_action_bar;
      View bottomActionBar = rootView.findViewById(id);
      if (bottomActionBar == null) {
        break missingId;
      }
      // Runs the included layout's own bind on the found view; if a child of the include is
      // missing, that nested bind throws and this method never reaches the remaining lookups.
      WplChooseBottomBinding binding_bottomActionBar = WplChooseBottomBinding.bind(bottomActionBar);

      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.include_search;
      View includeSearch = rootView.findViewById(id);
      if (includeSearch == null) {
        break missingId;
      }
      WplSearchBarBinding binding_includeSearch = WplSearchBarBinding.bind(includeSearch);

      // No id check is needed here, since the root is the LinearLayout itself; a root of another
      // type throws ClassCastException at this cast.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new WplChoosePersonActivityNewBinding((LinearLayout) rootView,
          binding_bottomActionBar, flContainer, binding_includeSearch, llRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

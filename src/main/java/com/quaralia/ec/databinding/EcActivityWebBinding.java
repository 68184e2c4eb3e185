/*
 * Binds the web layout, whose root is a DrawerLayout holding a FrameLayout container. Inflation
 * ends in bind, which checks the one required child and returns the holder. getRoot and
 * drawerLayout refer to the same drawer object.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class EcActivityWebBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flContainer;

  private EcActivityWebBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ec_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcActivityWebBinding bind(@NonNull View rootView) {
    // The root itself is the drawer, so no lookup is needed. A root of another type fails here
    // with ClassCastException before the id check.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id = R.id.fl_container;
    // findViewById searches the root and all its descendants, so fl_container may sit at any depth
    // under the drawer. If it is absent, its resource name goes into the exception message.
    FrameLayout flContainer = (FrameLayout) rootView.findViewById(id);
    if (flContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new EcActivityWebBinding((DrawerLayout) rootView, drawerLayout, flContainer);
  }
}

/*
 * Gives typed access to the views of a weather strip whose LinearLayout root is also exposed as
 * llSlogan. Both inflate overloads build the tree and pass it to bind. bind finds two images and
 * two texts by id and casts the root in the middle of those lookups. The first missing child ends
 * the lookup with a NullPointerException that names its id.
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

public final class CitypassNbtitleWeatherLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout llSlogan;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeatherQuality;

  private CitypassNbtitleWeatherLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull ImageView ivWeather, @NonNull LinearLayout llSlogan,
      @NonNull TextView tvWeather, @NonNull TextView tvWeatherQuality) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivWeather = ivWeather;
    this.llSlogan = llSlogan;
    this.tvWeather = tvWeather;
    this.tvWeatherQuality = tvWeatherQuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitypassNbtitleWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitypassNbtitleWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView attaches the root when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.citypass_nbtitle_weather_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitypassNbtitleWeatherLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      // llSlogan is the root itself, cast and not looked up. Because this cast comes before the
      // text lookups, a root that is not a LinearLayout and also lacks tv_weather throws
      // ClassCastException here, not the missing-view exception.
      LinearLayout llSlogan = (LinearLayout) rootView;

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather_quality;
      TextView tvWeatherQuality = rootView.findViewById(id);
      if (tvWeatherQuality == null) {
        break missingId;
      }

      // llSlogan and the cast root are one object, so getRoot() and llSlogan return the same view.
      return new CitypassNbtitleWeatherLayoutBinding((LinearLayout) rootView, ivArrow, ivWeather,
          llSlogan, tvWeather, tvWeatherQuality);
    }
    // The id here is the last one tried, and getResourceName turns it into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

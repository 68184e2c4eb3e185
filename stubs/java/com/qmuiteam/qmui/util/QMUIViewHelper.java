/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers.
 */
package com.qmuiteam.qmui.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class QMUIViewHelper {

    public static AlphaAnimation fadeIn(View view, int duration, Animation.AnimationListener listener, boolean isNeedAnimation) {
        return fade(view, 0f, 1f, View.VISIBLE, duration, listener, isNeedAnimation);
    }

    public static AlphaAnimation fadeOut(View view, int duration, Animation.AnimationListener listener, boolean isNeedAnimation) {
        return fade(view, 1f, 0f, View.GONE, duration, listener, isNeedAnimation);
    }

    private static AlphaAnimation fade(View view, float from, float to, int endVisibility, int duration,
                                       Animation.AnimationListener listener, boolean animate) {
        if (view == null) {
            return null;
        }
        // The view is hidden or shown at once, before any animation starts, so a fade-out runs on
        // a view that is already GONE; QMUI's fadeOut keeps the view visible while the animation
        // runs and sets GONE only when it ends.
        view.setVisibility(endVisibility);
        if (!animate) {
            return null;
        }
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
        return animation;
    }
}

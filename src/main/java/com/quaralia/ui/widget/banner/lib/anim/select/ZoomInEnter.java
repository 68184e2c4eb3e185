package com.quaralia.ui.widget.banner.lib.anim.select;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Selection animation of a banner indicator: it grows from its size to 1.5 times.
 */
public class ZoomInEnter {

    public void playOn(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f));
        set.setDuration(200);
        set.start();
    }
}

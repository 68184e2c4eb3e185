/*
 * Wraps a SnackbarUtil.CustomSnackbarbuilder that is fixed to show an icon and no action. Each
 * setter forwards to the wrapped builder and returns this builder for chaining. build passes the
 * page control to the wrapped builder and returns the Snackbar it makes.
 */
package com.quaralia.ui.widget.toast;

import com.google.android.material.snackbar.Snackbar;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.SnackbarUtil;

/**
 * Toast-like snackbar: an icon and a text, no action button.
 */
public class SBToastUtil {

    public static class ToastSnackbarbuilder {
        /**
         * Set once when the builder is created; none of the setters here turns the action back on
         * or hides the icon.
         */
        private final SnackbarUtil.CustomSnackbarbuilder builder = new SnackbarUtil.CustomSnackbarbuilder()
                .showAction(false).showIcon(true);

        public ToastSnackbarbuilder setGravity(int gravity) {
            builder.setGravity(gravity);
            return this;
        }

        public ToastSnackbarbuilder setIcon(int iconRes) {
            builder.setIcon(iconRes);
            return this;
        }

        public ToastSnackbarbuilder setDuration(int duration) {
            builder.setDuration(duration);
            return this;
        }

        public ToastSnackbarbuilder setContent(String content) {
            builder.setContent(content);
            return this;
        }

        public Snackbar build(IPageControl pageControl) {
            return builder.build(pageControl);
        }
    }
}

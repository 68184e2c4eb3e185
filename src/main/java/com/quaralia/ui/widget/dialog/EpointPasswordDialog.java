/*
 * Collects cancelable, title, message and one positive button on an AlertDialog.Builder, and holds
 * an image resource until create. create adds the image as the dialog's custom view only when a
 * non-zero resource was given. It returns the dialog without showing it.
 */
package com.quaralia.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

/**
 * Result dialog of a password change: a picture, a title, a message and one button.
 */
public class EpointPasswordDialog {

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        /**
         * 0, the default, means no image.
         */
        private int imageRes;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setImage(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /**
         * The image is read only here, so setImage must be called before create. Every other
         * setting has already been written to the builder.
         */
        public AlertDialog create() {
            if (imageRes != 0) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(imageRes);
                builder.setView(imageView);
            }
            return builder.create();
        }
    }
}

/*
 * Builds the Intent that opens PreviewImageActivity. The photo list, start index and optional
 * close animations go in as extras under the public keys, which the activity reads back through
 * the same constants. start launches the Intent from an activity, while getIntent returns it for
 * callers that launch it themselves.
 */
package com.quaralia.ui.widget.previewimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片预览: PreviewImage.builder().setPhotos(paths or urls).setCurrentItem(i).start(activity)
 */
public class PreviewImage {
    /**
     * Read by PreviewImageActivity through these same constants.
     */
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "currentItem";
    public static final String EXTRA_EXIT_ANIM = "exitAnim";

    public static PreviewImageBuilder builder() {
        return new PreviewImageBuilder();
    }

    public static class PreviewImageBuilder {
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;
        private int[] exitAnim;

        public PreviewImageBuilder setPhotos(ArrayList<String> photos) {
            // Keeps the given list itself; null is sent as a null extra, which the activity treats
            // as an empty list.
            this.photos = photos;
            return this;
        }

        public PreviewImageBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        /**
         * animations run when the preview closes
         */
        public PreviewImageBuilder setExitAnim(int enterAnim, int exitAnim) {
            // Both ids go to overridePendingTransition when the preview finishes; if this is never
            // called, no extra is added and the default transition runs.
            this.exitAnim = new int[]{enterAnim, exitAnim};
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, PreviewImageActivity.class);
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
            // Not range-checked here; the activity clamps it to the photo list.
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            if (exitAnim != null) {
                intent.putExtra(EXTRA_EXIT_ANIM, exitAnim);
            }
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivity(getIntent(activity));
        }
    }
}

// Stand-in for PhotoPicker's PhotoPreview (me.iwf.photopicker is not served): the builder's intent hands the
// picture at the current index on to the system viewer (ACTION_VIEW).
package me.iwf.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class PhotoPreview {
    public static class PhotoPreviewBuilder {
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            return this;
        }

        public Intent getIntent(Context context) {
            String photo = photos.get(Math.max(0, Math.min(currentItem, photos.size() - 1)));
            Uri uri = photo.contains("://") ? Uri.parse(photo) : Uri.fromFile(new File(photo));
            return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*");
        }
    }
}

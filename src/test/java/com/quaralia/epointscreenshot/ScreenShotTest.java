/*
 * Robolectric test of ScreenShotListenManager against a fake media store. The nested Media
 * provider is registered under MediaStore's authority and answers every query with one row: the
 * static newest path and its added time. newPicture changes those statics, notifies the external
 * images URI and drains the main looper so the manager's observer runs before it returns. The test
 * checks that a camera picture is not reported and a repeated notice for the same screenshot is
 * reported once. It also checks that nothing is reported after stopListen.
 */
package com.quaralia.epointscreenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.quaralia.epointscreenshot.impl.OnScreenShotListener;
import com.quaralia.epointscreenshot.util.ScreenShotListenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quaralia.workplatform.AppApplication.class)
public class ScreenShotTest {

    /** The media store of the test: its newest picture. */
    public static class Media extends ContentProvider {
        /**
         * Static so that test code can set what the provider instance, which Robolectric creates,
         * returns.
         */
        public static String newest;
        public static long added;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection, and every query gets the
            // same single row (newest, added). The projection must therefore have exactly two
            // columns in that order. MatrixCursor.addRow throws IllegalArgumentException on any
            // other count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{newest, added});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A new picture in the media store, as the system adds a screenshot. */
    public static void newPicture(String path) {
        Media.newest = path;
        // Stored in seconds, not milliseconds: 5,000,123 ms becomes 5,000.
        Media.added = System.currentTimeMillis() / 1000;
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // The content observer is dispatched on the main looper, so idling makes the manager
        // handle the change before the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyNewScreenshotsAreReported_once() {
        // Registering under MediaStore.AUTHORITY sends the manager's media queries to Media
        // instead of a real store.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        List<String> shots = new ArrayList<>();
        ScreenShotListenManager manager = ScreenShotListenManager.Companion.getInstance();
        manager.setListenListener(new OnScreenShotListener() {
            @Override
            public void onResult(String imagePath) {
                shots.add(imagePath);
            }
        });
        manager.startListen();
        newPicture("/sdcard/DCIM/Camera/IMG_0001.jpg");
        // The same path is announced twice: the second notice must not add another report.
        newPicture("/sdcard/Pictures/Screenshots/Screenshot_20261217.png");
        newPicture("/sdcard/Pictures/Screenshots/Screenshot_20261217.png");
        manager.stopListen();
        // Announced after stopListen, so it must not be reported.
        newPicture("/sdcard/Pictures/Screenshots/Screenshot_20261218.png");

        assertEquals(1, shots.size());
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_20261217.png", shots.get(0));
    }
}

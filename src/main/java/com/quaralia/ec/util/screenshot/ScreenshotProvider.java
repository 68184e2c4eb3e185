/*
 * Uses a content provider's creation, which Android runs once when the app process starts, only to
 * hand the Application to TopActvitiyUtils.INSTANCE.initTopActivity. No data is served: delete and
 * update report zero rows, and getType, insert and query return null.
 */
package com.quaralia.ec.util.screenshot;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quaralia.ec.util.screenshot.wvscreen.TopActvitiyUtils;

public class ScreenshotProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // In a provider's onCreate, getContext() returns the application context, so the cast
        // yields the app's Application object.
        Application app = (Application) getContext();
        TopActvitiyUtils.INSTANCE.initTopActivity(app);
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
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
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

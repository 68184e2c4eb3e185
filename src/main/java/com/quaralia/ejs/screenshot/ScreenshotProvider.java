/*
 * Uses a ContentProvider only as a startup hook. Android creates providers registered in the
 * manifest when the app process starts, before Application.onCreate, so onCreate passes the
 * Application to TopActivityUtils. Every data method is a stub that returns null or 0.
 */
package com.quaralia.ejs.screenshot;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quaralia.ejs.screenshot.wvscreen.TopActivityUtils;

public class ScreenshotProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Application app = (Application) getContext();
        TopActivityUtils.getSingleton().initTopActivity(app);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}

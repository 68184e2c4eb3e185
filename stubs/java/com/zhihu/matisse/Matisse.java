package com.zhihu.matisse;

// Stand-in for Matisse (com.zhihu.android:matisse, not served): only the members that com.quaralia.ejs and
// com.quaralia.ec call. forResult hands on to the system picker (ACTION_GET_CONTENT) for the chosen types, through
// MatisseActivity, which returns the chosen files' paths under EXTRA_RESULT_SELECTION_PATH as Matisse does.

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** the selection result's paths, as the picker returns them */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<>() : paths;
    }
}

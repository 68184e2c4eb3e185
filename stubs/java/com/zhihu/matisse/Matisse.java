package com.zhihu.matisse;

// Stand-in for Matisse (com.zhihu.android:matisse, not served): only the member that com.quaralia.ejs calls.

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    /** the selection result's paths, as the picker returns them */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<>() : paths;
    }
}

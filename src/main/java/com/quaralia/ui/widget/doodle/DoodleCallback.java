/*
 * Callbacks a doodle surface uses to report drawing start, progress, completion and revert-state
 * changes.
 */
package com.quaralia.ui.widget.doodle;

public interface DoodleCallback {

    void onDrawStart();

    void onDrawComplete();

    void onDrawing();

    void onRevertStateChanged(boolean isRevert);
}

/*
 * Receives the recorded file's path and duration when a recording is finished.
 */
package com.quaralia.ui.component.record;

public interface OnFinishListener
{
    void finish(String filePath, int duration);
}

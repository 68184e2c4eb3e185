/*
 * Plain view as a recording button; it has no drawing or touch handling of its own.
 */
package com.quaralia.ui.component.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍摄页的录制按钮
 */
public class RecordedButton extends View {
    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Clickable span whose onClick does nothing, so text carrying it ignores taps.
 */
package com.quaralia.app.widget.view;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 点击无响应的 ClickableSpan
 */
public class NoRefCopySpan extends ClickableSpan {

    @Override
    public void onClick(@NonNull View widget) {

    }

}

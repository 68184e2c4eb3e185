package com.quaralia.ui.widget.safekeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The key area of the in-app safe keyboard (frm_keyboard_containor_layout).
 */
@SuppressWarnings("deprecation")
public class SafeKeyboardView extends KeyboardView {

    public SafeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

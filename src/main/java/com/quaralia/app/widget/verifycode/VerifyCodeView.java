/*
 * Shows a six-digit code as a row of boxes covered by an invisible input: typing reaches the
 * input, which sits on top with alpha 0, and each text change copies its characters into the
 * boxes. The listener learns after every change whether the text has reached CODE_LENGTH. setText
 * fills or clears the input through the same watcher, so boxes and listener update as for typed
 * input.
 */
package com.quaralia.app.widget.verifycode;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The verification code input: one box per digit over a hidden input (VerifyInputText). When all
 * boxes are filled the listener's inputComplete runs; while they are not, invalidContent.
 */
public class VerifyCodeView extends FrameLayout {

    public static final int CODE_LENGTH = 6;

    private final VerifyInputText input;
    /**
     * Box count and input limit both come from CODE_LENGTH, so changing it resizes the row and the
     * limit together.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#2E3033"));
            box.setBackgroundColor(Color.parseColor("#F2F3F5"));
            // Width 0 with weight 1 gives each box an equal share of the row; the margins are raw
            // pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(6, 0, 6, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input = new VerifyInputText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at most CODE_LENGTH long, so showDigits never gets more
        // characters than there are boxes.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setAlpha(0f);
        input.setCursorVisible(false);
        // Added after the row, so it lies on top at full size and gets the touches and focus.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s.toString());
                if (inputCompleteListener != null) {
                    // E.g. six digits fire inputComplete; deleting one leaves 5 and fires
                    // invalidContent, as does every shorter length, empty included.
                    if (s.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
    }

    private void showDigits(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Boxes past the text length are cleared, so deleting a digit empties its box.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /** The code typed so far. */
    public String getEditContent() {
        return input.getText() == null ? "" : input.getText().toString();
    }

    /** Puts a code (a scanned one, or "" to clear) into the input. */
    public void setText(Context context, String text) {
        // Setting the text runs the watcher, so boxes and listener follow as if it had been typed.
        input.setText(text);
        input.requestFocus();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}

/*
 * A concrete CardView with no behaviour of its own; each constructor passes its arguments straight
 * to the matching CardView constructor, so it can be built in code or from XML.
 */
package com.quaralia.app.widget.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.ui.widget.card.CardView;

public class CustomCardView extends CardView {
    public CustomCardView(@NonNull Context context) {
        super(context);
    }

    public CustomCardView(@NonNull Context context, int padding) {
        super(context, padding);
    }

    public CustomCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

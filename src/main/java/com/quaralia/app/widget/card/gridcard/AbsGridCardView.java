package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;

import com.quaralia.ui.widget.card.CardView;

/**
 * A home card whose body (rlCardBody) a subclass fills in initBody: the app grid or a module card.
 */
public abstract class AbsGridCardView extends CardView {

    public AbsGridCardView(Context context) {
        super(context);
    }

    public AbsGridCardView(Context context, int type) {
        super(context, type);
    }

    public AbsGridCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGridCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

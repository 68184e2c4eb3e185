/*
 * An image view that, when tapped, finds the activity hosting it and runs that activity's back
 * handling.
 */
package com.iflytek.cip.customview.slideScroll;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.cip.R;

/** The floating back button of the web screens: a tap goes back as the back key does. */
public class XCMoveView extends ImageView {
    public XCMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.cip_back);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // Unwraps wrapper contexts until an Activity is found or a context that is not a
                // wrapper is reached. If no Activity is found, the tap does nothing.
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).onBackPressed();
                }
            }
        });
    }
}

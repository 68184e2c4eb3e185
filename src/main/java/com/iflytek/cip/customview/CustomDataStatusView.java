/*
 * Stacks an image and two text lines, centered, to stand in for content. The default image and
 * first line can be replaced through the setters, and the second line starts empty.
 */
package com.iflytek.cip.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cip.R;

/** The "no data / no network" state shown in place of a list or page: a picture and two lines of text. */
public class CustomDataStatusView extends LinearLayout {
    /**
     * Kept as fields so the setters can change them after construction.
     */
    private final ImageView imageView;
    private final TextView textView;
    private final TextView textViewTwo;

    public CustomDataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.no_network);
        textView = new TextView(context);
        textView.setText("网络不给力，点击重新加载");
        textViewTwo = new TextView(context);
        addView(imageView);
        addView(textView);
        addView(textViewTwo);
    }

    public void setTextViewText(String text) {
        textView.setText(text);
    }

    public void setTextViewTextTwo(String text) {
        textViewTwo.setText(text);
    }

    public void setImageViewResource(int resId) {
        imageView.setImageResource(resId);
    }
}

/*
 * Draws a vertical column of index letters and turns touches on it into letter choices.
 * setIndexStr supplies the letters. onDraw centres them in slots one twenty-seventh of the view's
 * height and stores the sizes onTouchEvent needs to map a touch's y to a letter. Touches report
 * the letter to the LetterTouchListener and mark it as chosen, so it is drawn in the highlight
 * color. A listener and at least one draw must come before any touch on a non-empty index.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义字母索引控件
 */
public class SideBarView extends View {
    /**
     * 要显示的数据源
     */
    private String[] indexStr;
    /**
     * 索引栏的个数
     */
    private final int indexSize = 27;
    /**
     * view的宽度
     */
    private int mWidth;
    /**
     * view的高度
     */
    private int mHeight;
    /**
     * 字体高度
     */
    private float strHeight = 0;
    /**
     * 选中改变的索引
     */
    private int choose = -1;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 字母索引的大小：14sp
     */
    private int textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

    public Paint getmPaint() {
        return mPaint;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public String[] getIndexStr() {
        return indexStr;
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化画笔
        mPaint = new Paint();
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);

    }

    public int getIndexSize() {
        return indexSize;
    }

    public float getStrHeight() {
        return strHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getIndex() {
        return index;
    }

    public int getChoose() {
        return choose;
    }

    public boolean getmFlag() {
        return mFlag;
    }

    public LetterTouchListener getmTouchListener() {
        return mTouchListener;
    }

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Last letter index from a touch, clamped to the letters.
     */
    private int index;

    /**
     * True while a finger is down on a letter, false after up or cancel.
     */
    private boolean mFlag;

    public void setIndexStr(String[] indexStr) {
        // Stores the array as given; no redraw is triggered here.
        this.indexStr = indexStr;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == indexStr || indexStr.length == 0) {
            return;
        }
        //width，height 求出indexStrView的宽和高。
        mWidth = getWidth();
        mHeight = getHeight();
        // Integer division: each slot is height / 27, so 540 px gives 20 px whatever the number of
        // letters.
        strHeight = mHeight / indexSize;

        for (int i = 0; i < indexStr.length; i++) {
            //x, y 代表要绘制文字的x和y轴中心点坐标。
            float x = mWidth / 2 - mPaint.measureText(indexStr[i]) / 2;
            // The letters fill a block of strHeight × count centred in the view, each baseline one
            // slot below its slot top. Example: height 540 and 5 letters give a 100 px block with
            // its top at 220, letter 0 at y 240 and letter 1 at y 260.
            float y = strHeight + (mHeight - strHeight * indexStr.length) / 2 + strHeight * i;
            if (choose == i) {
                mPaint.setColor(Color.parseColor("#E03F3F"));
            } else {
                mPaint.setColor(Color.parseColor("#929496"));
            }

            canvas.drawText(indexStr[i], x, y, mPaint);
        }
        // Asks for another draw at the end of every draw.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, touches are consumed and do nothing.
        if (null == indexStr || indexStr.length == 0) {
            return true;
        }
        // Inverse of the drawing formula: with the numbers above, y 245 gives (int)((245 − 220 +
        // 20) / 20) − 1 = 1, the second letter. Touches above or below the block clamp to the
        // first or last letter.
        float y = event.getY();
        /*
         * （int）((y-(高度-字母高度*字母个数)/2+字母高度)/字母高度) - 1 得出选中字符的角标。
         * 角标越界判断
         * 每个字母所占的高度 字母个数 方便获得滑动后滑到的字母的index
         */

        index = (int) ((y - (mHeight - strHeight * indexStr.length) / 2 + strHeight) / strHeight) - 1;
        //越界处理（定义选中字符的范围）：当y滑出控件之外的时候，y被赋它的最大值或最小值。
        if (index < 0) {
            index = 0;
        }
        if (index >= indexStr.length) {
            index = indexStr.length - 1;
        }
        //显示指定的字符
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down already shows the popup and jumps the list, not only a move.
                mTouchListener.setLetterVisibility(View.VISIBLE);
                mTouchListener.setLetter(indexStr[index]);
                choose = index;
                mFlag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                //越界判断
                if (index > -1 && index < indexStr.length) {
                    mTouchListener.setLetter(indexStr[index]);
                    choose = index;
                    mFlag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //隐藏显示的字符
                mTouchListener.setLetterVisibility(View.GONE);
                choose = -1;
                mFlag = false;
                break;
        }
        // Returning true for every event keeps the move and up events coming to this view.
        return true;
    }

    private LetterTouchListener mTouchListener;

    public void setLetterTouchListener(LetterTouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * 手指滑动的监听接口
     */
    public interface LetterTouchListener {
        /**
         * 设置字符展示View是否可见
         */
        void setLetterVisibility(int visibility);

        /**
         * 设置要显示的字符
         */
        void setLetter(String s);
    }
}

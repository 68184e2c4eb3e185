/*
 * Turns finger strokes into a grid of small handwritten characters. Each stroke is drawn at full
 * size onto an offscreen bitmap and kept in textPaths. Lifting the finger starts a one-second
 * timer, and a new touch before it fires cancels the timer, so the new stroke joins the same
 * character. When the timer fires, the collected strokes become a TextBean at the cursor cell
 * (textNum, lineNum). drawTexts then wipes the bitmap and redraws every stored character into its
 * cell. A second timer blinks a cursor into the same bitmap, and getSignatureBitmap exports the
 * top-left area that has been used.
 */
package com.quaralia.epointhandwrite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.bean.TextBean;
import com.quaralia.epointhandwrite.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书写画板
 */
public class WhiteBoard extends View {
    // 字数横向显示所占的格数
    public static int lineNums = 10;
    // 当前一行写了多少字
    private int textNum = 0;
    // 一共第几行
    private int lineNum = 0;
    /**
     * Finished characters in writing order; cancel takes from the end and drawTexts replays all of
     * them from their own stored positions.
     */
    private List<TextBean> whiteTexts = new ArrayList<TextBean>();
    /**
     * Strokes of the character still being written; the commit timer passes them to a new TextBean
     * and then replaces the list.
     */
    private List<SignPath> textPaths = new ArrayList<>();
    // 每次view大小发生变化之后重新计算
    private int textHeight;
    private int textWidth;
    // 边界[left,top,right,bottom]
    private float[] bounds = new float[4];
    /**
     * True only from a finger-up until the next finger-down, so the commit timer does nothing
     * while another stroke may still follow.
     */
    private boolean isEnd = false;
    private SignPath currentLine = null;
    private Paint linePaint;
    // 光标小画笔
    private Paint cusorPaint = new Paint();
    // 光标是否显示出来
    private boolean cursorShow;
    // 签名画笔
    private Paint signPaint;
    private TextBean textBean;
    private Canvas signCanvas = null;
    private Bitmap signBitmap = null;
    // 一行写的最多的那个字数
    private int maxOneLineNum = 0;
    private SignListener listener;

    // 为false时绘制背景横线
    private boolean hasLines;

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    // view的宽和高
    private float[] boardSize;
    // 是否开启透明背景保存
    private boolean isopaque = false;

    // view的中心点位置，用来做偏移计算
    private PointF centerPoint;
    // 一个字占用的时长
    private CountDownTimer cdt = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // Commits the strokes written since the last commit as one character once a full second
        // passes after a finger-up with no new touch.
        @Override
        public void onFinish() {
            if (isEnd) {
                // cancel can leave textNum equal to lineNums when it steps back across an
                // auto-wrapped row, so that cursor is moved to the next row before the character
                // is placed.
                if (textNum >= lineNums) {
                    textNum = 0;
                    lineNum++;
                }
                if (textNum >= maxOneLineNum) {
                    maxOneLineNum = textNum;
                }

                // Runs before bounds is reset, because the shift is computed from this character's
                // bounding box and the view centre.
                textPaths = CommonUtils.translateXY(centerPoint, bounds, textPaths);
                textBean = new TextBean(textPaths, textNum, lineNum);
                // Zeros mark the box as unset, so the next finger-down seeds left and top from its
                // own point.
                bounds = new float[] {0, 0, 0, 0};
                textBean.setColor(SignPath.paintColor);
                whiteTexts.add(textBean);
                // 向画布中写字
                drawTexts();

                // Assigning a fresh list instead of clearing it leaves the list passed to TextBean
                // untouched.
                textPaths = new ArrayList<>();
                currentLine = null;
                // With 10 columns, a character committed at textNum 9 moves the cursor to column 0
                // of the next row; any other column just moves it one cell right.
                if (textNum == lineNums - 1) {
                    textNum = 0;
                    lineNum++;
                } else {
                    textNum++;
                }

            }
        }
    };

    /**
     * 画板的一些基础设置
     */
    public WhiteBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSignPaint();
        initLinePaint();
        CommonUtils.initDefaultPaintWidth();
        CommonUtils.initDefaultPaintColor();

    }

    /**
     * 设置签章画笔
     */
    private void initSignPaint() {
        signPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);// 初始化签章画笔
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeJoin(Paint.Join.ROUND);
        signPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置绘制背景方格线画笔
     */
    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.GRAY);
        linePaint.setAntiAlias(true);
    }

    /**
     * 设置保存的签名背景色 如果为true 则为透明，否则为白色
     */
    public void setOpaque(boolean isopaque) {
        this.isopaque = isopaque;
    }

    /**
     * 检测屏幕触摸的点
     * 
     * @param event 手指触摸事件
     * @return boolean 返回是否处理了触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        signPaint.setColor(SignPath.paintColor);
        // 获取当前的触摸点xy
        float eventX = event.getX();
        float eventY = event.getY();
        // The bitmap can be null after clearCanvas, so it is recreated before any stroke is drawn
        // into it.
        ensureSignatureBitmap();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onSignStart();
                }
                isEnd = false;
                // Cancelling the pending commit lets a stroke started within a second of the last
                // finger-up join the same character.
                cdt.cancel();
                currentLine = new SignPath();
                // 将点添加到容器中 并设置起始点
                PointF p1 = new PointF(eventX, eventY);
                // 设置边界
                if (bounds[0] == 0) {
                    // Only the first touch of a character seeds left and top; later moves widen
                    // the box through setTexTBounds.
                    bounds[0] = eventX;
                }
                if (bounds[1] == 0) {
                    bounds[1] = eventY;
                }
                currentLine.addPoint(p1);
                // 设置本次轨迹笔触
                currentLine.setPaint(signPaint);
                // 设置本次轨迹笔触宽度
                currentLine.setWidth(SignPath.widthWeight);
                // 设置笔触颜色
                currentLine.setColor(SignPath.paintColor);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentLine != null) {
                    // 添加点 连接线
                    PointF p2 = new PointF(eventX, eventY);
                    currentLine.addPoint(p2);
                    setTexTBounds(p2);
                    // Draws the growing stroke at full size; the next drawTexts wipes it and
                    // redraws the character scaled into its cell.
                    currentLine.draw(signCanvas);
                }
                break;
            case MotionEvent.ACTION_UP:
                textPaths.add(currentLine);
                currentLine.draw(signCanvas);
                currentLine = null;
                // 写完一个字之后，一个字的时间停止，恢复开始默认
                cdt.start();
                // onFinish checks this flag, so a finger-down that clears it before the second
                // elapses stops the commit.
                isEnd = true;
                break;
            default:
                return false;
        }
        invalidate();
        // Claiming the down event makes the system deliver the move and up events that follow.
        return true;
    }

    /**
     * 如果超过了边界，则更新边界
     */
    private void setTexTBounds(PointF p2) {
        // Right and bottom start at 0, so the first move raises them, while left and top only
        // shrink from the first touch point.
        if (p2.x < bounds[0]) {
            bounds[0] = p2.x;
        }
        if (p2.x > bounds[2]) {
            bounds[2] = p2.x;
        }
        if (p2.y < bounds[1]) {
            bounds[1] = p2.y;
        }
        if (p2.y > bounds[3]) {
            bounds[3] = p2.y;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        boardSize = new float[] {getMeasuredWidth(), getMeasuredHeight()};
        // 初始化view宽高计算
        textHeight = getMeasuredHeight() / lineNums;
        // Integer cell size: a 1080 by 1080 view with 10 lines gives 108 by 108 cells, used by
        // drawTexts, the cursor and the export.
        textWidth = getMeasuredWidth() / lineNums;

        // 初始化view的中心点
        centerPoint = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        ensureSignatureBitmap();
        super.onSizeChanged(w, h, oldw, oldh);
        cursorTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (signCanvas != null) {
            // Restarts blinking after a re-attach only when a canvas exists, since drawCursor
            // draws into it.
            cursorTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cursorTimer.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制界面，直接绘制在canvas中
        if (!hasLines) {
            // One guide per inner row boundary, so 10 rows get 9 lines.
            for (int i = 1; i < lineNums; i++) {
                canvas.drawLine(0, textHeight * i, getWidth(), textHeight * i, linePaint);
            }
        }

        // 如果bitmap不为空，则绘制bitmap,说明已经签过字了
        if (signBitmap != null) {
            // 绘制上面写好字的bitmap值
            canvas.drawBitmap(signBitmap, 0, 0, signPaint);
        }
    }

    /**
     * 防止bitmap为空，并构建了 画布
     */
    private void ensureSignatureBitmap() {
        if (signBitmap == null) {
            signBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            signCanvas = new Canvas(signBitmap);
        }
    }

    /**
     * 删除上一个字
     */
    public void cancel() {
        if (signCanvas != null) {
            signCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // 判断集合中是否有内容
            if (whiteTexts.size() > 0) {
                // If the cursor sits on a later row than the last character (after an auto-wrap or
                // nextLine), the first undo only moves the cursor back behind that character.
                // Example: a character at column 9, row 0 wraps the cursor to row 1. The first
                // undo sets row 0, column 10, and a second undo removes the character and leaves
                // column 9.
                if (lineNum > whiteTexts.get(whiteTexts.size() - 1).getvPosition()) {
                    lineNum = whiteTexts.get(whiteTexts.size() - 1).getvPosition();
                    textNum = whiteTexts.get(whiteTexts.size() - 1).gethPosition() + 1;
                } else {
                    textNum = whiteTexts.get(whiteTexts.size() - 1).gethPosition();
                    lineNum = whiteTexts.get(whiteTexts.size() - 1).getvPosition();
                    // 移除最后一个文字
                    whiteTexts.remove(whiteTexts.size() - 1);
                }

            }
            drawTexts();
        }
        // Sits outside the canvas check, so an empty board always returns the cursor to the first
        // cell.
        if (whiteTexts.size() == 0) {
            textNum = 0;
            lineNum = 0;
        }
        invalidate();
    }

    /**
     * 写下一行
     */
    public void nextLine() {
        if (lineNum == lineNums - 1) {
            // 已到最后一行
            return;
        }
        lineNum++;
        textNum = 0;
        drawTexts();
        // Set after drawTexts, which resets it, so the next blink puts the cursor at the start of
        // the new row.
        isNextLine = true;
    }

    /**
     * 清空画板
     */
    private void clearCanvas() {
        signBitmap = null;
        invalidate();
    }

    /**
     * 清除全部
     */
    public void clear() {
        // The pending commit is cancelled first so it cannot add the old strokes back after the
        // reset.
        cdt.cancel();
        isEnd = false;
        currentLine = null;
        bounds = new float[] {0, 0, 0, 0};
        maxOneLineNum = 0;
        whiteTexts.clear();
        textPaths.clear();
        signBitmap = null;
        textNum = 0;
        lineNum = 0;
        ensureSignatureBitmap();
        invalidate();
    }

    /**
     * 从集合中取出画笔点位，并绘制出来
     */
    private void drawTexts() {
        isNextLine = false;
        // Nulling and recreating the bitmap wipes the strokes and any cursor marks before the
        // replay.
        clearCanvas();
        ensureSignatureBitmap();
        for (int i = 0; i < whiteTexts.size(); i++) {
            List<SignPath> paths = whiteTexts.get(i).getPaths();
            for (int j = 0; j < paths.size(); j++) {
                paths.get(j).drawSmall(signCanvas, signPaint, textWidth, textHeight, whiteTexts.get(i), boardSize);
            }
        }
        invalidate();
    }

    // 光标闪动是否需要显示在下一行
    private boolean isNextLine = false;
    /**
     * A duration of Long.MAX_VALUE makes it tick every 600 ms until it is cancelled.
     */
    private CountDownTimer cursorTimer = new CountDownTimer(Long.MAX_VALUE, 600) {

        @Override
        public void onTick(long millisUntilFinished) {
            drawCursor();
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 绘制光标
     */
    private void drawCursor() {

        cusorPaint.setStrokeWidth(5);
        cursorShow = !cursorShow;
        // The bar blinks by being redrawn alternately in gray and in white.
        cusorPaint.setColor(cursorShow ? Color.GRAY : Color.WHITE);
        // The bar is drawn at x = textNum * textWidth + 5 and spans the current row. Column 3 with
        // 108-pixel cells puts it at x 329; with no characters, or right after nextLine, it stands
        // at x 5.
        if (whiteTexts.size() != 0 && !isNextLine) {
            signCanvas.drawLine((textNum) * textWidth + 5, lineNum * textHeight, (textNum) * textWidth + 5,
                (lineNum + 1) * textHeight, cusorPaint);
        } else {
            signCanvas.drawLine(5, lineNum * textHeight, 5, (lineNum + 1) * textHeight, cusorPaint);
        }
        invalidate();
    }

    /**
     * 返回字符所占范围内的bitmap
     * 
     * @return Bitmap
     */
    public Bitmap getSignatureBitmap() {
        // Stops the blink and redraws from the stored characters, so no cursor mark ends up in the
        // export.
        clearCanvas();
        cursorTimer.cancel();
        drawTexts();
        if (signBitmap != null && whiteTexts.size() > 0) {
            // Crops to the used columns and rows: with maxOneLineNum 4, lineNum 1 and 108-pixel
            // cells, the copy is 540 by 216.
            Bitmap copy = Bitmap.createBitmap((maxOneLineNum + 1) * textWidth, (lineNum + 1) * textHeight,
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(copy);
            // A new ARGB_8888 bitmap starts transparent, so skipping the white fill keeps a
            // transparent background.
            if (!isopaque) {
                canvas.drawColor(Color.WHITE);
            }
            canvas.drawBitmap(signBitmap, 0, 0, null);
            return copy;
        }
        return null;
    }
}

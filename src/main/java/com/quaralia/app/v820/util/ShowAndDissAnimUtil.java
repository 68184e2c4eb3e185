/*
 * Animates a dropdown menu over 700 ms by setting its height from a fraction, and flips an
 * optional arrow image by 180 degrees on each open or close. A separate backdrop fades between
 * alpha 0 and 0.3 over 300 ms. A single static ShowState records which menu animation was started
 * last.
 */
package com.quaralia.app.v820.util;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ShowAndDissAnimUtil {
    /**
     * ShowState 1 展开动画已开始 0 收起动画已开始
     */
    public static int ShowState;

    /**
     * 下拉菜单展开动画
     *
     * @param linLayout 菜单布局
     * @param allHeight 展开后的高度
     * @param ivBG      需要旋转的箭头图片，可为空
     */
    public static void startShowAnim(final LinearLayout linLayout, final int allHeight, ImageView ivBG) {
        // The state becomes 1 when the animation is started, not when it ends. It is one global
        // value shared by every menu.
        ShowState = 1;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(700);
        if (ivBG != null) {
            // The arrow's drawable must be a BitmapDrawable, or the cast throws. Each call
            // replaces it with a new bitmap turned 180 degrees, so alternating show and hide
            // restores the original direction.
            Bitmap bmp = ((BitmapDrawable) ivBG.getDrawable()).getBitmap();
            bmp = rotateBitmap(180, bmp);
            ivBG.setImageBitmap(bmp);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The menu's layout params must be RelativeLayout.LayoutParams. Height follows the
                // fraction: with allHeight 600, a value of 0.5 gives 300 pixels.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
                int height = (int) (allHeight * (float) animation.getAnimatedValue());
                p.height = height;
                linLayout.setLayoutParams(p);
            }
        });
        animator.start();
    }

    /**
     * 下拉菜单收起动画
     *
     * @param linLayout 菜单布局
     * @param ivBG      需要旋转的箭头图片，可为空
     */
    public static void startDissAnim(final LinearLayout linLayout, ImageView ivBG) {
        ShowState = 0;
        // The current height is read once at start, so the collapse runs from wherever the menu
        // is, even partway through an expansion.
        final int startHeight = linLayout.getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(700);
        if (ivBG != null) {
            Bitmap bmp = ((BitmapDrawable) ivBG.getDrawable()).getBitmap();
            bmp = rotateBitmap(180, bmp);
            ivBG.setImageBitmap(bmp);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
                // This scales the starting height, so the menu shrinks linearly. It ends at 0 when
                // the fraction reaches 0.
                int height = (int) (startHeight * (float) animation.getAnimatedValue());
                p.height = height;
                linLayout.setLayoutParams(p);
            }
        });
        animator.start();
    }


    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotates the whole bitmap with filtering. For a 180 degree turn the result keeps the
        // source width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void showPopBgAnim(final LinearLayout linBg) {
        // The backdrop is made visible before the fade so the first alpha steps are seen. It only
        // reaches alpha 0.3.
        linBg.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.3f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                linBg.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static void dismissPopBgAnim(final LinearLayout linBg) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.3f, 0.0f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                linBg.setAlpha((float) animation.getAnimatedValue());
                // The view is set to GONE only on an update whose value is exactly 0, which is the
                // fade's end value. Before that it stays visible while transparent.
                if ((float) animation.getAnimatedValue() == 0)
                    linBg.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}

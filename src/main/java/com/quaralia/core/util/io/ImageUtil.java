/*
 * Shows user avatars and builds round or text-based avatar bitmaps. The showUserHead overloads all
 * lead to the six-argument one. With no URL it shows a colored background and the last two
 * characters of the name in a TextView. With a URL it loads the image through Glide with an
 * Authorization header, and a failed load calls back into the same method with a null URL, which
 * falls back to the text avatar. stringToBitmap and makeRoundCorner are standalone bitmap helpers.
 */
package com.quaralia.core.util.io;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.util.device.DensityUtil;

/**
 * 图片处理
 */
public class ImageUtil
{
    
    /**
     * 显示用户头像：如果有真实头像则显示头像，否则将用户姓名的后两位作为头像展示
     *
     * @param iv       显示头像的ImageView
     * @param tv       显示姓名后两位的TextView
     * @param userName 用户姓名
     * @param url      头像URL
     */
    public static void showUserHead(ImageView iv, TextView tv, String userName, String url)
    {
        showUserHead(iv, tv, userName, true, url);
    }
    
    /**
     * 显示用户头像：如果有真实头像则显示头像，否则将用户姓名的后两位作为头像展示，
     * 背景色按用户姓名从预设颜色中选取
     *
     * @param iv       显示头像的ImageView
     * @param tv       显示姓名后两位的TextView
     * @param userName 用户姓名
     * @param isBgRand 未使用
     * @param url      头像URL
     */
    public static void showUserHead(ImageView iv, TextView tv, String userName, boolean isBgRand, String url)
    {
        if (userName == null)
        {
            userName = "";
        }
        int sum = 0;
        // The background color is picked from the sum of the name's bytes in the platform default
        // charset. For example, "ab" gives 97 + 98 = 195, and 195 % 6 = 3 selects the fourth
        // color. Multi-byte characters give negative bytes, so the sum can be negative, and
        // Math.abs of the remainder keeps the index in 0..5. The same name always gets the same
        // color.
        byte[] bs = userName.getBytes();
        for (byte b : bs)
        {
            sum += b;
        }
        
        showUserHead(iv, tv, userName, url, bgcolors[Math.abs(sum % bgcolors.length)], Color.WHITE);
    }


    /**
     * 显示用户头像，使用指定的背景色和文字颜色
     *
     * @param iv        显示图片的ImageView
     * @param tv        显示姓名后两位的TextView
     * @param userName  用户姓名
     * @param url       头像URL
     * @param bgColor   无头像时的背景色，0 表示不设置
     * @param textColor 头像文字颜色，0 表示不设置
     */
    public static void showUserHead(ImageView iv, TextView tv, String userName, String url, final int bgColor, final int textColor)
    {
        if (iv == null)
        {
            return;
        }
        if (TextUtils.isEmpty(url))
        {
            if (tv != null)
            {
                tv.setVisibility(View.VISIBLE);
            }
            // The old image is cleared first, so a recycled view never shows a previous user's
            // avatar when bgColor is 0.
            iv.setImageDrawable(null);

            if (bgColor != 0)
            {
                iv.setImageDrawable(new ColorDrawable(bgColor));
            }

            // 显示用户头像文字
            if (tv != null)
            {
                if (!TextUtils.isEmpty(userName))
                {
                    // 头像文字颜色和背景色不同，可自定义
                    if (textColor != 0)
                    {
                        tv.setTextColor(textColor);
                    }

                    tv.setVisibility(View.VISIBLE);
                    int index = userName.indexOf("(");
                    String tmpname = userName;

                    // Text from the first ASCII or full-width opening parenthesis onward is
                    // dropped, but only when it does not start the name. For example, "王小明(研发)"
                    // becomes "王小明".
                    if (index > 0)
                    {
                        tmpname = tmpname.substring(0, index);
                    }

                    index = tmpname.indexOf("（");
                    if (index > 0)
                    {
                        tmpname = tmpname.substring(0, index);
                    }
                    int len = tmpname.length();

                    String txt = tmpname;
                    if (len > 2)
                    {
                        // tmpname is a prefix of userName, so cutting userName at tmpname's length
                        // gives tmpname's last two characters: "王小明" shows "小明". Names of two
                        // characters or fewer are shown whole.
                        txt = userName.substring(len - 2, len);
                    }
                    tv.setText(txt);
                }
                else
                {
                    tv.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            iv.setVisibility(View.VISIBLE);
            if (tv != null)
            {
                tv.setVisibility(View.GONE);
            }
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            // The header value comes from OkHttpUtil.getHeaderToken for each call, so the request
            // carries the token current at load time.
            LazyHeaders lazyHeaders = builder.addHeader("Authorization", OkHttpUtil.getHeaderToken()).build();
            Glide.with(iv).load(new GlideUrl(url, lazyHeaders)).addListener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                {
                    // On failure the method is called again with a null URL, so the colored text
                    // avatar replaces the image. Returning true stops Glide from also applying its
                    // own error handling to the target.
                    showUserHead(iv, tv, userName, null, bgColor, textColor);
                    return true;
                }
                
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                {
                    if (tv != null)
                    {
                        tv.setVisibility(View.GONE);
                    }
                    // Returning false lets Glide set the drawable on iv as usual. Hiding the text
                    // here covers a fallback that was shown earlier.
                    return false;
                }
            }).into(iv);
        }
    }
    
    /**
     * 将String文字转化为头像图标
     *
     * @param context
     * @param userName 显示的文字信息
     * @param dimen    边长dp
     * @param textSp   文字的大小
     * @param bgcolor  背景色
     * @return
     */
    public static Bitmap stringToBitmap(Activity context, String userName, int dimen, int textSp, int bgcolor)
    {
        // Non-positive sizes fall back to 28 for the text and 50 dp for the side. Both are then
        // converted with DensityUtil.dip2px, the text size included.
        if (textSp <= 0)
        {
            textSp = 28;
        }
        if (dimen <= 0)
        {
            dimen = 50;
        }
        dimen = DensityUtil.dip2px(context, dimen);
        Bitmap bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgcolor);
        
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);// font color
        paint.setTextSize(DensityUtil.dip2px(context, textSp));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The x position is the center because of Align.CENTER. The baseline (dimen - bottom -
        // top) / 2 centers the glyph box vertically, since top is negative. For example, a 150 px
        // side with top -40 and bottom 10 gives a baseline of 90, which is then raised by 1 dp.
        canvas.drawText((userName == null ? "" : userName), dimen >> 1, (dimen - fontMetrics.bottom - fontMetrics.top) / 2 - DensityUtil.dip2px(context, 1), paint);
        
        return bitmap;
    }
    
    /**
     * 将String文字转化为头像图标
     */
    public static Bitmap stringToBitmap(Activity context, String userName, int bgcolor)
    {
        return stringToBitmap(context, userName, 0, 0, bgcolor);
    }
    
    /**
     * Six fixed background colors for text avatars, indexed by the name's byte sum in
     * showUserHead.
     */
    private static int[] bgcolors = new int[] {Color.parseColor("#FA7976"), Color.parseColor("#B7A0F1"), Color.parseColor("#6890F3"), Color.parseColor("#57BAB3"),
            Color.parseColor("#61C7F1"), Color.parseColor("#FAA77D")};
    
    /**
     * 将图片转换为圆形的图片
     *
     * @param bitmap 原先的图片
     * @return 处理后的图片
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0, top = 0, right = width, bottom = height;
        // The radius is half the shorter side, in integer division. It is set here for wide and
        // square images and replaced below for tall ones.
        float roundPx = height / 2;
        if (width > height)
        {
            // For a wide image the circle is centered horizontally. For example, 200x100 gives a
            // square from x 50 to 150 with radius 50.
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        }
        else if (height > width)
        {// 高大于宽
            left = 0;
            top = (height - width) / 2;// 中心点
            right = width;
            bottom = top + width;
            roundPx = width / 2;
        }

        // The output keeps the input's full size, and everything outside the circle stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source pixels only where the circle was drawn. Using the same rect as
        // both source and destination keeps the circle at its original position.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
        
}

/*
 * Helpers shared by the signature screens: unit conversion, loading and saving the signature
 * image, reading the stored pen width and colour, combining up to three bitmaps into one image,
 * and shifting stroke points. Stored values come from FrmDbUtil config keys. The pen helpers also
 * push what they read into SignPath's static width and colour, so calling them changes the pen
 * used by later drawing. The colour helper reads an index into paintColors, whose order must match
 * the colour popup's six buttons.
 */
package com.quaralia.epointhandwrite.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.view.SignPath;
import com.quaralia.ui.widget.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CommonUtils {
    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.0, 44 dp gives 44*2+0.5 =
     * 88.5, truncated to 88.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * 获取签名
     * 
     * @return
     */
    public static Bitmap getSignBitmap() {
        // Returns null when no signature path is stored or decoding fails. Otherwise the image is
        // decoded at half width and half height in RGB_565, which has no alpha, so transparent
        // areas are lost.
        String signPath = FrmDbUtil.getConfigValue(SignPad.SIGN_FILE_PATH);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(signPath)) {
            // 以RGB_565、二分之一采样解码图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(signPath, options);
        }
        return bitmap;
    }

    /**
     * 保存 并刷新相册
     * 
     * @param mContext
     * @param bitmap
     */
    public static String saveAndrefresh(Context mContext, Bitmap bitmap) {
        // The timestamped name keeps saves distinct unless two land in the same millisecond.
        String signName = String.format("Signature_%d.png", System.currentTimeMillis());
        // 文件
        File picFile = new File(getAlbumStorageDir(mContext), signName);
        // The folder is resolved, and possibly created, before this check, so a null bitmap still
        // creates the folder but writes nothing and returns null.
        if (bitmap != null) { // 存在就保存图片
            OutputStream fOut = null;
            try {
                fOut = new FileOutputStream(picFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
                fOut.flush();
                fOut.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Asks the media scanner to index the new file so it shows in the gallery.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(picFile));
            mContext.sendBroadcast(scanIntent);
            return picFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * The configured folder is used only if it already exists; otherwise the shared storage path
     * is used, and both get the SIGN_FOLEDR_NAME subfolder. If mkdirs fails, a toast is shown and
     * the uncreated folder is still returned, so the later write throws an IOException and the
     * save returns null.
     */
    private static File getAlbumStorageDir(Context mContext) {
        String signFilePath = FrmDbUtil.getConfigValue(SignPad.SIGN_FOLDER_PATH);
        File dir = null;
        if (!TextUtils.isEmpty(signFilePath)) {
            dir = new File(signFilePath);
        }
        else {
            dir = null;
        }
        File qqDir;
        if (dir != null && dir.exists()) {
            qqDir = new File(dir, SignPad.SIGN_FOLEDR_NAME);
        }
        else {
            qqDir = new File(new File(FileSavePath.getStoragePath()), SignPad.SIGN_FOLEDR_NAME);
        }
        if (!qqDir.exists()) {
            if (!qqDir.mkdirs()) {
                ToastUtil.toastShort(mContext, mContext.getString(com.quaralia.epointhandwrite.R.string.file_create_fail));
            }
        }
        return qqDir;
    }

    /**
     * 初始化画笔宽度
     * 
     * @return
     */
    public static int initDefaultPaintWidth() {
        // A stored width is parsed and also copied into SignPath.widthWeight. With no width stored
        // the result is 4 and widthWeight is left unchanged, and a non-numeric stored value
        // throws.
        String width = FrmDbUtil.getConfigValue(SignPad.SIGN_PAINT_WIDTH);
        int paintWidth;
        if (!TextUtils.isEmpty(width)) {
            paintWidth = Integer.parseInt(width);
            SignPath.widthWeight = paintWidth;
        }
        else {
            paintWidth = 4;
        }
        return paintWidth;
    }

    /**
     * 画笔颜色
     */
    public static int[] paintColors = new int[] {
            Color.BLACK, // 默认
            Color.BLUE, Color.YELLOW, Color.GREEN, Color.GRAY, Color.RED
    };

    public static int initDefaultPaintColor() {
        String paintIndex = FrmDbUtil.getConfigValue(SignPad.SIGN_PAINT_COLOR);
        // A missing or unparsable index gives 0, which is black. The stored index must stay within
        // 0 to 5 to fit paintColors.
        int index = StringUtil.parse2int(paintIndex, 0);
        SignPath.paintColor = paintColors[index];
        return index;
    }

    /**
     * 合并生成签名图片
     * 
     * @param wb
     * @param maskBitmap
     * @param lastBitmap
     * @param isShowWhiteboard
     * @param isopaque
     * @return
     */
    public static Bitmap combineBitmap(Bitmap wb, Bitmap maskBitmap, Bitmap lastBitmap, boolean isShowWhiteboard,
            boolean isopaque) {
        // Returns null only when all three inputs are null; any single null bitmap counts as size
        // 0 below.
        if (wb == null && maskBitmap == null && lastBitmap == null) {
            return null;
        }
        Bitmap bitmap = null;
        int wbWidth = 0;
        int maskBitmapWidth = 0;
        int lastBitmapWidth = 0;
        int wbHeight = 0;
        int maskBitmapHeight = 0;
        int lastBitmapHeight = 0;
        if (wb != null) {
            wbWidth = wb.getWidth();
        }
        if (maskBitmap != null) {
            maskBitmapWidth = maskBitmap.getWidth();
        }
        if (lastBitmap != null) {
            lastBitmapWidth = lastBitmap.getWidth();
        }
        if (wb != null) {
            wbHeight = wb.getHeight();
        }
        if (maskBitmap != null) {
            maskBitmapHeight = maskBitmap.getHeight();
        }
        if (lastBitmap != null) {
            lastBitmapHeight = lastBitmap.getHeight();
        }
        int maxHeight = 0;
        int maxWidth = 0;
        // Largest height and width of the three, used for the side the images do not stack along.
        if (wbHeight > maskBitmapHeight) {
            if (wbHeight > lastBitmapHeight) {
                maxHeight = wbHeight;
            }
            else {
                maxHeight = lastBitmapHeight;
            }
        }
        else {
            if (maskBitmapHeight > lastBitmapHeight) {
                maxHeight = maskBitmapHeight;
            }
            else {
                maxHeight = lastBitmapHeight;
            }
        }

        if (wbWidth > maskBitmapWidth) {
            if (wbWidth > lastBitmapWidth) {
                maxWidth = wbWidth;
            }
            else {
                maxWidth = lastBitmapWidth;
            }
        }
        else {
            if (maskBitmapWidth > lastBitmapWidth) {
                maxWidth = maskBitmapWidth;
            }
            else {
                maxWidth = lastBitmapWidth;
            }
        }
        // With the whiteboard shown the images stack top to bottom, otherwise left to right. For
        // example, with wb at 100x50, mask at 80x40 and last null, stacking gives 100x90 with the
        // mask at (0,50), while side by side gives 180x50 with the mask at (100,0).
        if (isShowWhiteboard) {
            bitmap = Bitmap.createBitmap(maxWidth, wbHeight + maskBitmapHeight + lastBitmapHeight,
                    Bitmap.Config.ARGB_8888);
        }
        else {
            bitmap = Bitmap.createBitmap(wbWidth + maskBitmapWidth + lastBitmapWidth, maxHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // When isopaque is true, the ARGB canvas stays transparent wherever no image covers it.
        if (!isopaque) {// 绘制白色背景
            canvas.drawColor(Color.WHITE);
        }
        if (wb != null) {
            canvas.drawBitmap(wb, 0, 0, null);
        }
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, isShowWhiteboard ? 0 : wbWidth, isShowWhiteboard ? wbHeight : 0, null);
        }
        if (lastBitmap != null) {
            canvas.drawBitmap(lastBitmap, isShowWhiteboard ? 0 : (wbWidth + maskBitmapWidth),
                    isShowWhiteboard ? (wbHeight + maskBitmapHeight) : 0, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 保存全部的点并重定义坐标
     * 
     * @param location
     * @param bound
     * @param psts
     * @return
     */
    public static List<SignPath> translateXY(PointF location, float[] bound, List<SignPath> psts) {
        // The centre of bound, read as {left, top, right, bottom}.
        float centerX = (bound[2] + bound[0]) / 2;
        float centerY = (bound[1] + bound[3]) / 2;
        // The offset from location to the bound centre is subtracted from every point in place,
        // which moves the bound centre onto location. For bound {0,0,200,100} the centre is
        // (100,50); with location (30,20) the offset is (70,30), and a point at (100,50) moves to
        // (30,20). The same list is returned.
        float xOffset = centerX - location.x;
        float yOffset = centerY - location.y;
        for (int i = 0; i < psts.size(); i++) {
            for (int j = 0; j < psts.get(i).getPoints().size(); j++) {
                psts.get(i).getPoints().get(j).x -= xOffset;
                psts.get(i).getPoints().get(j).y -= yOffset;
            }
        }
        return psts;
    }
}

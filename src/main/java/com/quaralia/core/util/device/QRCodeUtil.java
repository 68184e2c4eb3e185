/*
 * Decodes a barcode from an image file in two passes. The first read gets only the size, and the
 * second reads a downsampled bitmap whose pixels go to the ZXing multi-format reader.
 */
package com.quaralia.core.util.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具
 */
public class QRCodeUtil {

    /**
     * 识别图片文件中的二维码（条码）内容；图片无法读取或识别不出时为null
     */
    public static String getQRCodePath(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // returned, so the result is ignored. If the file cannot be read, the sizes skip the loop
        // and the second read also returns null.
        decode(imagePath, options);
        // 大图按2的倍数缩小到边长不超过1024
        int sample = 1;
        // Example: for 4000x3000, 4000/2 is still over 1024 but 4000/4 is 1000, so sample is 4 and
        // the bitmap is about 1000x750.
        while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row with stride width, the layout RGBLuminanceSource
        // takes.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER spends more time searching. Any decode failure, including no code found,
        // returns null.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按选项读取图片文件；读不到时为null
     */
    private static Bitmap decode(String imagePath, BitmapFactory.Options options) {
        // try-with-resources closes the stream after each decode, including on failure.
        try (FileInputStream in = new FileInputStream(imagePath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}

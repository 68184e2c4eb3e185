/*
 * Converts a camera frame into a red seal image on a transparent background, rotates bitmaps, and
 * picks a camera preview size close to the screen's resolution. getBestPreviewSize turns the
 * screen into landscape order, then parses the camera's comma-separated "WxH" preview list for the
 * nearest match. If no entry parses, it falls back to the screen size rounded down to multiples of
 * 8.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Pattern;

public class ImageUtil {

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /**
     * Builds a w by h output, colours dark pixels inside a fixed window and crops the result; the
     * source must be no larger than w by h, or setPixel goes outside the output.
     */
    public static Bitmap toBlackWhite(Bitmap bmpOriginal, int threshold,
                                      int w, int h) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpsign = null;

        try {
            bmpsign = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 扫描区域
        int left = (int) (w * 0.20);
        int right = (int) (w * 0.80);
        int bottom = (int) (h * 0.15) + (int) ((w * 0.60 / 1.945));
        int top = (int) (h * 0.15);

        // Here y walks columns and x walks rows, as getPixel and setPixel take the column first;
        // the last source column and row are not visited and stay as created.
        for (int y = 0; y < width - 1; y++) {
            for (int x = 0; x < height - 1; x++) {
                int pixel = bmpOriginal.getPixel(y, x);
                int grey = (Color.red(pixel) + Color.green(pixel) + Color
                        .blue(pixel)) / 3;
                // Grey is the plain RGB average, so a (60,60,60) pixel with threshold 100 is
                // coloured if it lies inside the window.
                if (grey < threshold && x >= top && x <= bottom && y >= left
                        && y <= right) {

                    bmpsign.setPixel(y, x, Color.argb(255, 230, 0, 50));
                } else {
                    bmpsign.setPixel(y, x, Color.argb(0, 0, 0, 0));
                }
            }

        }

        // With w=1000, h=800 this keeps a 700 by 560 region starting at column 150, row 80.
        bmpsign = Bitmap.createBitmap(bmpsign, (int) (w * 0.15),
                (int) (h * 0.10), (int) (w * 0.7), (int) (h * 0.7));
        return bmpsign;
    }

    public static Point getBestPreviewSize(Camera mCamera, Context context) {
        Camera.Parameters parameters = mCamera.getParameters();

        @SuppressWarnings("deprecation")
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point screenResolution = new Point(display.getWidth(),
                display.getHeight());
        Point screenResolutionForCamera = new Point();
        screenResolutionForCamera.x = screenResolution.x;
        screenResolutionForCamera.y = screenResolution.y;
        // Swapping puts the longer side first, so a 1080x1920 portrait screen becomes 1920x1080 to
        // match the camera's landscape sizes.
        if (screenResolution.x < screenResolution.y) {
            screenResolutionForCamera.x = screenResolution.y;
            screenResolutionForCamera.y = screenResolution.x;
        }
        return getCameraResolution(parameters, screenResolutionForCamera);
    }

    /**
     * 获取摄像头支持的最合适的预览尺寸
     */
    private static Point getCameraResolution(Camera.Parameters parameters,
                                             Point screenResolution) {

        String previewSizeValueString = parameters.get("preview-size-values");
        // 部分机型没有 preview-size-values,改读 preview-size-value
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }

        Point cameraResolution = null;

        if (previewSizeValueString != null) {
            cameraResolution = findBestPreviewSizeValue(previewSizeValueString,
                    screenResolution);
        }

        if (cameraResolution == null) {
            // Ensure that the camera resolution is a multiple of 8, as the
            // screen may not be.
            cameraResolution = new Point((screenResolution.x >> 3) << 3,
                    (screenResolution.y >> 3) << 3);
        }
        return cameraResolution;
    }

    private static Point findBestPreviewSizeValue(
            CharSequence previewSizeValueString, Point screenResolution) {
        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;
        // Entries without an 'x' or with non-numeric parts are skipped; the score is the sum of
        // absolute width and height differences, and an exact match ends the scan.
        for (String previewSize : COMMA_PATTERN.split(previewSizeValueString)) {

            previewSize = previewSize.trim();
            int dimPosition = previewSize.indexOf('x');
            if (dimPosition < 0) {
                continue;
            }

            try {
                int newX = Integer.parseInt(previewSize.substring(0,
                        dimPosition));
                int newY = Integer.parseInt(previewSize
                        .substring(dimPosition + 1));

                int newDiff = Math.abs(newX - screenResolution.x)
                        + Math.abs(newY - screenResolution.y);
                if (newDiff == 0) {
                    bestX = newX;
                    bestY = newY;
                    break;
                } else if (newDiff < diff) {
                    bestX = newX;
                    bestY = newY;
                    diff = newDiff;
                }

            } catch (NumberFormatException nfe) {
                continue;
            }

        }

        // Null tells getCameraResolution to use its multiple-of-8 fallback.
        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }
        return null;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bit) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();

        // Rotates by angle degrees about the origin; createBitmap fits the rotated bounds, so a 90
        // degree turn swaps width and height, and filtering smooths the result.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                bit.getHeight(), matrix, true);
        return resizedBitmap;
    }
}

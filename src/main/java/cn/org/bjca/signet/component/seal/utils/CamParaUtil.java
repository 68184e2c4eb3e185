/*
 * Picks camera picture sizes whose width-to-height ratio is closest to a target ratio, optionally
 * limited to a width range. Both pickers sort the caller's list in place by ascending width and
 * then scan it, so among equal ratio gaps the later, wider size wins. A shared lazily created
 * instance holds the comparator, and a helper logs focus modes.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CamParaUtil {

    private static final String TAG = CamParaUtil.class.getSimpleName();

    private static CamParaUtil myCamPara = null;

    private CameraSizeComparator mSizeComparator = new CameraSizeComparator();

    private CamParaUtil() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CamParaUtil getInstance() {

        if (myCamPara == null) {
            myCamPara = new CamParaUtil();
            return myCamPara;
        } else {
            return myCamPara;
        }
    }

    public Camera.Size getPropSize(List<Camera.Size> pictureSizes, float th) {
        // Sorting changes the caller's list; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Collections.sort(pictureSizes, mSizeComparator);

        float best = Math.abs(pictureSizes.get(0).width
                / (float) pictureSizes.get(0).height - th);
        int best_index = 0;
        for (int i = 0, s = pictureSizes.size(); i < s; i++) {
            float gap = Math.abs(pictureSizes.get(i).width
                    / (float) pictureSizes.get(i).height - th);
            // The <= test keeps the last tie: with a target of 1.333, sizes 640x480 and 1280x960
            // both have gap 0, so 1280x960 is returned.
            if (gap <= best) {
                best = gap;
                best_index = i;
            }
        }

        return pictureSizes.get(best_index);
    }

    /**
     * 根据最大最小宽度值找到最佳图片大小。
     */
    public Camera.Size getPropSize(List<Camera.Size> pictureSizes, float th,
                                   int minWidth, int maxWidth) {
        Collections.sort(pictureSizes, mSizeComparator);

        // The starting gap is larger than any real gap, so the closest in-range size is picked. If
        // no size is in range, the narrowest size comes back.
        float best = Float.MAX_VALUE;
        int best_index = 0;
        for (int i = 0, s = pictureSizes.size(); i < s; i++) {
            float gap = Math.abs(pictureSizes.get(i).width
                    / (float) pictureSizes.get(i).height - th);
            // A size outside minWidth..maxWidth never replaces the current pick, however close its
            // ratio is.
            if ((gap <= best) && pictureSizes.get(i).width >= minWidth
                    && pictureSizes.get(i).width <= maxWidth) {
                best = gap;
                best_index = i;
            }
        }
        return pictureSizes.get(best_index);
    }

    /**
     * 打印支持的聚焦模式
     */
    public void printSupportFocusMode(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        for (String mode : focusModes) {
            Log.i(TAG, "focusModes--" + mode);
        }
    }

    private static final float SCALE_PRECISION = 0.2f;

    /**
     * 照片大小比较类
     */

    public class CameraSizeComparator implements Comparator<Camera.Size> {

        /**
         * Compares widths only, so sizes of equal width but different height count as equal, and
         * the stable sort keeps their input order.
         */
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }

    }

}

/*
 * Shrinks a photo file to a size limit, rotates its pixels to match the EXIF orientation and
 * writes it as a JPEG, keeping the source's metadata. decodeFile reads only the bounds first, then
 * returns the source file unchanged if it already fits, or decodes a subsampled bitmap and passes
 * it to saveBitmap. saveBitmap rotates it with getExifOrientation and rotaingImageView before
 * compressing to savePath. saveExif then copies the source tags onto the new file. It must run
 * after saveBitmap, because it opens the already written output and resets the orientation tag to
 * normal.
 */
package com.quaralia.core.util.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Bitmap 处理
 */
public class BitmapUtil
{
    /**
     * 获取bitmap并旋转；
     */
    public static File decodeFile(String sourcePath, String savePath, int limitSize, int quality)
    {
        // Same as the full overload, but the source file is always kept.
        return decodeFile(sourcePath, savePath, limitSize, quality, false);
    }
    
    /**
     * 获取bitmap并旋转
     * @param deleteSource
     *            是否删除源文件
     */
    public static File decodeFile(String sourcePath, String savePath, int limitSize, int quality, boolean deleteSource)
    {
        int scaleSize = 1;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in, so
        // the scale can be chosen before the real decode.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, op);
        // A file that cannot be decoded as an image leaves a non-positive size here, and the
        // method returns null without writing anything.
        if (op.outWidth <= 0 || op.outHeight <= 0)
        {
            return null;
        }
        int imageWidth = op.outWidth;
        int imageHeight = op.outHeight;
        boolean gt = imageHeight > imageWidth;
        int maxSize;
        int minSize;
        if (gt)
        {
            maxSize = imageHeight;
            minSize = imageWidth;
        }
        else
        {
            maxSize = imageWidth;
            minSize = imageHeight;
        }
        // The image already fits when the limit is at least its long side. The source file itself
        // is returned without a re-encode, and only the tag copy to savePath is attempted, with
        // its failure just printed.
        if (limitSize >= maxSize && limitSize >= minSize)
        {
            try
            {
                saveExif(sourcePath, savePath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists())
            {
                return sourceFile;
            }
            return null;
        }
        // 短边取限制尺寸，长边按原图比例计算
        int scaleImageWidth;
        int scaleImageHeight;
        // The short side is mapped to limitSize and the long side keeps the aspect ratio. For
        // example, 3000x4000 with limit 1000 gives a 1000x1333 target. limitSize is expected to be
        // positive, because the target side becomes a divisor below.
        if (gt)
        {
            scaleImageWidth = limitSize;
            scaleImageHeight = limitSize * imageHeight / imageWidth;
        }
        else
        {
            scaleImageWidth = limitSize * imageWidth / imageHeight;
            scaleImageHeight = limitSize;
        }
        // A square image is handled by the second branch.
        if (imageWidth > imageHeight && imageWidth > scaleImageWidth)
        {// 缩放比,用高或者宽其中较大的一个数据进行计算
            // The integer ratio of the long side to its target becomes the sample size, for
            // example 4000 / 1333 = 3. BitmapFactory may round it down to a power of two, so the
            // decoded bitmap can end up larger than the target.
            scaleSize = imageWidth / scaleImageWidth;
        }
        else if (imageWidth <= imageHeight && imageHeight > scaleImageHeight)
        {
            scaleSize = imageHeight / scaleImageHeight;
        }
        // The ratio can truncate to 0 when the target is larger than the image. inSampleSize must
        // be at least 1.
        if (scaleSize <= 0)
        {
            scaleSize = 1;
        }
        op.inJustDecodeBounds = false;
        op.inSampleSize = scaleSize;
        // 按比例进行缩放 压缩
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, op);
        // A null bitmap, from a failed full decode, makes compression throw inside saveBitmap.
        // That is caught there, and any partial output file is removed.
        saveBitmap(sourcePath, savePath, bitmap, quality);
        try
        {
            saveExif(sourcePath, savePath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The source is deleted only when an output file actually exists, so a failed save never
        // loses the original.
        if (deleteSource && new File(savePath).exists())
        {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists())
                sourceFile.delete();
        }
        File resultFile = new File(savePath);
        if (resultFile.exists())
        {
            return resultFile;
        }
        return null;
    }
    
    // 保存到文件
    public static void saveBitmap(String sourcePath, String savePath, Bitmap mBitmap, int quality)
    {
        // Orientation is read from the source path because the decoded bitmap carries no EXIF
        // data.
        int rotate = getExifOrientation(sourcePath);
        Bitmap rotaBitmap = mBitmap;
        // 对旋转角度进行处理
        if (rotate > 0)
        {
            // rotaingImageView may recycle mBitmap, so only rotaBitmap is used from here on.
            rotaBitmap = rotaingImageView(rotate, mBitmap);
        }
        File completeFile = new File(savePath);
        FileOutputStream fOut = null;
        boolean suc = false;
        try
        {
            fOut = new FileOutputStream(completeFile);
            // JPEG quality is passed straight through and runs from 0 to 100. A false return
            // leaves suc false, so the finally block deletes the incomplete output.
            suc = rotaBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            if (suc)
            {
                fOut.flush();
                fOut.close();
            }
            
        }
        catch (Exception e)
        {
            suc = false;
            e.printStackTrace();
        }
        finally
        {
            if (fOut != null)
            {
                try
                {
                    fOut.close();
                }
                catch (IOException e)
                {
                }
                // The output is deleted only when the stream was opened, so a failure before
                // opening leaves any existing file at savePath untouched.
                if (!suc)
                    completeFile.delete();
            }
        }
    }
    
    // 将源文件的exif信息保存至新文件
    public static void saveExif(String sourcePath, String savePath) throws Exception
    {
        // Both files must already exist and be readable by ExifInterface, so this runs after
        // saveBitmap has written savePath. Any failure is thrown to the caller.
        ExifInterface oldexif = new ExifInterface(sourcePath);
        ExifInterface newexif = new ExifInterface(savePath);
        // Every public field whose name starts with TAG is read statically as a tag name. Only
        // tags present in the source file are copied, except the image width and length.
        Field[] fields = ExifInterface.class.getFields();
        for (Field field : fields)
        {
            String fieldName = field.getName();
            if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("TAG"))
            {
                // The TAG constants are static, so the argument to get is ignored. Each constant's
                // value is the tag name passed to getAttribute.
                String fieldValue = field.get(ExifInterface.class).toString();
                String val = oldexif.getAttribute(fieldValue);
                // Width and length are skipped because the new file has its own, smaller
                // dimensions.
                if (val != null && !ExifInterface.TAG_IMAGE_WIDTH.equals(fieldValue)
                        && !ExifInterface.TAG_IMAGE_LENGTH.equals(fieldValue))
                    newexif.setAttribute(fieldValue, val);
            }
        }
        int orientation = oldexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        // saveBitmap has already rotated the pixels for these three orientations, so the copied
        // rotation tag is replaced with normal to stop viewers from rotating the image a second
        // time.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180
                || orientation == ExifInterface.ORIENTATION_ROTATE_90
                || orientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            newexif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        }
        newexif.saveAttributes();
    }
    
    /**
     * Maps the EXIF orientation tag to a clockwise angle of 0, 90, 180 or 270. A file that cannot
     * be opened, a missing tag, and the mirrored orientations all give 0, which saveBitmap treats
     * as no rotation.
     */
    public static int getExifOrientation(String filepath)
    {
        int degree = 0;
        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(filepath);
        }
        catch (IOException ex)
        {
        }
        if (exif != null)
        {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1)
            {
                switch (orientation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }
    
    /**
     * 旋转图片
     * 
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);// 设置角度
        Bitmap rotaBitmap = null;
        try
        {
            // Filtering is enabled for a smoother result. The rotated bitmap swaps width and
            // height for 90 and 270 degrees.
            rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        // When memory runs out, the original bitmap is returned unrotated instead of failing the
        // save.
        if (rotaBitmap == null)
        {
            rotaBitmap = bitmap;
        }
        // createBitmap can return the same instance, for example for a zero angle. The input is
        // recycled only when a new bitmap was made, so callers must not use the argument after
        // this call.
        if (bitmap != rotaBitmap)
            bitmap.recycle();
        return rotaBitmap;
    }
}

/*
 * Decodes camera frames for the scan view with its own MultiFormatReader. Each frame is cropped
 * either to the scan box rect or, when there is none, to a centred region sized from the box
 * width. Decoding tries a GlobalHistogramBinarizer first and falls back to a HybridBinarizer only
 * when the first finds nothing. setupReader creates the reader before the parent sets up its own,
 * and processData resets it after every frame. Result points are converted for location display or
 * QR auto-zoom, and a true return from that conversion drops the frame's result.
 */
package com.quaralia.ui.component.scan;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.core.ScanResult;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

@Deprecated
public class EZXingView extends ZXingView
{
    /**
     * Created in setupReader; processData uses it without a null check.
     */
    private MultiFormatReader mMultiFormatReader;

    public EZXingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EZXingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupReader()
    {
        mMultiFormatReader = new MultiFormatReader();
        super.setupReader();
    }

    @Override
    protected ScanResult processData(byte[] data, int width, int height, boolean isRetry)
    {
        Result rawResult = null;
        Rect rect = null;
        try
        {
            rect = mScanBoxView.getScanBoxAreaRect(height);
            if (rect != null)
            {
                // The crop uses the box rect in frame coordinates; the final false leaves the
                // image unmirrored.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left,
                        rect.top, rect.width(), rect.height(), false);
                try
                {
                    rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                }
                catch (ReaderException e)
                {
                    // A miss with the first binarizer is cleared here so the HybridBinarizer pass
                    // below still runs.
                    rawResult = null;
                }
                if (rawResult == null)
                {
                    // This second attempt has no inner catch, so its ReaderException goes to the
                    // outer catch and rawResult stays null.
                    rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    if (rawResult != null)
                    {
                        BGAQRCodeUtil.d("GlobalHistogramBinarizer 没识别到，HybridBinarizer 能识别到");
                    }
                }
            }
            else
            {
                // The box width plus 400 is clamped to the frame height and centred along it; for
                // example, height 720 and box width 200 give 600, with x = (720 - 600) / 2 = 60.
                int tmpWidth = mScanBoxView.getRectWidth() + 400;
                int x;
                if (tmpWidth > height)
                {
                    tmpWidth = height;
                    x = 0;
                }
                else
                {
                    x = (height - tmpWidth) / 2;
                }
                int y;
                // The box width plus 250 is clamped to the frame width and centred along it; for
                // example, width 1280 and box width 500 give 750, with y = (1280 - 750) / 2 = 265.
                int tmpHeight = mScanBoxView.getRectWidth() + 250;
                if (tmpHeight > width)
                {
                    tmpHeight = width;
                    y = 0;
                }
                else
                {
                    y = (width - tmpHeight) / 2;
                }
                // The axes are swapped here: y is the left offset, x the top offset, tmpHeight the
                // crop width and tmpWidth the crop height.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, y, x, tmpHeight,
                        tmpWidth, false);
                try
                {
                    rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                }
                catch (ReaderException e)
                {
                    rawResult = null;
                }
                if (rawResult == null)
                {
                    rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    if (rawResult != null)
                    {
                        BGAQRCodeUtil.d("GlobalHistogramBinarizer 没识别到，HybridBinarizer 能识别到");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs after every frame, whether it decoded, missed or threw, so reader state does
            // not carry over to the next frame.
            mMultiFormatReader.reset();
        }

        if (rawResult != null)
        {
            String text = rawResult.getText();
            // A result with empty text is treated the same as no result.
            if (TextUtils.isEmpty(text))
            {
                return null;
            }
            else
            {
                BarcodeFormat format = rawResult.getBarcodeFormat();
                BGAQRCodeUtil.d("格式为：" + format.name());
                boolean isNeedAutoZoom = isNeedAutoZoom(format);
                // Points are only converted when location points are shown or a QR code may
                // trigger auto-zoom.
                if (isShowLocationPoint() || isNeedAutoZoom)
                {
                    ResultPoint[] resultPoints = rawResult.getResultPoints();
                    PointF[] pointArr = new PointF[resultPoints.length];
                    int index = 0;

                    for (ResultPoint resultPoint : resultPoints)
                    {
                        PointF pointF = new PointF(resultPoint.getX(), resultPoint.getY());
                        pointArr[index] = pointF;
                        ++index;
                    }

                    // rect is null on the fallback path; a true return discards this frame's
                    // result.
                    if (transformToViewCoordinates(pointArr, rect, isNeedAutoZoom, text))
                    {
                        return null;
                    }
                }

                return new ScanResult(text);
            }
        }
        else
        {
            return null;
        }
    }

    private boolean isNeedAutoZoom(BarcodeFormat barcodeFormat)
    {
        // Auto-zoom applies only to QR codes, and only when it is enabled on the view.
        return isAutoZoom() && barcodeFormat == BarcodeFormat.QR_CODE;
    }
}

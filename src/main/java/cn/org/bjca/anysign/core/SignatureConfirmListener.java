/*
 * Passes the signing dialog's callbacks into the shared state of the owning signature activity and
 * reports outcomes to that activity's result listener. Photo and video evidence is stored on the
 * pending result. Cancel and confirm both clear the signature view. onConfirm renders the drawn
 * signature, lets the signature object prepare its data, hands a filled result to the listener and
 * then drops the bitmap and point references.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAnySignBuild;

final class SignatureConfirmListener implements BJCAAnySignOnConfirmListener {
    private BJCAAnySignSignatureActivity activity;

    SignatureConfirmListener(BJCAAnySignSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraConfirm(byte[] pic) {
        // The evidence picture is kept only when a result object exists, and a null picture leaves
        // any earlier value in place.
        if (activity.result != null && pic != null) {
            activity.result.eviPic = pic;
        }
    }

    @Override
    public final void onCancel() {
        // With the view cleared, a later onConfirm returns at once, so a cancelled signature
        // cannot still be confirmed.
        activity.signatureView = null;
        if (activity.listener != null) {
            activity.listener.onCancel();
        }
    }

    @Override
    public final void onConfirm() {
        // There is no view after a cancel or after a confirm that finished, so there is nothing to
        // render.
        if (activity.signatureView == null) {
            return;
        }

        BJCAAnySignSignatureObj o = activity.signatureObj;
        float density = activity.densityHelper.getDpToPixalRatio();

        try {
            Bitmap scaledSignature;

            // below this ratio the stored signature is scaled separately from the returned bitmap
            if (density < 2.9f) {
                // Below the ratio the stored signature is rendered at SIG_SCALE_RATIO and the
                // returned one at full scale. Otherwise one full-scale render is made and the
                // returned bitmap is a separate mutable ARGB_8888 copy, which still holds its
                // pixels after o.signature is cleared.
                o.signature = activity.signatureView.scaleSignature(BJCAAnySignAnySignBuild.SIG_SCALE_RATIO);
                scaledSignature = activity.signatureView.scaleSignature(1.0f);
            } else {
                o.signature = activity.signatureView.scaleSignature(1.0f);
                scaledSignature = o.signature.copy(Bitmap.Config.ARGB_8888, true);
            }

            o.prepareSignatureData();

            if (activity.listener != null) {
                activity.result.resultCode = 0;
                activity.result.signature = scaledSignature;
                if (o.enableSignatureRecording) {
                    // Each line of the recorded point string becomes one array entry, so "a\nb"
                    // gives two entries.
                    activity.result.pointStack = o.pointStrackString.split("\n");
                }
                activity.listener.onSignResult(activity.result);
            }

            // References are dropped only after the listener returns, and the cleared view makes a
            // repeated confirm do nothing.
            o.pointStrackString = null;
            o.signature = null;
            activity.signatureView = null;
        } catch (Throwable t) {
            String errMsg = t.getMessage();
            if (errMsg != null) {
                SignatureManager.logWarningWithStack(errMsg);
            }

            // Only an out-of-memory error reaches the listener, with an error code. Other
            // throwables are only logged, and only when they carry a message, and the view is not
            // cleared.
            if (t instanceof OutOfMemoryError && activity.listener != null) {
                activity.result.resultCode = 31000404;
                activity.listener.onSignResult(activity.result);
            }
        }
    }

    @Override
    public final void onDismiss() {
        if (activity.listener != null) {
            // A dismiss is reported to the listener as onClear.
            activity.listener.onClear();
        }
    }

    @Override
    public final void onVideoConfirm(String videoPath) {
        if (activity.result != null && videoPath != null) {
            activity.result.eviVideo = videoPath;
        }
    }
}

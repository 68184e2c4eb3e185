/*
 * Holds the state needed to launch a signing session: a ready flag, a title-span validity flag,
 * the shared signature handler and the config manager. The protected constructor wires these up
 * and clears the config buffer. Callers submit a signature object, which is checked and handed to
 * the handler, and then start the signature activity, which refuses to launch while the last
 * submitted title span is invalid. The rest of the class is static helpers that write to the
 * Android log under one tag. Most of them are gated by DEBUG, but the error-level helpers and the
 * memory report are not.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.util.Log;
import android.util.SparseArray;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;
import cn.org.bjca.anysign.core.utils.memory.MemoryUsage;

import java.util.Date;

public class SignatureManager {
    /**
     * Because this is true, every gated helper logs. Setting it to false silences the debug,
     * verbose, info and warning helpers, but not logError, logException, logThrowable or
     * logMemoryUsage.
     */
    private static final boolean DEBUG = true;

    private static String TAG = "AnySignLogger";

    /**
     * <p>Context used to start the signature activity.</p>
     */
    private Context context;

    /**
     * <p>This attribute is used to declare if SignatureManager can provide services.</p>
     */
    private boolean ready;

    /**
     * <p>This attribute is used to declare if SignatureManager is active.</p>
     */
    private boolean active;

    /**
     * <p>This attribute is used to declare if current signature title span is valid.</p>
     * <p>Default value is true.</p>
     */
    private boolean titleSpanValid;

    /**
     * <p>Signature handler.</p>
     */
    private SignatureHandler handler;

    /**
     * <p>Signature config manager.</p>
     */
    private BJCAAnySignConfigManager configManager;

    /**
     * <p>Work as a span cache.</p>
     */
    private SparseArray<BJCAAnySignTaggedImageSpan[]>  spanCache;

    private String bufferedText;

    private String pendingText;

    /**
     * This constructor leaves ready false and titleSpanValid at its default of false. Through it,
     * submitSignature returns 31000101 and startSignatureActivity returns 31000405 without
     * touching the null context.
     */
    public SignatureManager() {

    }

    /**
     * Static registration on the OCR singleton that needs no instance, and it returns 0 on every
     * call.
     */
    public static int setOcrCapture(BJCAAnySignOCRCapture capture) {
        // 设置OCR回调
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(capture);
        return 0;
    }

    /**
     * <p>Construct constructor.</p>
     * @param context Function call context.
     */
    protected SignatureManager(Context context) {
        this.active = false;
        this.ready = false;
        this.titleSpanValid = true;
        this.spanCache = new SparseArray<>();
        this.context = context;
        this.handler = SignatureHandler.getInstance();
        this.configManager = BJCAAnySignConfigManager.getInstance(context);
        // ready is set last, so submissions are accepted only once the handler and config manager
        // are in place.
        this.configManager.clearBuffer();
        this.ready = true;
    }

    protected final int startSignatureActivity() {
        // While the last submitted title span fails the check, every start returns this code.
        // Each submission resets the flag before checking.
        if (!this.titleSpanValid) {
            return 31000405;
        }
        Intent intent = new Intent(this.context, BJCAAnySignSignatureActivity.class);
        this.context.startActivity(intent);
        return 0;
    }

    /**
     * <p>Set result listener.</p>
     * @param listener Result listener.
     */
    protected final void setResultListener(BJCAAnySignOnSignatureResultListener listener) {
        this.handler.setResultListener(listener);
    }

    /**
     * <p>Submit signature task, it includes signature object as input parameter.</p>
     * @param signatureObj Signature object.
     */
    protected final int submitSignature(BJCAAnySignSignatureObj signatureObj) {
        // ready is false until construction completes, and release sets it false again.
        if (!this.ready) {
            return 31000101;
        }

        // check if the signatureObj.title span is valid.
        this.titleSpanValid = true;
        if (signatureObj.title != null) {
            // A valid span needs 0 <= from <= to < title.length(), so to is inclusive. For the
            // 9-character title "Sign here", from 5 to 8 passes, while to 9 fails. A null title
            // skips the check and the flag stays true.
            if (signatureObj.titleSpanFromOffset < 0
                || signatureObj.titleSpanFromOffset > signatureObj.titleSpanToOffset
                || signatureObj.titleSpanToOffset >= signatureObj.title.length()) {
                this.titleSpanValid = false;
            }
        }

        // The object is passed on even when the span is invalid, so the refusal only shows up
        // later, when startSignatureActivity is called.
        this.handler.setSignatureObj(signatureObj);

        return 0;
    }

    /**
     * <p>Clear buffers.</p>
     */
    private void clearBuffers() {
        this.handler.clear();
        this.spanCache.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
    }

    /**
     * <p>Release signature manager.</p>
     */
    private void release() {
        // ready is cleared before the buffers and context go, so submitSignature rejects calls
        // from this point on.
        this.ready = false;
        this.clearBuffers();
        this.context = null;
        if (this.configManager != null) {
            this.configManager.recycle();
        }
    }

    private static String getCallerLocation() {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        String traceString = null;
        // Gives "ClassName:line" for the stack element at index 2, or null when the thread stack
        // has fewer than three elements.
        if (traces != null && traces.length >= 3) {
            traceString = String.format("%s:%d", traces[2].getClassName(), traces[2].getLineNumber());
        }
        return traceString;
    }

    private static int getCallerLineNumber() {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        if (traces.length >= 2 && traces[2] != null) {
            return traces[2].getLineNumber();
        }
        return 0;
    }

    private static void logWithCaller(String text, boolean current) {
        if (!DEBUG) {
            return;
        }
        Date date = new Date();
        String info = getCallerLocation();
        String format = null;
        if (info != null) {
            format = String.format(":%30s", info);
        }
    }

    private static void logCaller() {
        if (!DEBUG) {
            return;
        }
        Date date = new Date();
        String info = getCallerLocation();
        String format = null;
        if (info != null) {
            format = String.format(":%30s", info);
        }
    }

    private static void logDebugMessage(String line) {
        if (!DEBUG) {
            return;
        }
        Log.d(TAG, line);
    }

    private static void logVerboseMessage(String line) {
        if (!DEBUG) {
            return;
        }
        Log.v(TAG, line);
    }

    private static void logWarningMessage(String line) {
        if (!DEBUG) {
            return;
        }
        Log.w(TAG, line);
    }

    private static void logInfoMessage(String line) {
        if (!DEBUG) {
            return;
        }
        Log.i(TAG, line);
    }

    private static void logWarning(String line) {
        if (!DEBUG) {
            return;
        }
        Log.w(TAG, line);
    }

    private static void logDebug(String line) {
        if (!DEBUG) {
            return;
        }
        Log.d(TAG, line);
    }

    public static void logError(String line) {
        Log.e(TAG, line);
    }

    private static void logVerbose(String line) {
        if (!DEBUG) {
            return;
        }
        Log.v(TAG, line);
    }

    private static void logInfo(String line) {
        if (!DEBUG) {
            return;
        }
        Log.i(TAG, line);
    }

    private static void logException(Exception exception, String errMsg) {
        // Only the top frame is used, giving "Class.method():line :message".
        StackTraceElement trace = exception.getStackTrace()[0];
        Log.e(TAG, trace.getClassName() + "." + trace.getMethodName() + "():" + trace.getLineNumber() + " :" + errMsg);
    }

    private static void logThrowable(Throwable throwable) {
        // The message is built as the throwable's message, a null message appearing as "null",
        // then one "at:Class.method(File:line)" line per frame. After that comes "Caused by:",
        // followed by either the cause's message and frames or fixed text when there is no cause.
        // It is always written at error level.
        String errMsg = "";

        errMsg += (throwable.getMessage());

        StackTraceElement[] throwableStack = throwable.getStackTrace();
        for (StackTraceElement element : throwableStack) {
            errMsg += ("at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n");
        }

        errMsg += ("Caused by:");

        Throwable causedError = throwable.getCause();
        if (causedError != null) {
            errMsg += (throwable.getCause().getMessage() + "\n");
            StackTraceElement[] causedByStack = causedError.getStackTrace();
            for (StackTraceElement element : causedByStack) {
                errMsg += ("at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n");
            }
        } else {
            errMsg += ("null pointer exception");
        }

        Log.e(TAG, errMsg);
    }

    private static void logMemoryUsage() {
        // Shifting right by 10 turns bytes into KB, so 2097152 bytes is logged as 2048 KB.
        Log.i(TAG, String.format("Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB", MemoryUsage.getHeapSize() >> 10, MemoryUsage.getAllocatedSize() >> 10, MemoryUsage.getMaxMemory() >> 10));
        Log.i(TAG, String.format("Memory usage native : native heap allocated: %d KB, free: %d KB", Debug.getNativeHeapAllocatedSize() >> 10, Debug.getNativeHeapFreeSize() >> 10));
    }

    /**
     * This public entry point is used by the confirm listener. It appends the current thread's
     * stack, including the frames of this method itself, one frame per line, and it logs through
     * logWarning, so it stays silent when DEBUG is false.
     */
    public static void logWarningWithStack(String errMsg) {
        errMsg += "\n";
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            if (element != null) {
                errMsg += ("at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n");
            }
        }
        logWarning(errMsg);
    }

    /**
     * Builds the same newline-separated stack text as logWarningWithStack but returns it instead
     * of logging it.
     */
    private static String appendStackTrace(String errMsg) {
        errMsg += "\n";
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            if (element != null) {
                errMsg += ("at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n");
            }
        }
        return errMsg;
    }
}

/*
 * Progress dialog that shows a bar plus a colored done/total size line and a percentage, along
 * with a message and an image. Values given before onCreate, or progress given before onStart, are
 * held in fields and applied once the views exist or the dialog starts. Every view change queues a
 * message on a main-looper handler. The handler recomputes both text lines from the bar's current
 * progress and max, scaled by the stored total.
 */
package com.quaralia.ui.widget.dialog.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import java.text.NumberFormat;

/**
 * 进度条弹窗
 */
public class FrmProgressDialog extends AlertDialog {
    public OnOkAndCancelListener mOnOkAndCancelListener;
    private int icon = 0;
    private ProgressBar mProgress;
    private TextView mProgressNumber;
    /**
     * Format for the size line; its two arguments are the done and total amounts, each printed
     * with two decimals and an M suffix.
     */
    private String mProgressNumberFormat;

    private TextView mProgressPercent;
    private NumberFormat mProgressPercentFormat;
    private ImageView mProgressImage;
    /**
     * mMax and mProgressVal hold values requested before the bar exists; onCreate applies them
     * only when they are above zero.
     */
    private int mMax;
    private int mProgressVal;
    private CharSequence mMessage;
    private TextView mProgressMessage;
    /**
     * True between onStart and onStop; setProgress writes to the bar only while it is true.
     */
    private boolean mHasStarted;
    /**
     * Scale for the size line; it stays 0 until setProgress receives a non-zero total, and until
     * then both amounts print as 0.00.
     */
    private double total;
    private Handler mViewUpdateHandler;

    public FrmProgressDialog(Context context) {
        super(context);
        initFormats();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_progress_dialog);
        mProgress = findViewById(R.id.progress);
        mProgressNumber = findViewById(R.id.progress_number);
        mProgressPercent = findViewById(R.id.progress_percent);
        mProgressMessage = findViewById(R.id.progress_message);
        mProgressImage = findViewById(R.id.progress_image);
        mViewUpdateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Update the number and percent
                final double progress = (double) mProgress.getProgress()
                        / (double) mProgress.getMax();
                // For example, progress 30 of max 100 with total 250 gives 0.3 and 75.0, so the
                // format yields 75.00M/250.00M. The first M is then prefixed with </>, after an
                // opening font tag in the accent color.
                double fentProgress = total * progress;
                double fentTotal = total;
                if (mProgressNumberFormat != null) {
                    String format = String.format(mProgressNumberFormat,
                            fentProgress, fentTotal);
                    String msg1 = "<font color='#3c80e6'>" + format.replaceFirst("M", "</>M");
                    mProgressNumber.setText(Html.fromHtml(msg1));
                } else {
                    mProgressNumber.setText("");
                }
                if (mProgressPercentFormat != null) {
                    SpannableString tmp = new SpannableString(
                            mProgressPercentFormat.format(progress));
                    tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                            tmp.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String msg2 = "<font color='#3c80e6'>" + tmp.toString().replaceFirst("%", "</>%");
                    mProgressPercent.setText(Html.fromHtml(msg2));
                } else {
                    mProgressPercent.setText("");
                }
            }
        };
        // The handler must exist before this call because onProgressChanged posts to it.
        onProgressChanged();
        if (mMessage != null) {
            setMessage(mMessage);
        }
        if (icon != 0) {
            setIcon(icon);
        }
        if (mMax > 0) {
            setMax(mMax);
        }
        if (mProgressVal > 0) {
            // The stored total is kept as is.
            mProgress.setProgress(mProgressVal);
        }
    }

    private void initFormats() {
        mProgressNumberFormat = "%1.2fM/%2.2fM";
        // Called from the constructor, so both formats are set before the handler processes any
        // message.
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    private void onProgressChanged() {
        mViewUpdateHandler.sendEmptyMessage(0);
    }


    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    @Override
    public void setIcon(int resId) {
        if (mProgressImage != null) {
            mProgressImage.setImageResource(resId);
        }
        icon = resId;
    }

    public void setMax(int max) {
        // Before onCreate, and also when the value equals the bar's current max, the value is only
        // stored in mMax.
        if (mProgress != null && max != mProgress.getMax()) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void startAnimation() {
        // Does nothing unless the dialog is showing and its views exist; each call loads a fresh
        // animation.
        if (isShowing() && mProgressImage != null) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.frm_loading_animation);
            mProgressImage.startAnimation(anim);
        }
    }

    public void setIndeterminate(boolean b) {
        if (mProgress != null) {
            mProgress.setIndeterminate(b);
        }
    }

    /**
     * A total of 0 leaves the previous total in place, so callers can send progress alone.
     */
    public void setProgress(int val, double total) {
        if (total != 0) {
            this.total = total;
        }
        if (mHasStarted) {
            // The two-argument setProgress, which animates the change, exists only from Android N
            // (API 24).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProgress.setProgress(val, true);
            } else {
                mProgress.setProgress(val);
            }
            onProgressChanged();
        } else {
            // Held until onCreate copies it to the bar, and only if it is above zero.
            mProgressVal = val;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (mProgressMessage != null) {
            mProgressMessage.setText(message);
        } else {
            // Held until onCreate replays it onto the message view.
            mMessage = message;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    public void setOnOkAndCancelListener(OnOkAndCancelListener listener) {
        mOnOkAndCancelListener = listener;
    }

    public interface OnOkAndCancelListener {

        /**
         * Called when the cancel view has been clicked.
         *
         * @param v The view that was clicked.
         */
        public void onCancel(View v);
    }
}

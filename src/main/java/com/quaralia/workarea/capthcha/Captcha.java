package com.quaralia.workarea.capthcha;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.quaralia.workarea.databinding.ContainerBinding;

/**
 * Slider captcha: the user drags the seek bar until the block covers the gap of the picture.
 * Releasing it reports success with the time taken, or a failure; the third failure in a row is
 * reported as onMaxFailed. The text a callback returns is shown under the picture.
 */
public class Captcha extends LinearLayout {

    public static final int MAX_FAILED_COUNT = 3;

    private final ContainerBinding binding;
    private CaptchaListener captchaListener;
    private int failCount;
    private long startTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ContainerBinding.inflate(LayoutInflater.from(context), this, true);
        binding.refresh.setOnClickListener(v -> reset(false, true));
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.vertifyView.move(progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = SystemClock.elapsedRealtime();
                binding.accessRight.setVisibility(View.GONE);
                binding.accessFailed.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                loose();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    /** The block was let go: checks it against the gap and reports the result. */
    void loose() {
        if (captchaListener == null) {
            return;
        }
        if (binding.vertifyView.isFit()) {
            failCount = 0;
            String text = captchaListener.onAccess(SystemClock.elapsedRealtime() - startTime);
            binding.accessText.setText(text);
            binding.accessRight.setVisibility(View.VISIBLE);
        } else {
            failCount++;
            String text = failCount >= MAX_FAILED_COUNT ? captchaListener.onMaxFailed() : captchaListener.onFailed(failCount);
            binding.accessFailedText.setText(text);
            binding.accessFailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param clearFailed starts the failure count again
     * @param chooseNew   puts the gap at a new place
     */
    public void reset(boolean clearFailed, boolean chooseNew) {
        if (clearFailed) {
            failCount = 0;
        }
        if (chooseNew) {
            binding.vertifyView.choosePosition();
        }
        binding.seekbar.setProgress(0);
        binding.vertifyView.move(0);
    }

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }
}

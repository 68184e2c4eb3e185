/*
 * Shows a recording dialog at the bottom of the screen that drives the shared RecordUtil
 * singleton. The record button starts or stops recording depending on RecordUtil's own state, and
 * two animation drawables and a chronometer follow that state. The end button stops any recording
 * still running, passes RecordUtil's file path and duration to the optional listener, then
 * dismisses. Cancelling the dialog also cancels a recording still in progress. Views are bound in
 * onCreate, so onClick and animate depend on it having run.
 */
package com.quaralia.ui.component.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.RecordUtil;
import com.quaralia.platform.widget.R;

public class RecordDialog extends Dialog implements View.OnClickListener
{
    /**
     * Optional; when null, the end button only stops the recording and dismisses.
     */
    private OnFinishListener onFinishListener;

    /**
     * 完成回调
     */
    public void setOnFinishListener(OnFinishListener onFinishListener)
    {
        this.onFinishListener = onFinishListener;
    }

    public RecordDialog(Context context)
    {
        super(context, R.style.TypeMenuActivtiyTheme);
    }

    private ImageView ivRecordLeft;
    private ImageView ivRecordRight;
    private Chronometer tvTime;
    private ImageView btnRecord;
    private TextView btnCancel;
    private TextView btnEnd;
    private AnimationDrawable drawableLeft;
    private AnimationDrawable drawableRight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_record_dialog);
        Window window = this.getWindow();
        // Fills the screen width with a fixed height of 240dp, converted to pixels for this
        // device.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 240));
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        ivRecordLeft = findViewById(R.id.iv_record_left);
        ivRecordRight = findViewById(R.id.iv_record_right);
        tvTime = findViewById(R.id.tv_time);
        btnRecord = findViewById(R.id.btn_record);
        btnCancel = findViewById(R.id.btn_cancel);
        btnEnd = findViewById(R.id.btn_end);

        // The cast requires the resource to be an animation-list; each side keeps its own field so
        // animate can start and stop both.
        drawableRight = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_record_icon);
        drawableLeft = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_record_icon);

        ivRecordRight.setImageDrawable(drawableRight);
        ivRecordLeft.setImageDrawable(drawableLeft);
        // Prompt text shown until the first start resets the chronometer.
        tvTime.setText(getContext().getString(R.string.record_click));

        btnRecord.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == btnRecord)
        {
            // Recording state is read from RecordUtil rather than kept here, so the dialog follows
            // whatever the singleton reports.
            if (RecordUtil.getInstance().isRecording())
            {
                RecordUtil.getInstance().stopRecord();
                // The end button is revealed once a recording has been stopped.
                btnEnd.setVisibility(View.VISIBLE);
                animate(false);
                tvTime.stop();
                btnRecord.setImageResource(R.mipmap.img_record_start);
            }
            else
            {
                RecordUtil.getInstance().startRecord();
                animate(true);
                // Resetting the base makes the chronometer count from zero on each start.
                tvTime.setBase(SystemClock.elapsedRealtime());
                tvTime.start();
                btnRecord.setImageResource(R.mipmap.img_record_ing);
            }
        }
        else if (v == btnEnd)
        {
            // A recording still running is stopped first, so the listener receives the path and
            // duration of a stopped recording.
            if (RecordUtil.getInstance().isRecording())
            {
                RecordUtil.getInstance().stopRecord();
            }
            if (onFinishListener != null)
            {
                onFinishListener.finish(RecordUtil.getInstance().getFilePath(),
                        RecordUtil.getInstance().getDuration());
            }
            // dismiss does not go through cancel, so the overridden cancel below is skipped and
            // the recording is not cancelled.
            dismiss();
        }
        else if (v == btnCancel)
        {
            cancel();
        }
    }

    @Override
    public void cancel()
    {
        // The dialog closes first; only a recording that is still running is then cancelled.
        super.cancel();
        if (RecordUtil.getInstance().isRecording())
        {
            RecordUtil.getInstance().cancelRecord();
        }
    }

    private void animate(boolean isStart)
    {
        // Both drawables stay null until onCreate runs, so calls made before that do nothing.
        if (drawableRight != null && drawableLeft != null)
        {
            if (isStart)
            {
                drawableRight.start();
                drawableLeft.start();
            }
            else
            {
                drawableRight.stop();
                drawableLeft.stop();
            }
        }
    }
}

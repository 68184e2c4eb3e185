/*
 * Custom layout that inflates the movie recorder view layout and attaches it to itself.
 */
package com.quaralia.ui.component.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quaralia.ui.databinding.FrmMovieRecorderViewBinding;

/**
 * 录像区域：frm_movie_recorder_view（预览 SurfaceView、进度条、时长）
 */
public class MovieRecorderView extends LinearLayout {
    protected FrmMovieRecorderViewBinding binding;

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached straight to this LinearLayout; the binding stays protected so subclasses can
        // reach the inner views.
        binding = FrmMovieRecorderViewBinding.inflate(LayoutInflater.from(context), this, true);
    }
}

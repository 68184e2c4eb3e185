/*
 * Shows one file download and drives it through DownloadPresenter, which calls back the
 * IDownload.IView methods. go packs the extras the download model reads and starts this page.
 * onCreate inflates the layout, wires the buttons in initView, registers on EventBus, then creates
 * and starts the presenter. Progress events are kept only when their type is the download progress
 * type and their url equals this page's "url" extra. They are then routed by state to
 * showProgress, showCompleted or showPauseState.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplDownloadActivityBinding;
import com.quaralia.app.impl.IDownload;
import com.quaralia.app.presenter.DownloadPresenter;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件下载 (/activity/download): name and size of the file, start / pause / continue, the progress
 * that the presenter's download posts as event 4101 for this url, then open or forward the file.
 */
public class DownloadActivity extends FrmBaseActivity implements IDownload.IView {
    protected WplDownloadActivityBinding binding;
    protected IDownload.IPresenter presenter;

    /**
     * Extras as DownloadModel reads them; previewUrl shows the preview button.
     */
    public static void go(Context context, String attachGuid, String url, String fileName, String type,
                          boolean reDownload, boolean openAfterComplete, boolean defaultStart, String previewUrl) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("attachguid", attachGuid);
        intent.putExtra("url", url);
        intent.putExtra("filename", fileName);
        intent.putExtra("type", type);
        intent.putExtra("reDownloaded", reDownload);
        intent.putExtra("openAfterComplete", openAfterComplete);
        intent.putExtra("defaultStart", defaultStart);
        intent.putExtra("previewUrl", previewUrl);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplDownloadActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.wpl_download_title));
        initView();
        // Registration comes before presenter.start(), so progress posted from the start of the
        // download is already received.
        EventBus.getDefault().register(this);
        presenter = new DownloadPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    public void initView() {
        // The bar works in percent, matching the value showProgress computes.
        binding.pbDownloadProgress.setMax(100);
        binding.ntvDownloadStart.setText(R.string.wpl_download_start);
        binding.ntvDownloadOpen.setText(R.string.wpl_download_open);
        binding.ntvDownloadTranspond.setText(R.string.wpl_download_transpond);
        // Open, forward and the status row stay hidden until the presenter reports a started or
        // completed state.
        binding.ntvDownloadOpen.setVisibility(View.GONE);
        binding.ntvDownloadTranspond.setVisibility(View.GONE);
        binding.llDownloadStatus.setVisibility(View.GONE);
        // The same button starts a new download and continues a paused one; showPauseState only
        // changes its label.
        binding.ntvDownloadStart.setOnClickListener(v -> presenter.reStart());
        binding.nivDownloadStop.setOnClickListener(v -> presenter.pause());
        binding.ntvDownloadOpen.setOnClickListener(v -> presenter.openFile());
        binding.ntvDownloadTranspond.setOnClickListener(v -> presenter.transpondFile());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Events for other downloads are dropped by comparing the event's url, turned into a
        // string, with this page's extra.
        if (event.type != MessageEvent.TYPE_DOWNLOAD_PROGRESS || event.data == null
                || !TextUtils.equals(String.valueOf(event.data.get("url")), getIntent().getStringExtra("url"))) {
            return;
        }
        // The event map must hold state as an Integer and sofar and total as Long values, or these
        // casts throw.
        int state = (int) event.data.get("state");
        if (state == DownloadPresenter.STATE_DOWNLOAD_PROGRESS) {
            showProgress((long) event.data.get("sofar"), (long) event.data.get("total"), (String) event.data.get("speed"));
        } else if (state == DownloadPresenter.STATE_DOWNLOAD_COMPLETE) {
            showCompleted();
        } else {
            showPauseState();
        }
    }

    @Override
    public void showFileInfo(String filename, String fileLen) {
        binding.tvDownloadFilename.setText(filename);
        binding.tvDownloadFilesize.setText(fileLen);
    }

    @Override
    public void showProgress(long progress, long max, String speed) {
        // Computed in long before the int cast, e.g. 512 of 2048 bytes gives 25; a total of 0 or
        // less gives 0 instead of dividing by zero.
        int percent = max > 0 ? (int) (progress * 100 / max) : 0;
        binding.pbDownloadProgress.setProgress(percent);
        binding.tvDownloadPercent.setText(percent + "%");
        // Without a speed string, the status shows the sizes done and total; otherwise it shows
        // the speed text.
        binding.tvDownloadStatus.setText(TextUtils.isEmpty(speed) ? FileUtil.formetFileSize(progress) + "/" + FileUtil.formetFileSize(max) : speed);
        if (max > 0) {
            // Once the total is known it replaces the size given earlier to showFileInfo.
            binding.tvDownloadFilesize.setText(FileUtil.formetFileSize(max));
        }
    }

    @Override
    public void showPauseState() {
        binding.llDownloadStatus.setVisibility(View.GONE);
        // Relabels the start button as continue, so its reStart click resumes the download.
        binding.ntvDownloadStart.setText(R.string.wpl_download_continue);
        binding.ntvDownloadStart.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStartState() {
        binding.llDownloadStatus.setVisibility(View.VISIBLE);
        binding.ntvDownloadStart.setVisibility(View.GONE);
    }

    @Override
    public void showCompleted() {
        binding.llDownloadStatus.setVisibility(View.GONE);
        binding.ntvDownloadStart.setVisibility(View.GONE);
        // Forced to 100 regardless of the last progress event received.
        binding.pbDownloadProgress.setProgress(100);
        binding.tvDownloadPercent.setText("100%");
        binding.tvDownloadStatus.setText(R.string.wpl_download_completed);
        binding.ntvDownloadOpen.setVisibility(View.VISIBLE);
        binding.ntvDownloadTranspond.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cleaned up after the activity's own teardown.
        presenter.onDestroy();
    }
}

/*
 * Records microphone audio to an AMR file and plays audio files for the page's "audio" bridge.
 * callMethod sends each known method name to its handler, and unknown names get no callback. Each
 * instance keeps one recorder and one player in fields: a non-null recorder means a recording is
 * running, and recordFile and recordStart describe that recording. Starting playback releases any
 * previous player first.
 */
package com.quaralia.ejs.api;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：录音与播放
 */
public class AudioApi implements IBridgeImpl {
    public static String RegisterName = "audio";
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    private MediaPlayer player;

    public void startRecord(IEJSFragment webLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // A second start while recording is refused instead of replacing the running recorder.
        if (recorder != null) {
            callback.applyFail("正在录音");
            return;
        }
        try {
            // The file is named by its start time in the temp folder.
            recordFile = new File(FileSavePath.getTempFolder(), "record_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs source, format, encoder and output file set in this order, then
            // prepare before start; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            callback.applySuccess();
        } catch (Exception e) {
            // Clearing the recorder lets a later startRecord run again.
            releaseRecorder();
            callback.applyFail("录音失败：" + e.getMessage());
        }
    }

    public void stopRecord(IEJSFragment webLoader, EJSWebView wv, JSONObject param, Callback callback) {
        if (recorder == null) {
            callback.applyFail("未开始录音");
            return;
        }
        // Measured before stop, in milliseconds since start succeeded.
        long duration = System.currentTimeMillis() - recordStart;
        try {
            // stop throws when no valid audio was captured, e.g. right after start. The partial
            // file is then deleted and the call fails.
            recorder.stop();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            recordFile.delete();
            callback.applyFail("录音失败：" + e.getMessage());
            return;
        }
        recorder.release();
        recorder = null;
        Map<String, Object> map = new HashMap<>();
        map.put("path", recordFile.getAbsolutePath());
        // Integer division gives whole seconds: 2999 ms reports 2.
        map.put("duration", duration / 1000);
        callback.applySuccess(map);
    }

    public void cancelRecord(IEJSFragment webLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // Succeeds whether or not a recording is running.
        releaseRecorder();
        if (recordFile != null) {
            recordFile.delete();
        }
        callback.applySuccess();
    }

    public void startPlay(IEJSFragment webLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // optString gives "" for a missing key, so an absent path fails here.
        String path = param.optString("path");
        if (path.isEmpty()) {
            callback.applyFail("缺少参数 path");
            return;
        }
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // Success is reported only when playback ends. A player released by stopPlay or by
            // another startPlay never reaches this listener.
            player.setOnCompletionListener(mp -> {
                releasePlayer();
                callback.applySuccess();
            });
            // prepare blocks the calling thread until the source is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            releasePlayer();
            callback.applyFail("播放失败：" + e.getMessage());
        }
    }

    public void stopPlay(IEJSFragment webLoader, EJSWebView wv, JSONObject param, Callback callback) {
        releasePlayer();
        callback.applySuccess();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                // stop can throw when nothing was recorded; release follows either way.
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void callMethod(String methodName, IEJSFragment view, EJSWebView webView, JSONObject json, Callback jsCallback) {
        // Each case passes the call on unchanged; an unknown name does nothing.
        switch (methodName) {
            case "startRecord":
                startRecord(view, webView, json, jsCallback);
                break;
            case "stopRecord":
                stopRecord(view, webView, json, jsCallback);
                break;
            case "cancelRecord":
                cancelRecord(view, webView, json, jsCallback);
                break;
            case "startPlay":
                startPlay(view, webView, json, jsCallback);
                break;
            case "stopPlay":
                stopPlay(view, webView, json, jsCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // The same five names that callMethod handles.
        ArrayList<String> list = new ArrayList<>();
        list.add("startRecord");
        list.add("stopRecord");
        list.add("cancelRecord");
        list.add("startPlay");
        list.add("stopPlay");
        return list;
    }
}

/*
 * Records microphone audio into an AMR-NB file (8 kHz, mono) in a folder, named either by a custom
 * name or by the start timestamp. startRecord builds a fresh MediaRecorder and posts a delayed
 * handler message that fires after maxDuration seconds. That message calls stopRecord and keeps
 * its result in autoStopResultCode, so a later manual stopRecord returns that stored result
 * instead of deleting the file. stopRecord rates the take against minDuration and stores its
 * length in whole seconds, while cancelRecord deletes the file. Every method rebuilds the path
 * through getFilePath from folderPath, voiceFileName and startRecordTime, so those fields must not
 * change between starting and stopping or the path will no longer match the file.
 */
package com.quaralia.core.util.device;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.io.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具，目前只能录制测试和语音，并且获取的音频为amr文件。
 */
public class RecordUtil {
    /**
     * Recreated on each startRecord; set back to null when prepare fails and by stopRecord and
     * cancelRecord.
     */
    private MediaRecorder mRecorder = null;

    /**
     * Whole seconds between start and stop, truncated (2500 ms gives 2); set only when stopRecord
     * stops a live recorder, and reset to 0 when it deletes the file instead.
     */
    private int duration;
    private boolean isStartRecord  = false;
    private long  startRecordTime  = 0;
    /**
     * -1 means no timed stop has happened since the last startRecord; otherwise it holds that
     * stop's result code.
     */
    private int autoStopResultCode = -1;
    /**
     * In seconds; the default 5 * 60 is 300 s, scheduled as 300000 ms.
     */
    private int maxDuration = 5 * 60;
    private int minDuration = 1;
    private String folderPath       = "";//路径
    private String voiceFileName;//文件名
    public  final int ResultCode_Success               = 1;
    public  final int ResultCode_Error                 = 0;
    public  final int ResultCode_Error_Time_Too_Short  = 2;

    private static RecordUtil instance;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The only message sent is what 0, posted by startRecord, so this is the max-duration
            // auto stop.
            autoStopResultCode = stopRecord();
        }
    };

    private RecordUtil() {
        folderPath = FileSavePath.getTempFolder();
    }

    public static RecordUtil getInstance() {
        synchronized (RecordUtil.class) {
            if (instance == null) {
                synchronized (RecordUtil.class) {
                    if (instance == null) {
                        instance = new RecordUtil();
                    }
                }

            }
            return instance;
        }
    }

    /**
     * 设置最多录制持续时间。(单位:秒)（必须）
     *
     * @param duration
     */
    public void setMaxDuration(int duration) {
        maxDuration = duration;
    }

    /**
     * 设置文件保存的路径。(必须)
     */
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * 设置文件的名字。不设置的话默认是当前时间的long型数字。(可选)
     */
    public void setVoiceFileName(String fileName) {
        this.voiceFileName = fileName;
    }

    /**
     * 设置最小录制时长。(单位:秒)（可选）
     *
     * @param duration
     */
    public void setMinDuration(int duration){
        minDuration = duration;
    }

    /**
     * 开始录制。
     */
    public void startRecord() {
        isStartRecord = true;
        // Cleared so a timed stop from an earlier recording can't be returned for this one.
        autoStopResultCode = -1;
        // Set before getFilePath runs below, so an unnamed file is named after this timestamp.
        startRecordTime = System.currentTimeMillis();

        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
        }
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format, and the format before the
        // encoder and output file, all before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置采样频率
        mRecorder.setAudioSamplingRate(8000);
        mRecorder.setAudioChannels(1);

        // 设置输出文件
        mRecorder.setOutputFile(getFilePath());
        // 设置编码
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // Here no timer is posted and isStartRecord is false, so a later stopRecord takes the
            // delete branch.
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            isStartRecord = false;
            return;
        }
        // 开始录制
        mRecorder.start();

        handler.sendEmptyMessageDelayed(0,maxDuration * 1000);
    }

    /**
     * 结束录音。如果尚未开始录制，文件会被删除。
     *
     * @return 录制结果：是否大于最小录制时长。
     */
    public int stopRecord() {
        if(handler != null){
            // Cancels the pending auto stop so a manual stop isn't followed by a second one.
            handler.removeMessages(0);
        }

        int resultCode = ResultCode_Error;
        String filePath = getFilePath();
        long stopTime = System.currentTimeMillis();

        if (isStartRecord) {
            //录制时间小于minDuration秒时返回时间过短
            if ((stopTime - startRecordTime) < (minDuration * 1000) || startRecordTime == 0 || mRecorder == null) {
                resultCode = ResultCode_Error_Time_Too_Short;
            } else {
                resultCode = ResultCode_Success;
            }
            if (mRecorder != null) {
                // 停止录音
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // MediaRecorder.stop throws when no valid audio was captured, so that case
                    // also counts as too short.
                    resultCode = ResultCode_Error_Time_Too_Short;
                }
                duration = (int) (((stopTime - startRecordTime)) / 1000);
            }
        } else if (autoStopResultCode != -1) {
            // Already stopped by the timer: its stored result is returned and the file is kept.
            resultCode = autoStopResultCode;
        } else {
            //文件直接删除。
            FileUtil.deleteFile(new File(filePath));
            duration = 0;
        }
        isStartRecord = false;

        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        return resultCode;
    }

    /**
     * 取消录音，文件会被删除。
     */
    public void cancelRecord() {
        if(handler != null){
            handler.removeMessages(0);
        }

        isStartRecord = false;
        // Built before the custom name is cleared, so the deleted path is the recording's own. The
        // custom name also stays cleared for later recordings.
        FileUtil.deleteFile(new File(getFilePath()));
        voiceFileName = "";
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public int getMinDuration() {
        return minDuration;
    }


    public int getDuration(){
        return this.duration;
    }

    public boolean isRecording(){
        return isStartRecord;
    }

    /**
     * 获取录制获取的文件的路径。
     */
    public String getFilePath() {
        // The folder is created on every call, so callers never need to create it first.
        FileUtil.foldCreate(folderPath);
        String fileName;
        // Without a custom name, a start time of 12345 gives "12345.amr"; "memo" becomes
        // "memo.amr", and "memo.amr" is left as it is.
        if (TextUtils.isEmpty(voiceFileName)) {
            fileName = String.valueOf(startRecordTime);
        } else {
            fileName = voiceFileName;
        }
        if (!fileName.endsWith(".amr")) {
            fileName += ".amr";
        }
        if(!folderPath.endsWith("/")){
            // This changes the field itself, so the slash is added once and later calls see it
            // already there.
            folderPath += "/";
        }
        return folderPath + fileName;
    }
}

/*
 * Plays one voice file at a time through a single MediaPlayer and moves the audio route between
 * the loudspeaker and the earpiece. init picks the mode. Earpiece mode switches to the receiver at
 * once. Speaker mode selects the speaker and listens to the proximity sensor, which moves playback
 * to the earpiece when something is near and back to the speaker when the reading reaches the
 * sensor's maximum range. Each switch to the earpiece pauses playback and resumes it through
 * delayPlay one second later. The earpiece route raises music volume to the maximum after saving
 * the old level, which seVolumeToNormal restores when a file completes. init must run before
 * playing, since routing reads the stored context.
 */
package com.quaralia.core.util.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

@Deprecated
public class VoicePlayer implements SensorEventListener {

    public interface PlayCompletion { // 播放完成后的回调接口
        /**
         * 播放完成后的回调接口
         *
         * @param audioPath
         */
        void onCompletion(String audioPath);
    }

    private VoiceMediaPlayer     mediaPlayer;
    private String               voicePath;
    private Context              context;
    /**
     * -1 means nothing saved; filled on the first switch to the receiver and cleared by
     * seVolumeToNormal.
     */
    private int                  oldReceiverVolume = -1;
    private int                  voiceModel;              // 0:speaker,3:receiver
    /**
     * Last proximity reading; -1 so the first event differs from it and is processed.
     */
    private float                range             = -1;
    private SensorManager        sensorManager     = null;
    private Sensor               sensor            = null;
    private static VoicePlayer   instance;
    /**
     * Schedules delayPlay; removeCallbacks before each post keeps at most one resume pending.
     */
    private Handler              handler           = new Handler();
    private boolean              isEarphone        = false;

    /**
     * 切换到听筒后延时恢复播放。
     */
    private Runnable delayPlay = new Runnable() {

        @Override
        public void run() {
            // Does nothing if the player was stopped and released during the one-second wait.
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    };

    /**
     * 初始化唯一单例对象
     *
     * @return
     */
    public static VoicePlayer getInstance() {

        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    private VoicePlayer() {
    }

    /**
     * 初始化所需数据
     *
     * @param context
     * @param isEarphone 是否使用听筒播放；否则使用扬声器并开启距离传感器调节
     */
    public void init(Context context, boolean isEarphone) {
        this.isEarphone = isEarphone;
        this.context = context;
        // Earpiece mode registers no sensor, so the route is never switched automatically.
        if (isEarphone) {
            setToReceiver();
        }
        else {
            setToSpeaker();
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * 初始化所需数据，默认使用扬声器并开启距离传感器调节。
     *
     * @param context
     */
    public void init(Context context) {
        init(context, false);
    }

    /**
     * 是不是听筒播放模式
     * @return
     */
    public boolean getIsEarphone(){
        return isEarphone;
    }

    /**
     * 当前播放语音的地址
     *
     * @return
     */
    public String getVoicePath() {
        return voicePath;
    }

    /**
     * 播放语音
     *
     * @param voicePath
     * @param completion
     */
    public void startOrStopPlay(String voicePath, final PlayCompletion completion) {
        try {
            stopMusic();
            // Toggle: the same path again only stops it, and clearing voicePath lets the next call
            // with that path play it anew; a different path plays after the stop above.
            if (voicePath.equals(this.voicePath)) {
                this.voicePath = null;
            }
            else {
                // Set before playMusic, which reads the field as its data source.
                this.voicePath = voicePath;
                playMusic(completion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Repeated identical readings are ignored.
        if (range == values[0]) {
            return;
        }
        range = values[0];
        // A reading at the maximum range (for example 5 when the maximum is 5) means nothing is
        // near; switching to the speaker does not pause.
        if (range >= sensor.getMaximumRange()) {
            setToSpeaker();
        }
        else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setToReceiver();
            handler.removeCallbacks(delayPlay);
            handler.postDelayed(delayPlay, 1000);
        }
    }

    /**
     * 退出方法，将监听器释放
     */
    public void exit() {
        try {
            stopMusic();
            setToSpeaker();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally so the listener is unregistered and state cleared even if stopping
            // throws.
            unRegistListener();
            voicePath = null;
            context = null;
        }
    }

    /**
     * 播放语音
     *
     * @param playCompletion 播放完成后的回调接口。
     */
    private void playMusic(final PlayCompletion playCompletion) {
        // The player is reused; stopMusic releases it and sets it to null only when it was
        // playing.
        if (mediaPlayer == null) {
            mediaPlayer = new VoiceMediaPlayer();
        }
        try {
            // reset returns the player to idle so setDataSource is accepted again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            voicePath = null;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // In earpiece mode, if the route is not the receiver (voiceModel not 3), playback
                // pauses, reroutes and resumes a second later.
                mp.start();
                if (isEarphone) {
                    if (voiceModel != 3) {
                        mp.pause();
                        setToReceiver();
                        handler.removeCallbacks(delayPlay);
                        handler.postDelayed(delayPlay, 1000);
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restores the saved volume and reports the path before clearing it, so the
                // callback receives the finished file.
                mp.reset();
                seVolumeToNormal();
                if (playCompletion != null) {
                    playCompletion.onCompletion(voicePath);
                }
                voicePath = null;
            }
        });
    }

    /**
     * 停止播放语音
     */
    private void stopMusic() {
        // Only a playing player is stopped and released; an idle or finished one is kept for
        // reuse.
        if (mediaPlayer == null) return;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegistListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /**
     * 设置为听筒模式
     */
    private void setToReceiver() {
        // Needs the context from init.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Saved only once, so repeated switches don't overwrite the original level with the
        // maximum.
        if (oldReceiverVolume < 0) {
            oldReceiverVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the volume change silent.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        voiceModel = 3;
    }

    /**
     * 恢复切换听筒前的播放音量
     */
    private void seVolumeToNormal() {
        // Read and cleared first; 0 or the unset -1 skips the restore.
        int volume = oldReceiverVolume;
        oldReceiverVolume = -1;
        if (volume <= 0) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * 设置为扬声器模式
     */
    private void setToSpeaker() {
        // Does nothing before init or after exit, when context is null.
        if (context != null) {
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager == null) {
                    return;
                }
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                voiceModel = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 继承MediaPlayer，重写了播放控制方法
     */
    private class VoiceMediaPlayer extends MediaPlayer {

        VoiceMediaPlayer() {
        }

        @Override
        public void reset() {
            super.reset();
        }

        @Override
        public void start() throws IllegalStateException {
            super.start();
        }

        @Override
        public void pause() throws IllegalStateException {
            super.pause();
        }

        @Override
        public void stop() throws IllegalStateException {
            super.stop();
        }
    }

}

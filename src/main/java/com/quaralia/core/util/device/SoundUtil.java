/*
 * Plays one sound asset through a SoundPool on the system stream, using audio/NewMsg.mp3 by
 * default. The constructor only opens the asset descriptor. The first play or playRound loads it,
 * closes the descriptor and starts playback from the load-complete listener, since SoundPool loads
 * asynchronously. Later calls reuse soundID and play at once; play plays once, playRound loops
 * without end. Exceptions are printed and swallowed.
 */
package com.quaralia.core.util.device;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

@Deprecated
public class SoundUtil {

    private SoundPool mSound = null;
    /**
     * Zero means not loaded yet; the first play or playRound replaces it with the id from
     * SoundPool.load.
     */
    private int soundID;
    AssetFileDescriptor afd = null;

    public SoundUtil(Context context, String path) {

        try {
            // Up to 10 streams at once, with source quality 0.
            mSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
            afd = context.getAssets().openFd(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SoundUtil(Context context) {
        this(context, "audio/NewMsg.mp3");
    }

    public void play() {
        try {
            if (soundID == 0) {
                if (afd != null) {
                    soundID = mSound.load(afd, 1);
                    afd.close();
                    mSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            mSound.play(soundID, 1, 1, 0, 0, 1);
                        }
                    });
                }
            } else
                mSound.play(soundID, 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playRound() {
        try {
            if (soundID == 0) {
                soundID = mSound.load(afd, 1);
                afd.close();
                mSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Loop count -1 makes SoundPool repeat until the stream is stopped.
                        mSound.play(soundID, 1, 1, 0, -1, 1);
                    }
                });
            } else
                mSound.play(soundID, 1, 1, 0, -1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAll() {
        try {
            mSound.stop(soundID);
            // Releases the pool.
            mSound.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

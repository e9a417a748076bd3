/*
 * Plays a raw 16-bit mono PCM file at 44.1 kHz through a streaming AudioTrack on its own thread,
 * looping back to the file's start at end of file. prepare() starts the thread, which waits behind
 * a latch; start() releases the latch, stop() arms a fresh latch and requests a restart, and
 * exit() ends the thread, which then closes the track and the file. start must follow prepare,
 * which creates the latch. When audio is disabled the file is null and these controls do nothing.
 */
package com.linecorp.foodcam.android.camera.record.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import unnamed.PlayState;

public class AudioPlayer implements Runnable {
    public static final int RECORDER_SAMPLE_RATE = 44100;
    public static final int PLAYER_CHANNELS = AudioFormat.CHANNEL_OUT_MONO;

    FileInputStream fileInputStream;
    private CountDownLatch startLatch;
    private final File audioFile;
    private Thread playerThread;
    private volatile PlayState state = PlayState.PREPARE;
    private AudioTrack audioTrack;

    private AudioPlayer(File audioFile) {
        this.audioFile = audioFile;

        if (audioFile != null) {
            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RECORDER_SAMPLE_RATE, PLAYER_CHANNELS,
                        AudioFormat.ENCODING_PCM_16BIT, getMinBufferSize(), AudioTrack.MODE_STREAM);
        }
    }

    public AudioPlayer(VideoModel videoModel) {
        // Disabled audio passes a null file, which also skips creating the AudioTrack.
        this(videoModel.isDisableAudio() ? null : videoModel.getPreviewAudio());
    }

    public void prepare() {
        if (audioFile != null) {
            waitForStart();
            playerThread = new Thread(this);
            playerThread.start();
        }
    }

    public void exit() {
        if (playerThread != null) {
            state = PlayState.END;
            playerThread.interrupt();
        }
    }

    private void openStream() {
        try {
            if (this.fileInputStream != null) {
                try {
                    this.fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // If the file can't be opened, the field keeps its previous value; on the first open
            // that value is null, and run() exits at its null check.
            this.fileInputStream = new FileInputStream(audioFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        byte[] buff = new byte[getMinBufferSize()];

        openStream();

        audioTrack.play();

        // Each pass waits on the current latch; once that latch is counted down the wait returns
        // at once, so playback continues until stop() swaps in a new latch.
        while (state.isActive()) {
            try {
                startLatch.await();
            } catch (InterruptedException e) {
                // exit() interrupts a blocked wait, which lands here and leaves the loop.
                e.printStackTrace();

                break;
            }

            try {
                if (this.fileInputStream == null) {
                    break;
                }

                int read = this.fileInputStream.read(buff);

                // A negative read means end of file, so the file is reopened to loop. RESTART from
                // stop() or restart() reopens the file the same way and resets the state to
                // PLAYING.
                if (read < 0 || state == PlayState.RESTART) {
                    openStream();
                    this.state = PlayState.PLAYING;

                    continue;
                }

                // Only the bytes actually read are written; in stream mode AudioTrack.write blocks
                // until the data is queued, which paces the loop to playback speed.
                writeAudio(buff, 0, read);
            } catch (IOException e) {
                e.printStackTrace();

                break;
            }
        }

        close();
    }

    private void waitForStart() {
        startLatch = new CountDownLatch(1);
        state = PlayState.WAIT;
    }

    public void start() {
        if (audioFile != null) {
            startLatch.countDown();
        }
    }

    public void stop() {
        if (audioFile != null) {
            // The player thread reopens the file on its next pass, so the next start() plays from
            // the beginning.
            startLatch = new CountDownLatch(1);
            state = PlayState.RESTART;
        }
    }

    public void restart() {
        // Unlike stop(), this leaves the latch as it is, so a running player reopens the file and
        // keeps playing without another start().
        state = PlayState.RESTART;
    }

    private static int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(RECORDER_SAMPLE_RATE, PLAYER_CHANNELS, AudioFormat.ENCODING_PCM_16BIT);
    }

    private void writeAudio(byte[] buff, int offset, int length) {
        if (audioTrack != null) {
            try {
                audioTrack.write(buff, offset, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVolume(float left, float right) {
        if (audioTrack != null) {
            audioTrack.setStereoVolume(left, right);
        }
    }

    public void close() {
        if (audioTrack != null) {
            try {
                audioTrack.pause();
                audioTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        audioTrack = null;

        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fileInputStream = null;
    }
}

/*
 * Records audio from the recorder's AudioRecord into the video model's temporary audio clip file,
 * and lines up the start of audio capture with the start of video. The loop polls every 100 ms
 * until the AudioRecord reports STATE_INITIALIZED. It then starts capture, marks the recorder
 * ready and blocks on the start latch. After that it writes 16-bit samples as bytes for as long as
 * the recorder reports recording. Cancellation is checked both before capture starts and after the
 * latch is released, and every exit after the stream opens closes the file stream.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Build;

import com.linecorp.foodcam.android.camera.record.audio.AudioRecorder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecordingTask implements Runnable {

  final AudioRecorder recorder;

  public AudioRecordingTask(AudioRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void run() {
    // 음성녹음을 위한 쓰레드 ...
    int errorsOnTimeOut = 0;
    AudioRecorder.getLogger().debug("audio Thread started");

    // The array holds MIN_AUDIO_RECORD_BUFFER / 2 shorts, so it spans the same number of bytes as
    // the minimum buffer, because each short is two bytes.
    final short[] buffer = new short[AudioRecorder.MIN_AUDIO_RECORD_BUFFER / 2];

    FileOutputStream fos;
    try {
      AudioRecorder.getLogger().debug("create audio Temp file: " + AudioRecorder.getVideoModel(recorder).getTempAudioClipFile());
      fos = new FileOutputStream(AudioRecorder.getVideoModel(recorder).getTempAudioClipFile());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      // Returning here happens before any setReady call, so when the temp file cannot be opened
      // the recorder is never marked ready by this thread.
      return;
    }

    while (true) {
      // initialize ...
      if (AudioRecorder.getAudioRecord(recorder).getState() == AudioRecord.STATE_INITIALIZED) {
        if (AudioRecorder.getVideoModel(recorder).isCancel()) {
          AudioRecorder.getLogger().debug("audio cancel by background");
          AudioRecorder.releaseAudioRecord(recorder);
          closeStream(fos);
          break;
        }

        AudioRecorder.getLogger().debug("audio prepared, and wait for video");

        // 음성녹화와 비디오 녹화 시작을 동기화
        try {
          AudioRecorder.getAudioRecord(recorder).startRecording();
          // Ready is set only after startRecording has returned and before the latch wait. An
          // interrupted wait is logged and falls through to the cancel check and the capture loop.
          AudioRecorder.setReady(recorder, true);
          AudioRecorder.getStartLatch(recorder).await();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        if (AudioRecorder.getVideoModel(recorder).isCancel()) {
          AudioRecorder.getLogger().debug("audio cancel by background");
          AudioRecorder.releaseAudioRecord(recorder);
          closeStream(fos);
          break;
        }

        // 녹화 시작
        while (AudioRecorder.isRecording(recorder)) {
          long start = System.currentTimeMillis();
          // The zero check means the start time is taken once, on the first pass after the latch
          // opens; later passes keep that value.
          if (AudioRecorder.getStartTime(recorder) == 0) {
            AudioRecorder.getLogger().debug("audio start Time: " + start);
            AudioRecorder.setStartTime(recorder, start);
          }

          try {
            int size = AudioRecorder.getAudioRecord(recorder).read(buffer, 0, buffer.length);
            // A negative read result, or a stop that arrives during the blocking read, ends the
            // loop, and that last buffer is not written. A failed write is only logged, and
            // capture goes on.
            if (size >= 0 && AudioRecorder.isRecording(recorder)) {
              fos.write(AudioRecorder.convertToBytes(recorder, buffer, size));
            } else {
              break;
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

        AudioRecorder.getLogger().debug("audio record stopped");
        break;
      }

      // 음성녹음 준비 대기.
      try {
        // On API 23 and above the counter rises once after each 100 ms sleep, and audio is given
        // up when the counter reaches 11, about 1.1 s in total. Audio is then marked disabled and
        // the recorder is still marked ready. Below API 23 there is no limit, and the loop keeps
        // polling.
        Thread.sleep(100);
        // on API 23+ give up on audio after about ten waits
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          errorsOnTimeOut++;
          if (errorsOnTimeOut > 10) {
            AudioRecorder.getVideoModel(recorder).setDisableAudio(true);
            AudioRecorder.setReady(recorder, true);
            closeStream(fos);
            break;
          }
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  private static void closeStream(FileOutputStream fos) {
    try {
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}

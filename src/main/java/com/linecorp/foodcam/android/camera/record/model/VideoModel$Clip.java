package com.linecorp.foodcam.android.camera.record.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.camera.record.utils.VideoFileUtil;

import java.io.File;

import unnamed.VideoClipCreator;

/**
 * One recorded segment with its own video and audio temp files.
 */
public class VideoModel$Clip implements Parcelable {
    public static final Creator<VideoModel$Clip> CREATOR = new VideoClipCreator();

    File videoFile;
    File audioFile;

    long duration;
    boolean disableAudio;

    /**
     * Each new clip gets fresh slice files, so segments never share a file.
     */
    VideoModel$Clip() {
        this.videoFile = VideoFileUtil.getSliceTempFile(".mp4");
        this.audioFile = VideoFileUtil.getSliceTempFile(".pcm");
    }

    public File getAudioFile() {
        return audioFile;
    }

    public long getDuration() {
        return duration;
    }

    public File getVideoFile() {
        return videoFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor below; VideoModel embeds these records through
     * writeTypedList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(videoFile);
        dest.writeSerializable(audioFile);
        dest.writeLong(duration);
        dest.writeByte(disableAudio ? (byte) 1 : (byte) 0);
    }

    public VideoModel$Clip(Parcel in) {
        this.videoFile = (File) in.readSerializable();
        this.audioFile = (File) in.readSerializable();
        this.duration = in.readLong();
        this.disableAudio = in.readByte() != 0;
    }
}

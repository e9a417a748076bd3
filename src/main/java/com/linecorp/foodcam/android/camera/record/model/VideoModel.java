/*
 * Holds the state of one recording session: output and temporary file paths, timing, the current
 * RecordStatus and a list of clips, each with its own video and audio slice files. reset stamps
 * fresh file names from the current time and starts the list with one empty clip; addClip appends
 * a clip, and stopClip stores the last clip's length measured from beginTime. Once the list holds
 * more or fewer than one clip, the preview getters switch from the last clip's slices to the
 * merged temp files. The model and its clips pass through a Parcel, written and read in one fixed
 * field order.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.camera.record.utils.VideoFileUtil;
import com.linecorp.foodcam.android.infra.model.Size;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.VideoModelCreator;
import unnamed.VideoClipCreator;

public class VideoModel implements Parcelable {
    public static final String VIDEO_TEMP_EXT = ".dat";
    public static final Creator<VideoModel> CREATOR = new VideoModelCreator();
    public static final String PREFIX_TEMP = "lc.temp.";

    /**
     * Ignores the bundle and returns a model in IDLE with no clips, so the last-clip methods need
     * reset or addClip first.
     */
    public static VideoModel build(Bundle savedInstanceState) {
        return new VideoModel();
    }

    public void onSaveState(Bundle outState) {
    }

    private File saveFile;
    private File tempAudioFile;
    private File tempAudioAACFile;
    private File tempVideoFile;
    private File watermarkVideoFile;
    private boolean saveRequest;
    private boolean selected;
    private long beginTime;
    private long reservedTime;
    private long excludedTime;
    private long duration;
    private RecordStatus recordStatus = RecordStatus.IDLE;
    private Size videoSize = new Size();

    private File mergeListFile;

    private boolean disableAudio;

    private boolean needRestore;
    private boolean checkDoneAudioPermission;

    /**
     * volatile so a flag set by one thread is seen by another thread polling isCancel.
     */
    private volatile boolean cancel;

    private int deviceOrientation;
    private Bitmap captureBitmap;

    /**
     * reset leaves exactly one clip here; the last element is the one stopClip and the clip-file
     * getters act on.
     */
    private ArrayList<VideoModel.Clip> clips = new ArrayList<>();

    // Recording time; Clip own..
    private long recordTime;

    public VideoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so both sides must change together;
     * saveRequest, needRestore, checkDoneAudioPermission, cancel, deviceOrientation and
     * captureBitmap are not in the parcel and come back at their defaults.
     */
    public VideoModel(Parcel in) {
        saveFile = (File) in.readSerializable();
        tempVideoFile = (File) in.readSerializable();
        watermarkVideoFile = (File) in.readSerializable();
        tempAudioFile = (File) in.readSerializable();
        tempAudioAACFile = (File) in.readSerializable();
        mergeListFile = (File) in.readSerializable();
        beginTime = in.readLong();
        reservedTime = in.readLong();
        excludedTime = in.readLong();
        duration = in.readLong();
        int recordStatusOrdinal = in.readInt();
        // -1 stands for a null status; any other value indexes values(), so reordering
        // RecordStatus changes what an existing parcel decodes to.
        recordStatus = recordStatusOrdinal == -1 ? null : RecordStatus.values()[recordStatusOrdinal];
        videoSize = (Size) in.readSerializable();
        clips = in.createTypedArrayList(VideoModel.Clip.CREATOR);
        selected = in.readByte() != 0;
        recordTime = in.readLong();
        // Consumes the int written as the unused slot so the following byte lines up.
        in.readInt();   // unused slot
        disableAudio = in.readByte() != 0;
    }

    /**
     * Clears timing, selection, save and audio flags and returns to IDLE; recordTime, duration,
     * cancel and videoSize keep their values.
     */
    public void reset() {
        initTempFiles();
        selected = false;
        excludedTime = reservedTime = beginTime = 0L;
        saveRequest = false;
        disableAudio = false;

        recordStatus = RecordStatus.IDLE;
    }

    /**
     * All names share one millisecond timestamp, e.g. time 1700 gives foodie_video_1700.mp4,
     * lc.temp.1700.pcm and merge_1700.txt.
     */
    private void initTempFiles() {
        File root = VideoFileUtil.getRoot();

        long time = System.currentTimeMillis();
        saveFile = new File(root, "foodie_video_" + time + ".mp4");
        tempVideoFile = new File(root, PREFIX_TEMP + time + ".mp4");
        watermarkVideoFile = new File(root, PREFIX_TEMP + "_watermark_" + time + VIDEO_TEMP_EXT);
        tempAudioFile = new File(root, PREFIX_TEMP + time + ".pcm");
        tempAudioAACFile = new File(root, PREFIX_TEMP + time + ".aac");
        mergeListFile = new File(root, "merge_" + time + ".txt");

        // Clip slice files come from VideoFileUtil.getSliceTempFile, not from this timestamp.
        clips.clear();
        clips.add(new VideoModel.Clip());
    }

    /**
     * Returns true once per setting of needRestore, clearing it so a second call returns false.
     */
    public boolean needToRestore() {
        if (needRestore) {
            needRestore = false;
            return true;
        }

        return false;
    }

    public File getMergeListFile() {
        return mergeListFile;
    }

    public void addClip() {
        clips.add(new VideoModel.Clip());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; afterwards the previous clip becomes the
     * target of stopClip and the clip-file getters.
     */
    public void removeLastClip() {
        clips.remove(clips.size() - 1);
    }

    /**
     * Length is stopTime minus beginTime, e.g. begin 1000 and stop 4500 give 3500 ms; zeroing
     * recordTime stops getVideoTime from also adding the live portion.
     */
    public void stopClip(long stopTime) {
        getLastClip().duration = stopTime - beginTime;
        // isDisableAudio is true if any earlier clip had audio off, so once one clip is silent
        // every later stopped clip is marked silent too.
        getLastClip().disableAudio = isDisableAudio();
        recordTime = 0;
        Const.VideoLOG.debug("stopClip: " + getLastClip().getDuration());
    }

    /**
     * Same arithmetic as stopClip, without storing anything.
     */
    public long getCurrentClipDuration(long stopTime) {
        return stopTime - beginTime;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no clips.
     */
    private VideoModel.Clip getLastClip() {
        return clips.get(clips.size() - 1);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        Const.VideoLOG.debug("video start Time: " + this.beginTime);
        // Zeroing excludedTime makes getVideoTime(long) measure straight from this start.
        excludedTime = 0L;
    }

    /**
     * One clip: its own slice file; zero or two and more clips: the merged tempVideoFile.
     */
    public File getPreviewVideo() {
        return shouldMergeVideo() ? getTempVideoFile() : getTempVideoClipFile();
    }

    public File getPreviewAudio() {
        return shouldMergeVideo() ? getTempAudioFile() : getTempAudioClipFile();
    }

    public List<VideoModel.Clip> getClipList() {
        return clips;
    }

    /**
     * Sums stored clip lengths only; the duration field and the live recordTime are not counted.
     */
    public long getDuration() {
        long duration = 0L;
        for(VideoModel.Clip clip : getClipList()) {
            duration += clip.getDuration();
        }

        return duration;
    }

    public void setCheckDoneAudioPermission(boolean value) {
        checkDoneAudioPermission = value;
    }

    public boolean isCheckDoneAudioPermission() {
        return true;
    }

    public boolean isDisableAudio() {
        for(VideoModel.Clip clip : getClipList()) {
            if(clip.disableAudio) {
                return true;
            }
        }

        return disableAudio;
    }

    public void setDisableAudio(boolean disableAudio) {
        this.disableAudio = disableAudio;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Stored clip lengths plus recordTime unless paused, e.g. clips of 2000 and 3000 ms with
     * recordTime 800 give 5800 while recording and 5000 while paused.
     */
    public long getVideoTime() {
        long videoTime = 0;
        for(VideoModel.Clip clip : clips) {
            videoTime += clip.duration;
        }

        if(!isPaused()) {
            videoTime += recordTime;
        }

        return videoTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Elapsed time since beginTime less excludedTime, which setBeginTime and reset set to 0.
     */
    public long getVideoTime(long time) {
        return time - beginTime - excludedTime;
    }

    public void setRecordStatus(RecordStatus recordStatus) {
        this.recordStatus = recordStatus;
    }

    public boolean isRecordStarted() {
        return recordStatus != RecordStatus.IDLE;
    }

    /**
     * Every state other than IDLE and PAUSED counts, including PAUSE_REQUEST, CANCEL and FINISH.
     */
    public boolean isRecording() {
        return recordStatus != RecordStatus.IDLE && recordStatus != RecordStatus.PAUSED;
    }

    public boolean isPaused() { return recordStatus == RecordStatus.PAUSED; }

    public RecordStatus getRecordStatus() {
        return recordStatus;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public File getTempVideoClipFile() {
        return getLastClip().videoFile;
    }

    public File getTempVideoFile() {
        return tempVideoFile;
    }

    public File getTempAudioClipFile() { return getLastClip().audioFile; }

    public File getTempAudioFile() {
        return tempAudioFile;
    }

    public File getTempAudioAACFile() {
        return tempAudioAACFile;
    }

    public File getWatermarkVideoFile() {
        return watermarkVideoFile;
    }

    public boolean isSaveRequest() {
        return saveRequest;
    }

    public void setSaveRequest(boolean saveRequest) {
        this.saveRequest = saveRequest;
    }

    public void setVideoSize(Size videoSize) {
        // Copies width and height into the held Size instead of keeping the caller's object.
        this.videoSize.set(videoSize.width, videoSize.height);
    }

    public Size getVideoSize() {
        return videoSize;
    }

    /**
     * True for zero clips as well as for two or more.
     */
    public boolean shouldMergeVideo() {
        return getClipList().size() != 1;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setIsCancel(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(saveFile);
        dest.writeSerializable(tempVideoFile);
        dest.writeSerializable(watermarkVideoFile);
        dest.writeSerializable(tempAudioFile);
        dest.writeSerializable(tempAudioAACFile);
        dest.writeSerializable(mergeListFile);
        dest.writeLong(beginTime);
        dest.writeLong(reservedTime);
        dest.writeLong(excludedTime);
        dest.writeLong(duration);
        dest.writeInt(recordStatus == null ? -1 : recordStatus.ordinal());
        dest.writeSerializable(videoSize);
        // Each clip is written through Clip.writeToParcel and read back with Clip.CREATOR.
        dest.writeTypedList(clips);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeLong(recordTime);
        dest.writeInt(1);   // unused slot, skipped when reading
        dest.writeByte(disableAudio ? (byte) 1 : (byte) 0);
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setCaptureBitmap(Bitmap bitmap) {
        this.captureBitmap = bitmap;
    }

    public Bitmap getCaptureBitmap() {
        return captureBitmap;
    }

    /**
     * One recorded segment: its slice files, its stored length and whether it was recorded with
     * audio off.
     */
    public static class Clip implements Parcelable {
        public static final Creator<Clip> CREATOR = new VideoClipCreator();

        File videoFile;
        File audioFile;

        long duration;
        boolean disableAudio;

        /**
         * Each new clip gets its own slice files ending in .mp4 and .pcm; duration stays 0 until
         * stopClip sets it.
         */
        Clip() {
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(videoFile);
            dest.writeSerializable(audioFile);
            dest.writeLong(duration);
            dest.writeByte(disableAudio ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads fields in the order Clip.writeToParcel writes them.
         */
        public Clip(Parcel in) {
            this.videoFile = (File) in.readSerializable();
            this.audioFile = (File) in.readSerializable();
            this.duration = in.readLong();
            this.disableAudio = in.readByte() != 0;
        }
    }
}

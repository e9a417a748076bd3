/*
 * Builds target paths for saved photos and videos in a "Foodie" folder on external storage, naming
 * each after the current time, and starts asynchronous file copies.
 */
package com.linecorp.foodcam.android.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.FileCopyTask;

public class SaveUtils {
    private static final LogObject log = new LogObject("SaveUtils");

    public static LogObject getLogger() {
        return log;
    }

    public static String getSaveExternalPath() {

        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Foodie";

        // Runs on every call, so each new save name also makes sure the folder exists.
        FileUtils.checkAndmkdirs(path);
        return path;
    }

    public static String getSaveNewFileName() {

        Date date = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);

        // The name has one-second resolution with a 24-hour clock: 14:05:09 ends in -14-05-09.jpg,
        // and two saves within the same second get the same path.
        return getSaveExternalPath() + File.separator + sdf.format(date) + ".jpg";
    }

    public static String getSaveNewVideoFileName() {

        Date date = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);

        return getSaveExternalPath() + File.separator + sdf.format(date) + ".mp4";
    }

    public static String getEditNewFileName(String oldPath) {

        Date date = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);

        // Keeps the directory part of oldPath; a path without a separator gives lastIndexOf -1,
        // and substring(0, -1) throws StringIndexOutOfBoundsException.
        String nowDirPath = oldPath.substring(0, oldPath.lastIndexOf(File.separator));
        // Edits of files under these storage roots are redirected to the default save folder and
        // logged as errors.
        if (nowDirPath.startsWith("/storage/extSdCard") || nowDirPath.contains("/storage/sdcard")) {
            log.error("getEditNewFileName can not write:" + oldPath);
            return getSaveNewFileName();
        }

        return nowDirPath + File.separator + sdf.format(date) + ".jpg";
    }

    public static void copyShareTempFile(String currentPath, String outPath, OnSaveCompletedListener listener) {
        // The listener is passed to the copy task; execute() starts it asynchronously, so this
        // method returns before the copy finishes.
        HandyAsyncTaskEx fileCopyTask = new HandyAsyncTaskEx(new FileCopyTask(listener, currentPath, outPath));
        fileCopyTask.execute();
    }

    public interface OnSaveCompletedListener {
        void onSaveCompleted(boolean result);
    }

}

/*
 * Resolves storage directories for cache and files. The external choice is an app-specific path
 * under external storage that is created on each lookup; when it still doesn't exist afterwards,
 * the "Intelligently" methods fall back to the context's internal directories. All lookups read
 * the static context, so setContext must be called first or they throw NullPointerException.
 */
package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class PlatformUtils {

    private static Context context;

    public static void setContext(Context context) {
        PlatformUtils.context = context;
    }

    private static File getExternalDirForType(DirType type) {
        String pathFormat = "%s/Android/data/%s/%s/";
        // Gives <external root>/Android/data/<package name>/cache/ for CACHE and the same path
        // ending in files/ for FILES.
        String path = String.format(pathFormat, Environment.getExternalStorageDirectory().getAbsolutePath(), context.getPackageName(), type.dirName);
        File dir = new File(path);
        // The result of mkdirs is ignored; callers test exists() afterwards, which catches cases
        // such as unmounted storage.
        dir.mkdirs();
        return dir;
    }

    public static File getExternalCacheDir() {
        return getExternalDirForType(DirType.CACHE);
    }


    public static File getCacheDirIntelligently() {
        File cacheDir = getExternalDirForType(DirType.CACHE);
        if (!cacheDir.exists()) {
            cacheDir = getInternalCacheDir();
        }
        return cacheDir;
    }

    public static DirInfo getCacheDirInfoIntelligently() {
        DirInfo dirInfo = new DirInfo();
        // Records which location won, so a caller can tell the external cache from the internal
        // fallback.
        dirInfo.locationType = DirLocationType.EXTERNAL;
        dirInfo.dir = getExternalDirForType(DirType.CACHE);
        if(!dirInfo.dir.exists()) {
            dirInfo.locationType = DirLocationType.INTERNAL;
            dirInfo.dir = getInternalCacheDir();
        }
        return dirInfo;
    }


    public static File getInternalDirByDirType(DirType type) {
        // Any type other than CACHE, null included, resolves to the internal files directory.
        return DirType.CACHE.equals(type) ? getInternalCacheDir() : getInternalFilesDir();
    }

    public static File getFilesDirIntelligently() {
        File filesDir = getExternalDirForType(DirType.FILES);
        if (!filesDir.exists()) {
            filesDir = getInternalFilesDir();
        }
        return filesDir;
    }

    public static File getExternalFilesDir() {
        return getExternalDirForType(DirType.FILES);
    }

    //----------------------------------------------------------------------------------------------
    //------------------------- [ Internal ] Cache & Files Directories -----------------------------
    //----------------------------------------------------------------------------------------------
    public static File getInternalCacheDir() {
        File internalCacheDir = context.getCacheDir();
        if (internalCacheDir == null) {
            // Fallback path built by hand as /data/data/<package name>/cache; unlike the external
            // path, this one isn't created here.
            return new File("/data/data/" + context.getPackageName() + "/" + DirType.CACHE.dirName);
        }
        return internalCacheDir;
    }

    public static File getInternalFilesDir() {
        File internalFilesDir = context.getFilesDir();
        if (internalFilesDir == null) {
            return new File("/data/data/" + context.getPackageName() + "/" + DirType.FILES.dirName);
        }
        return internalFilesDir;
    }

    public static float getAvailableGBCapacity() {
        // Measures the files directory that getFilesDirIntelligently picks, so the figure is for
        // external storage whenever that directory exists.
        StatFs stat = new StatFs(getFilesDirIntelligently().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The product is taken in long before dividing by 2^30: 262144 free blocks of 4096 bytes
        // give 1073741824 bytes, which is 1.0.
        return (availableBlocks * blockSize) / (1024f * 1024f * 1024f);
    }

    public enum DirType {
        CACHE("cache"),
        FILES("files");

        /**
         * Last path segment, used both in the external path and in the internal fallbacks.
         */
        String dirName;

        DirType(String dirName) {
            this.dirName = dirName;
        }
    }

    public static class DirInfo {
        public DirLocationType locationType;
        public File dir;
    }

    public enum DirLocationType {
        INTERNAL,
        EXTERNAL
    }

}

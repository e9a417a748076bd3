/*
 * Static helpers for screen size, app package info, external storage, CPU core count, lock state
 * and launcher shortcuts. Methods that read the stored application context need setContext to have
 * run first; methods that take a Context parameter do not. Screen dimensions are measured once and
 * cached in static fields for the life of the process. Width is normalised to the shorter side and
 * height to the longer.
 */
package com.linecorp.foodcam.android.utils.device;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Environment;
import android.os.StatFs;
import android.view.Display;
import android.view.WindowManager;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.linecorp.foodcam.android.infra.config.BuildVariants.BuildType;

import java.io.File;

import unnamed.CpuDirFilter;

public class DeviceUtils {
    /**
     * Set only through setContext. While it is null, every method that uses it throws
     * NullPointerException.
     */
    private static Context appContext;
    /**
     * -1 means "not measured yet". Once filled, these values never change, even after rotation or
     * a display change.
     */
    private static int cachedScreenWidth = -1;
    private static int cachedScreenHeight = -1;
    private static int cachedRealScreenHeight = -1;

    public static final String LINECAMERA_PACKAGE_NAME = "jp.quatenex.linecamera.android";

    private DeviceUtils() {}

    public static void setContext(Context context){
        appContext = context;
    }
    
    /**
     * Assumes a fixed 25 dp bar instead of querying the system. For example, density 1.5 gives
     * ceil(37.5) = 38 px, and density 3.0 gives 75.
     */
    public static int getStatusBarHeight() {
        Resources res = appContext.getResources();
        int statusBarHeightDp = 25;
        float density = res.getDisplayMetrics().density;
        return (int)Math.ceil(statusBarHeightDp * density);
    }

    /**
     * Takes the shorter side of the display size, so the result is the same in portrait and
     * landscape.
     */
    public static int getScreenDisplayWidth() {
    	if(cachedScreenWidth < 0){
			WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			cachedScreenWidth = Math.min(size.x, size.y);
    	}
		return cachedScreenWidth;
    }
    
    /**
     * Shares cachedScreenHeight with getScreenDisplayHeight(false), so both return the same value.
     */
    @SuppressWarnings("deprecation")
	public static int getScreenDisplayHeight() {
    	if(cachedScreenHeight < 0){
    		cachedScreenHeight = getScreenDisplayHeight(false);
    	}
    	return cachedScreenHeight;
    }

    /**
     * With true on API 17 or later, uses getRealSize, which includes system decorations such as
     * the navigation bar, and caches that separately. On older APIs, true silently falls back to
     * the getSize height. Both paths take the longer side.
     */
    public static int getScreenDisplayHeight(boolean considerNavigationBar){
        int screenHeight;
        // getRealSize requires API 17
        if(considerNavigationBar && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(cachedRealScreenHeight < 0){
                WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getRealSize(size);
                cachedRealScreenHeight = Math.max(size.x, size.y);
            }
            screenHeight = cachedRealScreenHeight;
        }else{
            if(cachedScreenHeight < 0){
                WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                cachedScreenHeight = Math.max(size.x, size.y);
            }
            screenHeight = cachedScreenHeight;
        }
        return screenHeight;
    }

    /**
     * A null packageName means this app. Any lookup failure yields an empty string.
     */
    public static String getAppVersionName(Context context, String packageName) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }

        PackageManager pm = context.getPackageManager();
        String versionName = "";

        try {
            versionName = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns 0 if the lookup fails for any reason.
     */
    public static int getAppVersionCode() {

        PackageManager pm = null;
        int versionCode = 0;

        pm = appContext.getPackageManager();
        try {
            versionCode = pm.getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {}

        return versionCode;
    }

    /**
     * Only NameNotFoundException maps to false; any other exception from the lookup propagates to
     * the caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        boolean   installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }
    
    public static boolean isScreenLock() {
        KeyguardManager km = (KeyguardManager)appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
    
    /**
     * Counts the entries of /sys/devices/system/cpu that CpuDirFilter accepts. If the listing
     * fails, listFiles returns null and the length access throws; the method then falls back to
     * the runtime processor count, clamped to at least 1.
     */
    public static int getCpuCoresCount(){
        int cores;
        try {
            cores = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch(Exception e) {
            cores = Runtime.getRuntime().availableProcessors();
            cores = Math.max(1, cores);
        }
        return cores;
    }

    /**
     * Returns free space on primary external storage in MiB as a float, or 0 when it is not
     * mounted. For example, 1,000,000 free blocks × 4096 bytes ÷ 1,048,576 ≈ 3906.25.
     */
    public static float getAvailableStorage(){
        float availableSpace;

        if(!externalMemoryAvailable()){
            availableSpace = 0;
        }else{
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Above KITKAT the long getters are used. In the other branch the int results are
            // widened to long before multiplying, so the product cannot overflow int.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                availableSpace = (availableBlocks * blockSize) / (1048576f); //1MB = 1048576byte = 1024 * 1024
            } else {
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                availableSpace = (availableBlocks * blockSize) / (1048576f); //1MB = 1048576byte = 1024 * 1024
            }
        }

        return availableSpace;
    }

    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds a launcher intent that reopens the given activity's class, then broadcasts the
     * install-shortcut action for a launcher to handle. The stored app context, not the activity,
     * is the intent's source and the broadcast sender.
     */
    public static void addShortCut(Activity activity) {

        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setClassName(appContext, activity.getClass().getName());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        String shortcutName = appContext.getResources().getString(R.string.app_name);

        // Non-release builds get a ".beta" suffix so their shortcut can be told apart.
        if (BuildVariants.buildType != BuildType.REAL) {
            shortcutName += ".beta";
        }

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(appContext, R.drawable.ic_launcher));
        // Asks the receiving launcher not to add a duplicate shortcut.
        addIntent.putExtra("duplicate", false);
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        appContext.sendBroadcast(addIntent);

    }
}

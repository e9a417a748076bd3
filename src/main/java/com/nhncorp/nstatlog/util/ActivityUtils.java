package com.nhncorp.nstatlog.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;

/**
 * Activity정보를 조회하는 기능을 담당하는 클래스이다.
 */
public class ActivityUtils {

    /**
     * 로거 주관의 Activity가 top activity인지 확인한다.
     * 
     * @param context Context.
     * @return boolean Top activity 여부를 리턴한다.
     */
    public static boolean isPackageOfTopActivity(Context context) {
        // Stays false when either package name is unknown, so a failed lookup reads as "not on
        // top".
        boolean returnValue = false;
        String topActivityPackageName = ActivityUtils.getTopActivityPackageName(context);

        if (topActivityPackageName != null) {
            String packageName = context.getPackageName();
            if (packageName != null) {
                if (Log.isLoggable("activityUtils", Log.DEBUG)) {
                    Log.d("activityUtils", String.format("top activity package name : %s, context package name : %s",
                            new Object[] { topActivityPackageName, packageName }));
                }
                // Exact match only, so a process named with a suffix such as "pkg:remote" does not
                // count.
                returnValue = packageName.equals(topActivityPackageName);
            }
        }

        return returnValue;
    }

    /**
     * top activity의 패키지 이름을 리턴한다.<br/>
     * SDK 21 이상에서는 실행 중인 프로세스 정보를, 그 미만에서는 실행 중인 task 정보를 사용한다.
     * 
     * @param context Context.
     * @return String top activity의 패키지 이름을 리턴한다.
     */
    public static String getTopActivityPackageName(Context context) {
        // On LOLLIPOP and later, the first foreground process stands in for the top activity.
        // Older releases read the most recent task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getTopActivityPackageNameOverLollipop(context);
        }
        return getTopActivityPackageNameUnderLollipop(context);
    }

    /**
     * runningAppProcesses를 스캔해서 foreground 프로세스의 이름을 리턴해준다.
     * 
     * @param context Context.
     * @return String top activity의 패키지 이름을 리턴한다.
     */
    public static String getTopActivityPackageNameOverLollipop(Context context) {
        String packageName = null;
        ActivityManager activityManager = ActivityUtils.getActivityManager(context);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
            if (infoList != null && infoList.size() != 0) {
                for (ActivityManager.RunningAppProcessInfo info : infoList) {
                    // The first foreground process in list order wins, and its process name is
                    // returned as the package name.
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        packageName = info.processName;
                        break;
                    }
                }
            }
        }
        return packageName;
    }

    /**
     * top activity의 패키지 이름을 리턴한다.
     * 
     * @param context Context.
     * @return String top activity의 패키지 이름을 리턴한다.
     */
    public static String getTopActivityPackageNameUnderLollipop(Context context) {
        ComponentName topActivity = ActivityUtils.getTopActivityUnderLollipop(context);
        String packageName = null;
        if (topActivity != null) {
            packageName = topActivity.getPackageName();
        }
        return packageName;
    }

    /**
     * top activity Component를 리턴한다.
     * 
     * @param context Context.
     * @return ComponentName Top Activity의 ComponentName을 리턴한다.
     */
    public static ComponentName getTopActivityUnderLollipop(Context context) {
        ComponentName topActivity = null;
        ActivityManager activityManager = ActivityUtils.getActivityManager(context);
        if (activityManager != null) {
            // Only the most recent task is requested and its top activity is the answer. An empty
            // list yields null.
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if (tasksInfo != null && tasksInfo.size() != 0) {
                topActivity = tasksInfo.get(0).topActivity;
            }
        }
        return topActivity;
    }

    /**
     * Looked up through the application context, so the result does not depend on which Context
     * the caller passes.
     */
    private static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }
}

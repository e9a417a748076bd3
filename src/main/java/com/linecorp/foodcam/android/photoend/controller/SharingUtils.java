/*
 * Launches sharing of a photo or video into other apps through Android intents, and falls back to
 * the store page or a browser when a target app is missing or too old. Both share entry points use
 * the static clickable flag: each returns early while it is false, clears it for the launch, and
 * sets it back in a finally block. shareWithAppType first gets a ShareAvailableStatus from
 * isShareAvaliable, which checks package info, the parsed versionName and whether an activity
 * resolves. The ShareAppType then either sends the intent or opens the store. A picked contact's
 * id can also be handed to a ContactPhotoSetter.
 */
package com.linecorp.foodcam.android.photoend.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;

import java.io.File;
import java.util.List;

import unnamed.ContactPhotoSetter;

public class SharingUtils {
	
	/**
	 * One logger for all static methods here: share failures go to warn, and versionName parse
	 * failures go to debug.
	 */
	private static final LogObject logger = new LogObject(SharingUtils.class.getSimpleName());
	public static LogObject getLogger(){
		return logger;
	}
	
	/**
	 * Guards against starting another share while one is in progress.
	 */
	private static boolean clickable = true;
	
	/**
	 * Sets the same static flag as setClickable, but returns the given value so the call can sit
	 * inside an expression.
	 */
	public static boolean applyClickable(boolean bClickable){
		SharingUtils.clickable = bClickable;
		return bClickable;
	}
    private SharingUtils() {
    
    }

    /**
     * Package name used by ShareAppType.LINE, which is looked up like any other named target.
     */
    public final static String LINE = "jp.quatenex.line.android";

    
    
    /**
     * Tries the store app's details page through a market: URI first. FLAG_ACTIVITY_NEW_TASK lets
     * a plain Context, not only an Activity, start it.
     */
    public static void startMarketDetailActivity(Context context, String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Android 마켓앱이 없다거나 정상 동작 하지 않는 경우... 에는 웹 페이지를 열어주자.
        	startBrowserWithUrl(context, "https://play.google.com/store/apps/details?id="+packageName);
        }
    }
    
    /**
     * Any failure to start the browser is swallowed and sharing is enabled again, so a failed
     * store fallback does not leave the share buttons locked.
     */
    public static void startBrowserWithUrl(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try{
        	context.startActivity(intent);
        }catch(Exception e){
        	SharingUtils.setClickable(true);
        }
    }
    
    public static final int REQUEST_CODE_CHANGE_CONTACT_PROFILE = 100;
    public static final int REQUEST_CODE_SHARE_TO_TIMELINE = 101;
    
    
    public static void setClickable(boolean bClickable){
    	SharingUtils.clickable = bClickable;
    }
    
    /**
     * Returns silently if a share is already running or the path is null. The flag is cleared
     * before the intent is built and restored when the start attempt ends, even if it throws.
     */
    public static void shareWithPackageName(Activity context, String originPath, boolean isGif , String packageName){
		if(!clickable){
			return;
		}
		
		if(originPath == null){
			return;
		}
		
		clickable = false;
		
		try {
		File originFile = new File(originPath);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// Targets one package directly with no chooser. If that package has no matching activity,
		// isIntentSafe returns false and nothing starts, without any message.
		intent.setPackage(packageName);
		if(isGif){
			intent.setDataAndType(Uri.fromFile(originFile), "video/mp4");
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(originFile));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else{
			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(originFile));
		}		
		if(isIntentSafe(context, intent)){
			context.startActivity(intent);
		}
		} catch (RuntimeException e) {
			logger.warn("share failed", e);
		} finally {
			clickable = true;
		}
	}
    
    
    public static void shareWithAppType(Activity activity, Uri uri, boolean isGif, SharingUtils.ShareAppType appType) {
		
		if (!clickable) {
			return;
		}

		if (uri == null) {
			return;
		}

		clickable = false;

		// The status is computed before the try block, so only failures inside share() reach the
		// warn log. For example, an ActivityNotFoundException from startActivity is a
		// RuntimeException and is logged here.
		SharingUtils.ShareAvailableStatus status = isShareAvaliable(activity
				.getApplicationContext(), appType.packageName,
				appType.minMajorVersion, appType.minMinorVersion);

		try {
			appType.share(status, activity, uri, isGif);
		} catch (RuntimeException e) {
			logger.warn("share failed", e);
		} finally {
			clickable = true;
		}
		
	}
    
    
    /**
     * Returns true when at least one activity can handle the intent; a null or empty result counts
     * as none.
     */
    public static boolean isIntentSafe(Context context, Intent targetIntent){
    	PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(targetIntent, 0);
        if (activities != null && activities.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
 
    
    
	/**
	 * An empty package (MESSAGE, OTHERS_SYSTEM_UI) skips every check and stays SHAREABLE.
	 * Otherwise versionName is compared as major.minor against the minimum. For example, "10.3.1"
	 * against 0.0 gives major 10, which is greater than 0, so the result is SHAREABLE.
	 */
	public static SharingUtils.ShareAvailableStatus isShareAvaliable(Context context,
			String packageName, int minMajorVersion, int minMinorVersion) {
		SharingUtils.ShareAvailableStatus result = SharingUtils.ShareAvailableStatus.SHAREABLE;

		if (!packageName.isEmpty()) {
			PackageInfo packageInfo;
			try {
				packageInfo = context.getApplicationContext()
						.getPackageManager().getPackageInfo(packageName, 0);

				int majorVersion = parseMajorVersion(packageInfo.versionName);
				int minorVersion = parseMinorVersion(packageInfo.versionName);
				if (majorVersion > minMajorVersion
						|| (majorVersion == minMajorVersion && minorVersion >= minMinorVersion)) {
					result = SharingUtils.ShareAvailableStatus.SHAREABLE;
				} else {
					result = SharingUtils.ShareAvailableStatus.LOW_APP_VERSION;
				}

			} catch (PackageManager.NameNotFoundException e) {
				result = SharingUtils.ShareAvailableStatus.APP_NOT_INSTALLED;
			}

			// This runs after the version check and can override its result. A package with no
			// resolvable activity for an intent that names only the package becomes
			// APP_NOT_INSTALLED, even if it was SHAREABLE or LOW_APP_VERSION.
			if (!isIntentSafe(context,
					new Intent().setPackage(packageName))) {
				result = SharingUtils.ShareAvailableStatus.APP_NOT_INSTALLED;
			}
		}

		return result;
	}

    /**
     * Returns the integer before the first dot, or 0 when there is no dot after position 0 or that
     * text is not a number. For example, "10.3.1" gives 10 and "10" gives 0. A null version throws
     * inside the try block and also gives 0.
     */
    private static int parseMajorVersion(String version) {
        int result = 0;
        try {
            if (version.length() >= 1) {
                int seperatorIndex = version.indexOf(".");
                if (seperatorIndex > 0) {
                    String versionNumberStr = version.substring(0, seperatorIndex);
                    result = Integer.parseInt(versionNumberStr);
                }
            }
        } catch (Exception e) {
            logger.debug(e.getMessage(), e.getCause());
        }

        return result;
    }

    /**
     * Returns the integer between the first and second dots, or 0. For example, "10.3.1" gives 3,
     * but "4.2" has no second dot and gives 0. Strings shorter than 3 characters return 0 at once.
     */
    private static int parseMinorVersion(String version) {
    	int result = 0;

		try {
			if (version.length() >= 3) {
				int seperatorIndex = version.indexOf(".");
				if (seperatorIndex > 0) {
					String remainVersion = version
							.substring(seperatorIndex + 1);
					seperatorIndex = remainVersion.indexOf(".");
					if (seperatorIndex > 0) {
						String versionNumberStr = remainVersion.substring(0,
								seperatorIndex);
						result = Integer.parseInt(versionNumberStr);
					}
				}
			}
		} catch (Exception e) {
			logger.debug(e.getMessage(), e.getCause());
		}

		return result;
	}
    
    /**
     * data must carry a URI whose last segment is a number, which ContentUris.parseId reads; for
     * example, .../contacts/42 gives 42. The id, path and context are then passed to a
     * ContactPhotoSetter run through HandyAsyncTaskEx.
     */
    public static void changeContactProfile(final Context context, String originPath, Intent data) {
		final long contactId = ContentUris.parseId(data.getData());
		logger.debug("changeContactProfile contactId:" + contactId);
		
		HandyAsyncTaskEx photoSetTask = new HandyAsyncTaskEx(new ContactPhotoSetter(originPath, context, contactId));
		photoSetTask.execute();
	}

    /**
     * Share targets of the share strip: the app's package (empty for the system's own chooser) and
     * the lowest app version that takes a shared photo.
     */
    public enum ShareAppType {
        INSTAGRAM("com.instagram.android"),
        FACEBOOK("com.facebook.katana"),
        LINE(SharingUtils.LINE),
        TWITTER("com.twitter.android"),
        KAKAOTALK("com.kakao.talk"),
        WECHAT("com.tencent.mm"),
        SINA_WEIBO("com.sina.weibo"),
        QQ("com.tencent.mobileqq"),
        VK("com.vkontakte.android"),
        MESSAGE(""),
        OTHERS_SYSTEM_UI("");

        public final String packageName;
        /**
         * The only constructor sets both minimums to 0 for every constant. So any installed
         * version whose parts parse as non-negative passes the version check.
         */
        public final int minMajorVersion;
        public final int minMinorVersion;

        ShareAppType(String packageName) {
            this.packageName = packageName;
            this.minMajorVersion = 0;
            this.minMinorVersion = 0;
        }

        /**
         * Treats an empty package as installed. Unlike isShareAvaliable, it checks only package
         * info and not whether an activity resolves.
         */
        public boolean isInstalledApp(Context context) {
            if (packageName.isEmpty()) {
                return true;
            }
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * A usable app gets the send intent (the chooser when no package is named); a missing or
         * too old one opens its store page.
         */
        public void share(SharingUtils.ShareAvailableStatus status, Activity activity, Uri uri, boolean isGif) {
            if (status == SharingUtils.ShareAvailableStatus.SHAREABLE) {
                // A textResId of 0 means no EXTRA_TEXT is added. Through shareWithAppType an empty
                // package is always SHAREABLE, so the store branch opens only for a named package.
                Intent intent = buildSendIntent(packageName, uri, isGif, activity.getResources(), 0);
                if (packageName.isEmpty()) {
                    intent = Intent.createChooser(intent, null);
                }
                activity.startActivity(intent);
            } else {
                startMarketDetailActivity(activity, packageName);
            }
        }

        public static Intent buildSendIntent(String packageName, Uri uri, boolean isVideo, Resources res, int textResId) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (!packageName.isEmpty()) {
                intent.setPackage(packageName);
            }
            intent.setType(isVideo ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (textResId != 0) {
                intent.putExtra(Intent.EXTRA_TEXT, res.getString(textResId));
            }
            return intent;
        }
    }

    /**
     * Returned by isShareAvaliable. ShareAppType.share only tells SHAREABLE apart from the other
     * two values.
     */
    public enum ShareAvailableStatus {
    	SHAREABLE, APP_NOT_INSTALLED, LOW_APP_VERSION,
    }
}

/*
 * Gathers device and app identity once, at construction, for log requests: a hashed device
 * identifier, the app label and version name, the OS release, manufacturer and model, the screen
 * size in pixels and the mobile operator name. The getters only return these stored values, and
 * the no-argument constructor leaves every field null.
 */
package com.nhncorp.nstatlog;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 클라이언트 정보를 담고 있다.
 * 
 */
public class ClientInfo {

	private String deviceId;

	private String osVersion;

	private String deviceModel;

	private String appName;

	private String appVersion;

	private String resolution;

	private String networkOperatorName;

	public ClientInfo() {
	}

	public ClientInfo(Context context) {
		// The app name comes from the label resource declared for the application.
		this(getAppLabel(context), context);
	}

	public ClientInfo(String appName, Context context) {
		this.appName = appName;
		this.deviceId = getUniqueDeviceId(context);
		this.appVersion = readAppVersionName(context);
		this.osVersion = "Android OS " + Build.VERSION.RELEASE;
		this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
		this.resolution = getScreenResolution(context);
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name is captured once, so a later change of operator is not reflected in
		// this object.
		this.networkOperatorName = telephonyManager.getNetworkOperatorName();
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getAppName() {
		return appName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * AndroidManifest.xml에 등록된 app의 versionName
	 */
	private String readAppVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			Log.w("ClientInfo", e);
		}

		return versionName;
	}

	/**
	 * AndroidManifest.xml에 등록된 app의 label
	 */
	private static String getAppLabel(Context context) {
		ApplicationInfo app = context.getApplicationInfo();
		return context.getString(app.labelRes);
	}

	/**
	 * 단말기의 고유 아이디를 획득한다. 기본적으로 deviceid를 이용하나 획득할 수 없을 경우 androidid를
	 * 이용한다.
	 * 
	 * @return 고유아이디
	 */
	protected String getUniqueDeviceId(Context context) {
		// The telephony identifier is tried first, and the Android ID is used only when it is
		// null. The chosen value is then MD5-hashed, so a null from both sources leaves deviceId
		// null.
		String deviceId = readTelephonyDeviceId(context);
		if (deviceId == null) {
			deviceId = getAndroidId(context, deviceId);
		}
		return md5(deviceId);
	}

	/**
	 * Telephony관리자를 이용해 Android Device의 고유 아이디를 반환한다.
	 * permission이 없으면 null을 반환한다.
	 */
	private String readTelephonyDeviceId(Context context) {
		String deviceId = null;
		// Returns null without asking the telephony service unless READ_PHONE_STATE is granted and
		// the device runs API 22 or lower.
		if (context.getPackageManager().checkPermission(permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			// deviceId는 API 22 이하에서만 읽는다
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
				Log.i("ClientInfo", "try to get deviceId");
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			}
		}
		return deviceId;
	}

	/**
	 * TelephonyManager의 deviceId를 얻어오지 못하는 경우 AndroidId를 사용한다. 단, 알려진 오류 값인 경우
	 * null을 리턴한다
	 */
	private String getAndroidId(Context context, String deviceId) {
		Log.i("ClientInfo", "try to get androidId");
		String androidId = Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);
		// 실제 테스트 기종에서 androidId가 deviceId와 같이 오동작을 하는 경우에 대해서
		if ("000000000000000".equals(androidId)
				|| "9774d56d682e549c".equals(androidId)) {
			androidId = null;
		}
		return androidId;
	}

	private String md5(String value) {
		if (value == null) {
			return null;
		}

		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(value.getBytes(), 0, value.length());
			// Printing the positive BigInteger in base 16 drops leading zeros. A digest whose
			// first byte is 0x0a yields a string starting with "a", so the result can be shorter
			// than 32 characters.
			BigInteger hash = new BigInteger(1, digest.digest());
			value = hash.toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return value;
	}

	private String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		// Formats the default display's width by height in pixels; for example, 1080 and 1920 give
		// "1080x1920".
		return String.format("%dx%d", dm.widthPixels, dm.heightPixels);
	}

	public String getResolution() {
		return resolution;
	}

	public String getNetworkOperatorName() {
		return networkOperatorName;
	}
}

package com.linecorp.foodcam.android.photoend.controller;

/**
 * Outcome of isShareAvaliable. SHAREABLE is also returned when no package name is given.
 */
public enum SharingUtils$ShareAvailableStatus {
	SHAREABLE, APP_NOT_INSTALLED, LOW_APP_VERSION,
}

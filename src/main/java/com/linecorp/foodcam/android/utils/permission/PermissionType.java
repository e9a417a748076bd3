/*
 * Holds, per runtime permission, the manifest permission string, the alert message resource and
 * the request code, plus two mutable flags that act as process-wide cached state. PermissionUtils
 * reads and writes inited and granted on these shared constants, so every caller sees the same
 * cached result until it is overwritten.
 */
package com.linecorp.foodcam.android.utils.permission;

import android.Manifest;
import android.os.Build;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.model.Const;

public enum PermissionType {

    
    CAMERA(android.Manifest.permission.CAMERA, false, false, R.string.permission_alert_camera, Const.REQUEST_PERMISSION_CAMERA),
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, false, false, R.string.permission_alert_storage, Const.REQUEST_PERMISSION_STORAGE), 
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, false, false, R.string.permission_alert_location, Const.REQUEST_PERMISSION_LOCATION);
    
    /**
     * Every constant starts with both granted and inited false, so the first permission query has
     * to ask the system.
     */
    private PermissionType(String permisstionName, boolean granted, boolean inited, int alertMsgId, int requestCode) {
        this.permisstionName = permisstionName;
        this.granted = granted;
        this.inited = inited;
        this.alertMsgId = alertMsgId;
        this.requestCode = requestCode;
    }
    
    public String permisstionName;
    public boolean granted;
    public boolean inited;
    public int alertMsgId;
    public int requestCode;
    
    /**
     * On API 22 and lower, where permissions are granted at install, this marks every constant as
     * checked and granted, so later queries answer from the cache without a runtime check.
     */
    public static void setupPermissionAndroidVersion() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            PermissionType[] permissions = values();
            for (PermissionType permission : permissions) {
                permission.inited = true;
                permission.granted = true;
            }
        }
    }
}

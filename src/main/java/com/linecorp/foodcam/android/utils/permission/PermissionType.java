package com.linecorp.foodcam.android.utils.permission;

import android.Manifest;
import android.os.Build;

/**
 * Each constant holds the permission string, a cached grant state and the request code for
 * requestPermissions. The cached fields are public, mutable and shared by the whole process.
 */
public enum PermissionType {

    
    CAMERA(android.Manifest.permission.CAMERA, false, false, 2131230759, 6001),
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, false, false, 2131230762, 6002), 
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, false, false, 2131230760, 6003);
    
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
     * On API 22 and below, permissions are granted at install time. So every type is marked as
     * checked and granted without asking.
     */
    public static void setupPermissionAndroidVersion() {
        if (Build.VERSION.SDK_INT <=  22) {
            PermissionType[] permissions = values();
            for (PermissionType permission : permissions) {
                permission.inited = true;
                permission.granted = true;
            }
        }
    }
}

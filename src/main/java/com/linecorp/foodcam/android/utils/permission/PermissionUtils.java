/*
 * Checks, requests and reports Android runtime permissions, caching each outcome in the shared
 * inited and granted flags of PermissionType. isNotGranted answers from that cache once a flag is
 * inited and queries the system only the first time. checkPermission refreshes the cache or asks
 * the user, and alertPermission shows the explanatory message.
 */
package com.linecorp.foodcam.android.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;

import unnamed.NoOpClickListener;

public class PermissionUtils {

    public static void checkPermission(final Activity activity, final PermissionType permissionType) {
        int permissionChk = ContextCompat.checkSelfPermission(activity, permissionType.permisstionName);

        switch(permissionChk) {
        case PackageManager.PERMISSION_GRANTED:
            setGranted(permissionType, true);
            break;
        case PackageManager.PERMISSION_DENIED:
        default:
            // When the system says a rationale should be shown, the permission is recorded as
            // denied and no new request is made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionType.permisstionName)) {
                setGranted(permissionType, false);

            } else {
                // This branch leaves the cached flags unchanged, because the user's answer arrives
                // later through the activity's permission-result callback, which carries this
                // requestCode.
                ActivityCompat.requestPermissions(activity, new String[]{permissionType.permisstionName}, permissionType.requestCode);
            }
            break;
        }
    }

    public static void alertPermission(final Activity activity, final PermissionType permissionType) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            String message = activity.getString(permissionType.alertMsgId);

            new CustomAlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.all_btnok, new NoOpClickListener()).setCancelable(false).show();
        }
    }

    public static boolean isNotGranted(Activity activity, PermissionType permissionType) {
        // Below API 22 it always reports the permission as granted. Once inited, the cached value
        // is returned even if the user later changes the setting, until setGranted or
        // checkPermission updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!permissionType.inited) {
                int permissionChk = ContextCompat.checkSelfPermission(activity, permissionType.permisstionName);
                setGranted(permissionType, permissionChk == PackageManager.PERMISSION_GRANTED);                
            }
            
            return !permissionType.granted;
        }
        
        return false;
    }
    
    public static void setGranted(PermissionType permissionType, boolean granted) {
        permissionType.inited = true;
        permissionType.granted = granted;
    }
}

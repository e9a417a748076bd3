package com.linecorp.foodcam.android.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.foodcam.android.camera.CameraActivity;

/**
 * What a scheme URI asks for. A URI without a host opens the app's default screen; a host this
 * version does not know means the link was made for a newer version.
 */
public enum SchemeType {
    NEED_TO_UPGRADE,
    FOODIE_DEFAULT;

    public static SchemeType findSchemeType(Uri uri) {
        if (TextUtils.isEmpty(uri.getHost())) {
            return FOODIE_DEFAULT;
        }
        return NEED_TO_UPGRADE;
    }

    public Intent createIntent(Context context, Uri uri) {
        return CameraActivity.buildIntent(context);
    }
}

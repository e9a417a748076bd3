package jp.quatenex.common.android.notice.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The library's images, read from the app's assets. An image that is not there gives null.
 */
public final class NoticeImages {
    private NoticeImages() {
    }

    public static Drawable getDrawable(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                return Drawable.createFromStream(in, assetPath);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Describes one media entry and derives its content type lazily from the MIME type the first time
 * isVideo or isFile asks.
 */
package com.linecorp.foodcam.android.gallery.model;

import android.net.Uri;

import java.util.Date;

public class GalleryItem {
    public Uri uri;
    public Date date;
    public String mimeType;
    public long duration;
    public String filePath;

    public GalleryContentType contentType;

    public GalleryItem() {}

    public boolean isVideo() {
        // A contentType set by the caller wins; the MIME type is read only while the field is
        // still null, and the result is cached, so a later mimeType change is ignored.
        if (contentType == null) {
            updateContentType();
        }

        return (contentType == GalleryContentType.VIDEO);
    }

    public boolean isFile() {
        if (contentType == null) {
            updateContentType();
        }

        return (contentType == GalleryContentType.FILE);
    }

    /**
     * For example "video/mp4" gives VIDEO, "image/jpeg" gives IMAGE, and null or any other prefix
     * gives FILE.
     */
    private void updateContentType() {
        if (mimeType != null && mimeType.startsWith("video/")) {
            contentType = GalleryContentType.VIDEO;
        } else if (mimeType != null && mimeType.startsWith("image/")) {
            contentType = GalleryContentType.IMAGE;
        } else {
            contentType = GalleryContentType.FILE;
        }
    }
}

/*
 * Holds one gallery folder (bucket) with its item count, cover image URI and content type.
 */
package com.linecorp.foodcam.android.gallery.model;

import android.net.Uri;

import com.linecorp.foodcam.android.utils.StringUtils;

public class GalleryFolderItem {
    public String id;
    public String bucketId;
    public String bucketName;
    public int imageCount;
    public Uri coverImageUri;
    public GalleryContentType contentType;


    /**
     * Two folders count as equal when their bucket names match under StringUtils.equals, whatever
     * their ids or counts; otherwise it falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof GalleryFolderItem)) {
            return false;
        }

        GalleryFolderItem compare = (GalleryFolderItem) obj;
        if (StringUtils.equals(this.bucketName, compare.bucketName)) {
            return true;
        }

        return super.equals(obj);

    }
}

/*
 * Each constant carries the MediaStore query settings for one kind of gallery content: a content
 * URI with a distinct=true query parameter, a bucket projection and a sort order.
 */
package com.linecorp.foodcam.android.gallery.model;

import android.net.Uri;
import android.provider.MediaStore;

import com.linecorp.foodcam.android.gallery.controller.GalleryDataLoader;

public enum GalleryContentType {
    /**
     * FILE has no query at all and VIDEO has only a URI, so callers reading projectionBuckets or
     * sortOrder must handle null.
     */
    FILE(null, null, null),

    IMAGE(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(),
            GalleryDataLoader.PROJECTION_IMAGES_BUCKETS, GalleryDataLoader.IMAGES_SORT_ORDER_BUCKET_BY_NAME_ASC),

    VIDEO(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(),
            null, null);

    public Uri contentUri;

    public String[] projectionBuckets;

    public String sortOrder;


    private GalleryContentType(Uri contentUri, String[] projectionBuckets, String sortOrder) {
        this.contentUri = contentUri;
        this.projectionBuckets = projectionBuckets;
        this.sortOrder = sortOrder;
    }
}

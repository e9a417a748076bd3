package com.linecorp.foodcam.android.utils.graphics;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class VideoUtils {
    /**
     * Milliseconds. Missing or non-numeric metadata gives 0. setDataSource is outside the parse try,
     * so its errors reach the caller.
     */
    public static long getVideoDuration( Context context, Uri videoUri ) {
        long duration = 0;
        
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource( context, videoUri );
            String dura = mmr.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION );
            try {
                duration = Long.parseLong( dura );
            } catch ( Exception e ) {
            }
        } finally {
            try {
                mmr.release();
            } catch ( Exception e ) {
            }
        }
        return duration;
    }
}

/*
 * Chooses camera resolutions from the list the device reports: a preview size that matches the
 * selected aspect ratio and fits within 1920x1440, and a still-capture size at 4:3. Each public
 * method first copies the list into PictureSize objects through toPictureSizes, then scans the
 * copies and keeps the best candidate by pixel area. In debug builds the chosen sizes are also
 * written to static DebugModel fields, where getDebugInfo reads them.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.exceptions.AssertException;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.util.ArrayList;
import java.util.List;

public class ProperSizeBuilder {
    private static final LogObject LOG = new LogObject("ProperSizeBuilder");

    /**
     * Keeps the largest-area size within 1920x1440 whose ratio matches by cross-multiplying: with
     * TREE_TO_FOUR (3,4), 1440x1080 passes because 1080*4 == 1440*3 == 4320, and with FULL (9,16),
     * 1920x1080 passes because 1080*16 == 1920*9 == 17280. The strict comparison keeps the first
     * of several equal-area sizes, and null is returned if nothing matches.
     */
    public static PictureSize getProperPictureSizeForPreview(List<Camera.Size> sizes, AspectRatioType aspectRatioType) {
        ArrayList<PictureSize> localSizes = toPictureSizes(sizes);
        PictureSize result = null;

        for (PictureSize ps : localSizes) {

            if (1920 >= ps.width && 1440 >= ps.height) {
                if (ps.height * aspectRatioType.cameraHeightRatio == ps.width * aspectRatioType.cameraWidthRatio) { // aspect ratio !!
                    if (null == result || result.width * result.height < ps.width * ps.height) {
                        result = ps;
                    }
                }
            }
        }

        if (AppConfig.isDebug()) {
            LOG.debug("getProperPictureSizeForPreviewEx.sorted : " + localSizes);
            LOG.debug("estimated result : " + result);
            DebugModel.previewSize = result;
        }

        return result;
    }

    /**
     * Prefers the smallest 4:3 size larger than 1920x1440 in either dimension and falls back to
     * the largest 4:3 size inside it. For 4000x3000, 2592x1944 and 1280x960 the first pass picks
     * 2592x1944; with only 1280x960 and 640x480 the second pass picks 1280x960. Returns null when
     * no 4:3 size exists.
     */
    public static PictureSize getProperPictureSizeForPicture(List<Camera.Size> sizes, AspectRatioType aspectRatioType) {
        ArrayList<PictureSize> localSizes = toPictureSizes(sizes);
        PictureSize result = null;

        {
            // smallest 4:3 size that exceeds 1920x1440
            for (PictureSize ps : localSizes) {
                if (1920 < ps.width || 1440 < ps.height) {
                    if (ps.height * 4 == ps.width * 3) { // aspect ratio !!
                        if (null == result || result.width * result.height > ps.width * ps.height) {
                            result = ps;
                        }
                    }
                }
            }
        }

        if (null == result) {
            // otherwise the largest 4:3 size within 1920x1440
            for (PictureSize ps : localSizes) {
                if (1920 >= ps.width && 1440 >= ps.height) {
                    if (ps.height * 4 == ps.width * 3) { // aspect ratio !!
                        if (null == result || result.width * result.height < ps.width * ps.height) {
                            result = ps;
                        }
                    }

                }
            }
        }

        if (AppConfig.isDebug()) {
            LOG.debug("getProperPictureSizeForPictureEx.sorted : " + localSizes);
            LOG.debug("estimated result : " + result);
            DebugModel.takeSize = result;
        }

        return result;
    }


    /**
     * The list must be non-null and non-empty, as checked through AssertException before copying.
     */
    private static ArrayList<PictureSize> toPictureSizes(List<Camera.Size> sizes) {
        AssertException.assertNotNull(sizes);
        AssertException.assertTrue(sizes.size() > 0);

        ArrayList<PictureSize> list = new ArrayList<PictureSize>();

        for (Camera.Size s : sizes) {
            list.add(new PictureSize(s));
        }

        return list;
    }
}

/*
 * Supplies s,t texture coordinates for a four-vertex triangle strip under each rotation and flip,
 * in the vertex order bottom-left, bottom-right, top-left, top-right used by RGB2YUV's quad.
 * getRotation picks one of four static tables and can mirror it.
 * getCurrentRotatedTextureCoordinate first adds the shared FilterOasisParam.screenOrientation to
 * the requested rotation, then builds a fresh table. Both mirror values with invertCoordinate.
 */
package com.linecorp.foodcam.android.filter.gpuimage.util;

import com.linecorp.foodcam.android.filter.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class TextureRotationUtil {

    private TextureRotationUtil() {}

    public static final float TEXTURE_NO_ROTATION[] = {
        0.0f, 1.0f,
        1.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 0.0f,
    };

    /**
     * Each rotated table moves the unrotated pairs one corner step further. For 90, bottom-left
     * gets (1,1), which TEXTURE_NO_ROTATION gives to bottom-right.
     */
    public static final float TEXTURE_ROTATED_90[] = {
        1.0f, 1.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        0.0f, 0.0f,
    };

    public static final float TEXTURE_ROTATED_180[] = {
        1.0f, 0.0f,
        0.0f, 0.0f,
        1.0f, 1.0f,
        0.0f, 1.0f,
    };

    public static final float TEXTURE_ROTATED_270[] = {
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 0.0f,
        1.0f, 1.0f,
    };

    /**
     * NORMAL and any unlisted value fall back to no rotation. A horizontal flip mirrors s and a
     * vertical flip mirrors t, each into a new array. With no flip, the shared static table itself
     * is returned, so writing into the result changes later calls. Example: NORMAL with
     * flipVertical turns (0,1),(1,1),(0,0),(1,0) into (0,0),(1,0),(0,1),(1,1).
     */
    public static float[] getRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] rotatedTex;

        switch (rotation) {
            case ROTATION_90:
                rotatedTex = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotatedTex = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotatedTex = TEXTURE_ROTATED_270;
                break;
            case NORMAL:
            default:
                rotatedTex = TEXTURE_NO_ROTATION;
                break;
        }

        if (flipHorizontal) {
            rotatedTex = new float[]{
                invertCoordinate(rotatedTex[0]),
                rotatedTex[1],
                invertCoordinate(rotatedTex[2]),
                rotatedTex[3],
                invertCoordinate(rotatedTex[4]),
                rotatedTex[5],
                invertCoordinate(rotatedTex[6]),
                rotatedTex[7]
            };
        }

        if (flipVertical) {
            rotatedTex = new float[]{
                rotatedTex[0],
                invertCoordinate(rotatedTex[1]),
                rotatedTex[2],
                invertCoordinate(rotatedTex[3]),
                rotatedTex[4],
                invertCoordinate(rotatedTex[5]),
                rotatedTex[6],
                invertCoordinate(rotatedTex[7]),
            };
        }

        return rotatedTex;
    }

    /**
     * Always returns a newly built array, so the in-place horizontal flip below never touches
     * shared data.
     */
    public static float[] getCurrentRotatedTextureCoordinate(final Rotation rotation, final boolean flipHorizontal) {

        float[] convertRotatedTexture;

        // groupOffset stays 0, so every entry below is exactly 0 or 1, the only inputs
        // invertCoordinate mirrors.
        float groupOffset[] = {0.0f, 0.0f};

        int rotationOrdinal = rotation.ordinal();
        int convertedRotationOrdinal = 0;

        // Ordinals above 3 form a flipped group based at index 4. The position within the group is
        // added to the screen orientation's ordinal modulo 4, then the base is added back, so this
        // relies on enum declaration order. Example: ordinal 6 with orientation 3 gives 4 + (2 +
        // 3) % 4 = 5.
        if (rotationOrdinal > 3) {
            convertedRotationOrdinal = 4;
            rotationOrdinal -= 4;
        }

        Rotation convertedRotation = Rotation.values()[convertedRotationOrdinal + ((rotationOrdinal + FilterOasisParam.screenOrientation.ordinal()) % 4)];

        switch (convertedRotation) {

            case ROTATION_90:
                convertRotatedTexture = new float[]{
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                };

                break;

            case ROTATION_180:
                convertRotatedTexture = new float[]{
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                };

                break;

            case ROTATION_270:
                convertRotatedTexture = new float[]{
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                };

                break;

            // NORMAL_FLIP is the NORMAL table with both s and t inverted.
            case NORMAL_FLIP:
                convertRotatedTexture = new float[]{
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                };

                break;

            case ROTATION_90_FLIP:
                convertRotatedTexture = new float[]{
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                };

                break;

            case ROTATION_180_FLIP:
                convertRotatedTexture = new float[]{
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                };

                break;

            case ROTATION_270_FLIP:
                convertRotatedTexture = new float[]{
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                };

                break;

            case NORMAL:
            default:
                convertRotatedTexture = new float[]{
                    groupOffset[0] + 0.0f, 1.0f - groupOffset[1],
                    1.0f - groupOffset[0], 1.0f - groupOffset[1],
                    groupOffset[0] + 0.0f, groupOffset[1] + 0.0f,
                    1.0f - groupOffset[0], groupOffset[1] + 0.0f,
                };
        }

        // Inverts each even index, so NORMAL's (0,1),(1,1),(0,0),(1,0) becomes
        // (1,1),(0,1),(1,0),(0,0).
        if (flipHorizontal) {
            for (int i = 0; i < convertRotatedTexture.length; i += 2) {
                convertRotatedTexture[i] = invertCoordinate(convertRotatedTexture[i]);
            }
        }

        return convertRotatedTexture;
    }

    /**
     * Maps 0 to 1 and any other value to 0, so it mirrors only values of exactly 0 or 1.
     */
    private static float invertCoordinate(float fCoordinate) {
        if(fCoordinate == 0) {
            return 1;
        } else {
            return 0;
        }
    }
}

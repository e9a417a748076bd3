package com.linecorp.foodcam.android.camera.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * 필터링 적용을 위한 OpenGL 텍스처 핸들을, 비트맵 이미지로부터 생성 관리하고 미리보기 렌더러에 텍스처 핸들을 제공.
 */
public class GLImageTextureHolder {
    /**
     * Width and height read 1, not 0, whenever no texture is loaded.
     */
    public final int INVALID_SIZE = 1;
    /** 이미지 텍스처에 대한 OpenGL 핸들 */
    private int[] textureIds = null;
    /** OpenGL 텍스처 크기 */
    private int width = INVALID_SIZE;
    private int height = INVALID_SIZE;
    
    /**
     * 텍스처 핸들 생성
     */
    public void load(Bitmap bitmap) {
        // Must run on the GL thread. Loading again deletes the previous texture first.
        if(textureIds != null) {
            release();
        }
        
        textureIds = new int[1];
        
        // generate texture id
        GLES20.glGenTextures(1, textureIds, 0);
           
        // load and bind
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
      
        // setup filtering and wrapping
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);                        
        
        // Uploads the bitmap as mip level 0 and takes the size from the bitmap. The bitmap stays
        // with the caller.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        
        // unbind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        if(textureIds != null) {
            try {
                // Unbinds before deleting. If a GL call throws, the exception is swallowed and the
                // id and size are kept.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glDeleteTextures(1, textureIds, 0);
                textureIds = null;
                width = INVALID_SIZE;
                height = INVALID_SIZE;
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * @return 생성된 텍스처 ID, 로드되지 않았으면 -1
     */
    public int getTextureId() {
        return textureIds == null ? -1 : textureIds[0];
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
}

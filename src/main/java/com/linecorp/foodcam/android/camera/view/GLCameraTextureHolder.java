/*
 * Holds the external OES texture and SurfaceTexture that receive camera preview frames. init
 * creates and sets up the texture on the calling GL context and wraps it in a SurfaceTexture that
 * signals new frames to the callback. setUpSurfaceTexture then gives that SurfaceTexture to the
 * controller, records the preview size with width and height swapped, and starts the preview. Each
 * frame, updateCameraTexture copies in the newest image and its transform matrix, but only after
 * the preview has started. release tears down the texture and SurfaceTexture, and init calls it
 * first whenever one already exists.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraParameters;
import com.linecorp.foodcam.android.filter.gpuimage.util.GLES20Ex;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

/**
 * 카메라로 부터 오는 입력 텍스처를 관리하며, 미리보기 렌더러의 텍스처 ID를 제공
 */
public class GLCameraTextureHolder {
	private static LogObject logger = LogTag.LOG_FILTER;
	/**
	 * Gates updateCameraTexture. It is set only after startPreview returns, and cleared by release
	 * and by a call with a null argument.
	 */
	private boolean previewStarted = false;
	/** OpenGL 텍스처 ID */
	private int[] textureIds = new int[1];
	/** 카메라 객체의 텍스처 매트릭스 */
	private float[] transformMatrix = new float[16];
	/** 카메라 입력의 너비 */
    private int cameraInputWidth = 0;
    /** 카메라 입력의 높이 */
    private int cameraInputHeight = 0;
    /** 카메라의 텍스처 입력을 위한 SurfaceTexture */
    private SurfaceTexture surfaceTexture;
    
	/**
	 * 초기화 작업 수행
	 */
	public void init(SurfaceTexture.OnFrameAvailableListener callback) {
        if (AppConfig.isDebug()) {
            logger.debug("---GLCameraTextureHolder.init");
        }

		// A repeated init frees the previous SurfaceTexture and texture before it allocates new
		// ones.
		if(surfaceTexture != null) {
			release();
		}
        
		// texture id를 하나 생성 (texture를 위한 id)
      	GLES20.glGenTextures(1, textureIds, 0);
		// texture binding
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
		// setup filtering
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// Clamp texture when sampling outside of texture bounds
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		// The SurfaceTexture streams camera frames into the texture name generated above, using
		// the current GL context.
		surfaceTexture = new SurfaceTexture(textureIds[0]);
		surfaceTexture.setOnFrameAvailableListener(callback);
	}
	

    public void release() {
        if(AppConfig.isDebug()) {
            logger.debug("---GLCameraTextureHolder: call release");
        }
        
        previewStarted  = false;
        if(surfaceTexture != null) {
            // The SurfaceTexture is released and its frame callback detached before the texture
            // name is deleted.
            surfaceTexture.release();
            surfaceTexture.setOnFrameAvailableListener(null);
            GLES20Ex.glDeleteTextures(this, 1, textureIds, 0);
            surfaceTexture = null;

            if (AppConfig.isDebug()) {
                logger.debug("GLCameraTextureHolder: cameraTexture set to null");
            }
        }
    }

	/**
	 * Returns the last generated name. After release this still holds the deleted name until init
	 * runs again.
	 */
	public int getCameraTexture() {
		return textureIds[0];
	}
	
	public void updateCameraTexture() {
	    // Frames that arrive before the preview has started, or after release, are not copied into
	    // the texture.
	    if(surfaceTexture == null || previewStarted == false) {
	        return;
	    }
		surfaceTexture.updateTexImage();
		// The same array is filled in place, so the array returned by getCameraTextureTransform
		// always holds the latest transform.
		surfaceTexture.getTransformMatrix(transformMatrix);
	}
	
	public int getCameraInputWidth() {
	    return cameraInputWidth;
	}
	
	public int getCameraInputHeight() {
	    return cameraInputHeight;
	}
    
	public void setUpSurfaceTexture(
            final CameraController cameraController, 
            final HardwareCameraParameters hardwareCameraParameters
	) {
	    // When either argument is missing, frame updates are switched off, the missing one is
	    // logged, and nothing is started.
	    if(cameraController == null || hardwareCameraParameters == null) {
	        previewStarted = false;

            if(cameraController == null) {
                logger.error("GLCameraTextureHolder.setUpSurfaceTexture:controller is null");
            } else {
                logger.error("GLCameraTextureHolder.setUpSurfaceTexture:hardwareCameraParameters is null");
            }

	        return;
	    }

        /*
         * Start Camera Preview
         */
        try {
            cameraController.setPreviewTexture(surfaceTexture);
            Camera.Size previewSize = hardwareCameraParameters.getParameters().getPreviewSize();
            // The size is stored rotated: a 1280×720 preview gives an input width of 720 and a
            // height of 1280.
            cameraInputWidth = previewSize.height;
            cameraInputHeight = previewSize.width;
            
            // A RuntimeException from any step in this block is logged, and previewStarted keeps
            // its previous value. If the failure comes from startPreview, the input size has
            // already been updated.
            cameraController.startPreview();
            previewStarted  = true;

            logger.error("GLCameraTextureHolder.setUpSurfaceTexture: camera startPreview");
                    
        } catch (RuntimeException e) {
            logger.error(e);
        } 
	}
    
	/**
	 * The returned array is the holder's own matrix, so later updates overwrite what callers hold.
	 */
	public float[] getCameraTextureTransform() {
		return transformMatrix;
	}

}

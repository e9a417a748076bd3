package com.linecorp.foodcam.android.camera.view;

/**
 * 화면 렌더링을 요청하는 인터페이스
 */
public interface ScreenUpdater {
	/**
	 * Called to ask for the screen to be drawn again.
	 */
	public void requestRender();
}

package com.valberia.render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface and each frame to the engine. The engine's entry points from the Java side
 * are the native methods here (libezjoygame).
 */
final class GameRenderer implements GLSurfaceView.Renderer {

	static native void nativeInit();

	static native void nativeResize(int width, int height);

	static native void nativeRender();

	static native void nativeKeyDown(int keyCode);

	static native void nativeOnSensorChanged(float x, float y, float z, long timestamp);

	static native void nativeIAPSuccess(int itemId, int cash);

	static native void nativeUseGiftCode(String code);

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		nativeInit();
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		nativeRender();
	}
}

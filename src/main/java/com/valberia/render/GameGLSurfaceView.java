package com.valberia.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The game's GL view, inflated from the main layout. Back and menu keys go to the engine on the
 * render thread; other keys fall through to the activity.
 */
public class GameGLSurfaceView extends GLSurfaceView {

	/**
	 * Kept for the engine's text input.
	 */
	private EditText mTextField;

	public GameGLSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
		setRenderer(new GameRenderer());
	}

	public void setTextField(final EditText textField) {
		mTextField = textField;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			queueEvent(new KeyDownRunnable(keyCode));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

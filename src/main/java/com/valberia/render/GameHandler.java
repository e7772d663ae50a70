package com.valberia.render;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the activity's message box and gift requests on the UI thread.
 */
final class GameHandler extends Handler {

	private static final int HANDLER_SHOW_DIALOG = 1;

	private static final int HANDLER_GIFT_USE_MSG = 2;

	final GameActivity activity;

	GameHandler(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case HANDLER_SHOW_DIALOG:
			final DialogMessage dialogMessage = (DialogMessage) msg.obj;
			activity.showDialog(dialogMessage.title, dialogMessage.message);
			break;
		case HANDLER_GIFT_USE_MSG:
			activity.dismissProgressDialog();
			break;
		default:
			break;
		}
	}
}

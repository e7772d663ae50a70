package com.valberia.render;

import android.os.Handler;
import android.os.Message;

import com.valberia.juicesplash.shm.R;

/**
 * Runs the activity's message box and gift requests on the UI thread. A gift's answer, left in
 * resultMsg by the engine, is shown in the message box.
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
			activity.showDialog(activity.getString(R.string.app_name), GameActivity.resultMsg);
			break;
		default:
			break;
		}
	}
}

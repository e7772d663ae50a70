package com.google.offers.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows an update offer that the offers server sent: the handler is made on the main thread and
 * asked to show the dialog.
 */
public final class UpdateStarter implements Runnable {
	private final Context context;
	private final DialogMessage message;

	private UpdateStarter(Context context, DialogMessage message) {
		this.context = context;
		this.message = message;
	}

	/**
	 * @param updateType "1" the update is a must, "2" the player may skip it
	 */
	public static void showUpdate(Context context, String updateType, String content, String url) {
		new Handler(Looper.getMainLooper()).post(new UpdateStarter(context,
				new DialogMessage(updateType, content, url)));
	}

	@Override
	public final void run() {
		new UpdateHandler(context).obtainMessage(UpdateHandler.HANDLER_SHOW_ALEART_DIALOG, message)
				.sendToTarget();
	}
}

/*
 * On a dialog click, runs UpdateRunnable with the offer's APK URL on a new background thread kept
 * in owner.mThread.
 */
package com.google.offers.update;

import android.content.DialogInterface;

final class StartUpdateListener implements DialogInterface.OnClickListener {
	final UpdateHandler owner;

	StartUpdateListener(UpdateHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Each click makes a new thread and overwrites the one stored before.
		owner.mThread = new Thread(new UpdateRunnable(owner.dialogMessage.url, owner));
		owner.mThread.start();
	}
}

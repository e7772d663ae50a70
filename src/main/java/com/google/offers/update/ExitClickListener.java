package com.google.offers.update;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Leaves the game: the activity that shows the update is finished.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateHandler owner;

	ExitClickListener(UpdateHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) owner.mContext).finish();
	}
}

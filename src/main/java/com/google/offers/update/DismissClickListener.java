package com.google.offers.update;

import android.content.DialogInterface;

/**
 * Closes the update dialog; the game goes on.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	final UpdateHandler owner;

	DismissClickListener(UpdateHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

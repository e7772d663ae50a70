/*
 * Click handler that leaves closing to GameActivity.dismissProgressDialog instead of dismissing
 * the clicked dialog itself.
 */
package com.valberia.render;

import android.content.DialogInterface;

/**
 * Closes the gift progress dialog.
 */
final class ProgressOkListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	ProgressOkListener(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.dismissProgressDialog();
	}
}
